/*
 * Binds SetNewPatternActivity's step_view and view_pager fields to views found by id in source,
 * and clears them again on unbind. bind only creates the unbinder, whose constructor does both
 * lookups; findRequiredViewAsType throws if an id is missing or the view has another type.
 */
package me.amazing.assist.lock.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;

import me.amazing.assist.lock.ui.widget.NoScrollViewPager;
import me.amazing.assist.lock.ui.widget.StepView;

public class SetNewPatternActivity$$ViewBinder<T extends SetNewPatternActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new SetNewPatternUnbinder<>(target, finder, source);
    }

    protected static class SetNewPatternUnbinder<T extends SetNewPatternActivity> implements Unbinder {
        /**
         * Held until unbind; null afterwards marks the bindings as cleared.
         */
        protected T target;

        protected SetNewPatternUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.step_view = finder.findRequiredViewAsType(source, R.id.step_view, "field 'step_view'", StepView.class);
            target.view_pager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", NoScrollViewPager.class);
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind throws instead of clearing the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.step_view = null;
            target.view_pager = null;

            // Dropping the reference lets the activity be collected even if this unbinder is kept.
            this.target = null;
        }
    }
}
