package me.amazing.assist.lock;

import com.app.lock.privacy.protect.free.R;

/**
 * Styleable arrays of the app's custom views.
 */
public class LockStyleables {
    public static class StepViewStyleable {
        // Attributes currentStep, stepCount, stepTitle at indexes 0, 1, 2.
        public static final int[] StepView = R.styleable.StepView;
    }
}
