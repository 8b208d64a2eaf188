/*
 * ButterKnife binder for SetPatternPasswordFragment. bind creates a FragmentBinding that looks up
 * the fragment's five views in source, stores them in its fields, and sends clicks on the redraw
 * and next buttons to redraw and goToNext. The binding keeps the target and both clickable views
 * so that unbind can clear the fields and detach the two listeners.
 */
package me.amazing.assist.lock.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

public class SetPatternPasswordFragment$$ViewBinder<T extends SetPatternPasswordFragment>
implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target,
      Object source) {
    return new FragmentBinding<>(target, finder, source);
  }

  protected static class FragmentBinding<T extends SetPatternPasswordFragment> implements
      Unbinder {
    protected T target;

    private View redrawView;

    private View nextView;

    /**
     * Each lookup is required, so a layout that lacks any of these ids fails here, and the quoted
     * text names the field in the failure message.
     */
    protected FragmentBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.btn_spacing = finder.findRequiredView(source, R.id.btn_spacing, "field 'btn_spacing'");
      view = finder.findRequiredView(source, R.id.btn_redraw, "field 'btn_redraw' and method 'redraw'");
      target.btn_redraw = view;
      redrawView = view;
      // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
      // cannot advance the stage twice.
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.redraw();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'goToNext'");
      target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
      nextView = view;
      view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.goToNext();
        }
      });
      target.mPatternView = finder.findRequiredViewAsType(source, R.id.lock_pattern, "field 'mPatternView'", LockPatternView.class);
      target.mMessageText = finder.findRequiredViewAsType(source, R.id.state_info, "field 'mMessageText'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btn_spacing = null;
      target.btn_redraw = null;
      target.btn_next = null;
      target.mPatternView = null;
      target.mMessageText = null;

      redrawView.setOnClickListener(null);
      redrawView = null;
      nextView.setOnClickListener(null);
      nextView = null;

      this.target = null;
    }
  }
}
