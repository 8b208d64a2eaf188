/*
 * Binds ModifyPatternActivity's step_view field to the StepView with that id, throwing at bind
 * time if the view is absent or of another type. unbind clears the field and the held target, and
 * a second call throws IllegalStateException.
 */
package me.amazing.assist.lock.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;

import me.amazing.assist.lock.ui.widget.StepView;

public class ModifyPatternActivity$$ViewBinder<T extends me.amazing.assist.lock.ui.activity.ModifyPatternActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ModifyPatternActivity$$ViewBinder.ModifyPatternUnbinder<>(target, finder, source);
  }

  protected static class ModifyPatternUnbinder<T extends me.amazing.assist.lock.ui.activity.ModifyPatternActivity> implements Unbinder {
    protected T target;

    protected ModifyPatternUnbinder(T target, Finder finder, Object source) {
    this.target = target;

      target.step_view = finder.findRequiredViewAsType(source, R.id.step_view, "field 'step_view'", StepView.class);
    }

    @Override
    public void unbind() {T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

  
      // Nulls the field so the view is no longer reachable through the activity after unbind.
      target.step_view = null;

      this.target = null;
    }
  }
}
