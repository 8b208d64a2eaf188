/*
 * Binds VerifyPatternActivity's pattern view and forgot-password button by id and routes clicks on
 * the button to onForgotPassword. The constructor looks up both views, throwing if either id is
 * absent, and attaches a DebouncingOnClickListener, which drops a click that arrives right after
 * another. The unbinder keeps its own reference to the button so unbind can still detach the
 * listener after the activity's field has been nulled.
 */
package me.amazing.assist.lock.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

public class VerifyPatternActivity$$ViewBinder<T extends VerifyPatternActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new VerifyPatternUnbinder<>(target, finder, source);
    }

    protected static class VerifyPatternUnbinder<T extends VerifyPatternActivity> implements Unbinder {
        protected T target;

        /**
         * Held apart from target.btn_forget_password so unbind can remove the listener after that
         * field is cleared.
         */
        private View forgetButton;

        protected VerifyPatternUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.mPatternView = finder.findRequiredViewAsType(source, R.id.lock_pattern, "field 'mPatternView'", LockPatternView.class);
            forgetButton = finder.findRequiredView(source, R.id.btn_forget_password, "field 'btn_forget_password' and method 'onForgotPassword'");
            target.btn_forget_password = forgetButton;

            forgetButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onForgotPassword();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // A second unbind throws instead of clearing the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mPatternView = null;
            target.btn_forget_password = null;

            // Detaching the listener drops the anonymous listener's reference to the activity.
            forgetButton.setOnClickListener(null);
            forgetButton = null;

            this.target = null;
        }
    }
}
