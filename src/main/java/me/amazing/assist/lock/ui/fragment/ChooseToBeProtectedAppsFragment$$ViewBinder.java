/*
 * When constructed, wires the next button to the fragment's goToNext through a debouncing click
 * listener. On unbind it removes that listener and drops both the button and the target. No field
 * of the fragment is set, and the button reference lives only in this binding. A second unbind
 * throws.
 */
package me.amazing.assist.lock.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;

public class ChooseToBeProtectedAppsFragment$$ViewBinder<T extends ChooseToBeProtectedAppsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ChooseToBeProtectedAppsBinding<>(target, finder, source);
  }

  protected static class ChooseToBeProtectedAppsBinding<T extends ChooseToBeProtectedAppsFragment> implements Unbinder {
    protected T target;

    private View nextButton;

    protected ChooseToBeProtectedAppsBinding(T target, Finder finder, Object source) {
      this.target = target;

      // The button is required, so a layout without this id fails here, with a message naming the
      // method it serves.
      nextButton = finder.findRequiredView(source, R.id.btn_next, "method 'goToNext'");
      nextButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.goToNext();
        }
      });
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      nextButton.setOnClickListener(null);
      nextButton = null;

      this.target = null;
    }
  }
}
