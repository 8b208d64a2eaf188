/*
 * Binds ConfigActivity's views and callbacks in the way ButterKnife does. bind creates a
 * ConfigBinding that looks up each required view, stores three of them in the activity's fields
 * and wires switch changes, clicks and one long click to the activity's methods. The binding keeps
 * its own reference to every view it gave a listener. unbind clears the activity fields and those
 * listeners, after which the binding refuses a second unbind. The description strings passed to
 * the finder name the field or method for the error raised when a view is missing.
 */
package me.amazing.assist.lock.ui.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;
import com.kyleduo.switchbutton.SwitchButton;

public class ConfigActivity$$ViewBinder<T extends ConfigActivity> implements ViewBinder<T> {
    /**
     * Each call builds a fresh binding, and the returned Unbinder is the only handle for undoing
     * it.
     */
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new ConfigBinding<>(target, finder, source);
    }

    protected static class ConfigBinding<T extends ConfigActivity> implements Unbinder {
        /**
         * Non-null while bound. unbind sets it to null and uses that as the already-cleared
         * marker.
         */
        protected T target;

        /**
         * Views kept only so that unbind can remove the listeners set on them.
         */
        private View hidePatternPathSwitchView;

        private View hapticFeedbackSwitchView;

        private View changePatternItemView;

        private View hidePatternPathItemView;

        private View hapticFeedbackItemView;

        private View lockFrequencyItemView;

        private View modifySecurityQuestionItemView;

        private View feedbackItemView;

        private View ratingItemView;

        private View shareAppItemView;

        protected ConfigBinding(final T target, final Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView fails instead of returning null when the id is not in the layout,
            // so every view used below is non-null.
            view = finder.findRequiredView(source, R.id.switch_hide_pattern_path, "field 'switch_hide_pattern_path' and method 'setStealthModeEnabled'");
            target.switch_hide_pattern_path = finder.castView(view, R.id.switch_hide_pattern_path, "field 'switch_hide_pattern_path'");
            hidePatternPathSwitchView = view;
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // castParam passes the changed button to the activity as a SwitchButton. The
                    // checked flag is not passed, so the activity reads it from the button.
                    target.setStealthModeEnabled(finder.<SwitchButton>castParam(button, "onCheckedChanged", 0, "setStealthModeEnabled", 0));
                }
            });
            view = finder.findRequiredView(source, R.id.switch_haptic_feedback, "field 'switch_haptic_feedback' and method 'setHapticFeedbackEnabled'");
            target.switch_haptic_feedback = finder.castView(view, R.id.switch_haptic_feedback, "field 'switch_haptic_feedback'");
            hapticFeedbackSwitchView = view;
            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    target.setHapticFeedbackEnabled(finder.<SwitchButton>castParam(button, "onCheckedChanged", 0, "setHapticFeedbackEnabled", 0));
                }
            });
            // The frequency label gets a field but no listener, so unbind only nulls it.
            target.tv_lock_frequency = finder.findRequiredViewAsType(source, R.id.tv_lock_frequency, "field 'tv_lock_frequency'", TextView.class);
            view = finder.findRequiredView(source, R.id.item_change_pattern, "method 'changePattern'");
            changePatternItemView = view;
            // The debouncing listener ignores further clicks until the main thread re-enables it,
            // so a quick double tap runs the action once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View clicked
                ) {
                    target.changePattern();
                }
            });
            view = finder.findRequiredView(source, R.id.item_hide_pattern_path, "method 'toggleHidePatternPath'");
            hidePatternPathItemView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View clicked
                ) {
                    target.toggleHidePatternPath();
                }
            });
            view = finder.findRequiredView(source, R.id.item_haptic_feedback, "method 'toggleHapticFeedback'");
            hapticFeedbackItemView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View clicked
                ) {
                    target.toggleHapticFeedback();
                }
            });
            view = finder.findRequiredView(source, R.id.item_lock_frequency, "method 'changeLockFrequency'");
            lockFrequencyItemView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View clicked
                ) {
                    target.changeLockFrequency();
                }
            });
            view = finder.findRequiredView(source, R.id.item_modify_security_question, "method 'modifySecurityQuestion'");
            modifySecurityQuestionItemView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View clicked
                ) {
                    target.modifySecurityQuestion();
                }
            });
            view = finder.findRequiredView(source, R.id.item_feedback, "method 'sendFeedback'");
            feedbackItemView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View clicked
                ) {
                    target.sendFeedback();
                }
            });
            // The rating row has two targets: a short click rates the app, and a long click
            // toggles logging.
            view = finder.findRequiredView(source, R.id.item_rating, "method 'rateApp' and method 'toggleLog'");
            ratingItemView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View clicked
                ) {
                    target.rateApp();
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View clicked) {
                    // The activity's return value decides whether the long press is consumed.
                    return target.toggleLog();
                }
            });
            view = finder.findRequiredView(source, R.id.item_share_app, "method 'shareApp'");
            shareAppItemView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(
                        View clicked
                ) {
                    target.shareApp();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws instead of touching views that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the activity fields stops later code from using views that are no longer
            // bound.
            target.switch_hide_pattern_path = null;
            target.switch_haptic_feedback = null;
            target.tv_lock_frequency = null;

            ((CompoundButton) hidePatternPathSwitchView).setOnCheckedChangeListener(null);
            hidePatternPathSwitchView = null;
            ((CompoundButton) hapticFeedbackSwitchView).setOnCheckedChangeListener(null);
            hapticFeedbackSwitchView = null;
            // Each listener captures the activity as target, so it is removed before the view
            // reference is dropped; otherwise the activity would stay reachable from the view.
            changePatternItemView.setOnClickListener(null);
            changePatternItemView = null;
            hidePatternPathItemView.setOnClickListener(null);
            hidePatternPathItemView = null;
            hapticFeedbackItemView.setOnClickListener(null);
            hapticFeedbackItemView = null;
            lockFrequencyItemView.setOnClickListener(null);
            lockFrequencyItemView = null;
            modifySecurityQuestionItemView.setOnClickListener(null);
            modifySecurityQuestionItemView = null;
            feedbackItemView.setOnClickListener(null);
            feedbackItemView = null;
            ratingItemView.setOnClickListener(null);
            // The rating row also has the long-click listener, so both listeners are cleared.
            ratingItemView.setOnLongClickListener(null);
            ratingItemView = null;
            shareAppItemView.setOnClickListener(null);
            shareAppItemView = null;

            // Cleared last, because this is the marker that the check at the start of unbind
            // reads.
            this.target = null;
        }
    }
}
