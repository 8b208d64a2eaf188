/*
 * ButterKnife binder that fills StepView's title and indicator fields from the inflated layout and
 * clears them again on unbind.
 */
package me.amazing.assist.lock.ui.widget;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;

public class StepView$$ViewBinder<T extends StepView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new StepViewBinding<>(target, finder, source);
  }

  protected static class StepViewBinding<T extends StepView> implements Unbinder {
    protected T target;

    protected StepViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups with a type check: a missing id or a view of another class makes binding
      // fail, and the quoted field is named in the message.
      target.step_title = finder.findRequiredViewAsType(source, R.id.step_title, "field 'step_title'", TextView.class);
      target.step_indicator = finder.findRequiredViewAsType(source, R.id.step_indicator, "field 'step_indicator'", HorizontalStepsViewIndicator.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.step_title = null;
      target.step_indicator = null;

      this.target = null;
    }
  }
}
