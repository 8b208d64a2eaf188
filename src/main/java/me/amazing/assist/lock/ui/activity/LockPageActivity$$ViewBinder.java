/*
 * Fills LockPageActivity's view fields from its layout and wires the forgot-password button's
 * debounced tap to onForgotPassword. The constructor looks up every required view, casting the
 * typed ones, and stores them directly in the activity's package-visible fields; it also keeps its
 * own reference to the button so unbind can remove the listener. unbind nulls each field set here,
 * detaches the listener and throws on any second call.
 */
package me.amazing.assist.lock.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

public class LockPageActivity$$ViewBinder<T extends me.amazing.assist.lock.ui.activity.LockPageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new LockPageActivity$$ViewBinder.LockPageUnbinder<>(target, finder, source);
  }

  protected static class LockPageUnbinder<T extends me.amazing.assist.lock.ui.activity.LockPageActivity> implements Unbinder {
    protected T target;

    private View btn_forget_password;

    protected LockPageUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws at bind time if the id is missing or the view is not of the
      // given class, so a layout change surfaces here rather than later as a null or a bad cast.
      target.mPatternView = finder.findRequiredViewAsType(source, R.id.lock_pattern, "field 'mPatternView'", LockPatternView.class);
      target.title_icon = finder.findRequiredViewAsType(source, R.id.title_icon, "field 'title_icon'", ImageView.class);
      target.app_icon = finder.findRequiredViewAsType(source, R.id.app_icon, "field 'app_icon'", ImageView.class);
      target.title_text = finder.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
      // The button is stored twice: in the activity, which changes its visibility, and in this
      // unbinder, which still needs it after the activity field is nulled in unbind.
      view = finder.findRequiredView(source, R.id.btn_forget_password, "field 'btn_forget_password' and method 'onForgotPassword'");
      target.btn_forget_password = view;
      btn_forget_password = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onForgotPassword();
        }
      });
      target.native_ad_container = finder.findRequiredViewAsType(source, R.id.native_ad_container, "field 'native_ad_container'", ViewGroup.class);
      target.root_container = finder.findRequiredViewAsType(source, R.id.root_container, "field 'root_container'", ViewGroup.class);
      // clock and header stay plain View, which covers the animation and background calls the
      // activity makes on them.
      target.clock = finder.findRequiredView(source, R.id.clock, "field 'clock'");
      target.header = finder.findRequiredView(source, R.id.header, "field 'header'");
    }

    @Override
    public void unbind() {T target = this.target;
      // Throws on a second call, since the first one has already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.mPatternView = null;
      target.title_icon = null;
      target.app_icon = null;
      target.title_text = null;
      target.btn_forget_password = null;
      target.native_ad_container = null;
      target.root_container = null;
      target.clock = null;
      target.header = null;

      // The listener is removed through the unbinder's own reference, because
      // target.btn_forget_password has just been set to null.
      btn_forget_password.setOnClickListener(null);
      btn_forget_password = null;

      this.target = null;
    }
  }
}
