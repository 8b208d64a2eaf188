/*
 * Binds a reused list row's holder to its views. The constructor finds the name text, the icon and
 * the switch by id and stores them in the holder's public fields. unbind sets those fields back to
 * null and drops the stored target. Each binding can be unbound only once: a second unbind finds
 * target already null and throws.
 */
package me.amazing.assist.lock.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;
import com.kyleduo.switchbutton.SwitchButton;

public class ListApplicationAdapter$ViewHolder$$ViewBinder<T extends ListApplicationAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The views are looked up inside the constructor, so bind fails at once if the row layout
    // lacks any of the three required ids.
    return new ViewHolderBinding<>(target, finder, source);
  }

  protected static class ViewHolderBinding<T extends ListApplicationAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected ViewHolderBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.app_name = finder.findRequiredViewAsType(source, R.id.app_name, "field 'app_name'", TextView.class);
      target.app_icon = finder.findRequiredViewAsType(source, R.id.app_icon, "field 'app_icon'", ImageView.class);
      target.checkbox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", SwitchButton.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.app_name = null;
      target.app_icon = null;
      target.checkbox = null;

      this.target = null;
    }
  }
}
