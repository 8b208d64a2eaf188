/*
 * Base for activities built around a LockPatternView that each subclass supplies through
 * getPatternView. After the base onPostCreate has wired the back button and analytics,
 * setupPatternView applies the stealth and haptic settings from LockSettings, registers the
 * activity as the pattern listener and fixes the view size on large screens. showWrongPattern
 * schedules clearRunnable on the view's message queue to wipe the pattern after 2000 ms, and
 * cancelClear removes any pending run.
 */
package me.amazing.assist.lock.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.app.lock.privacy.protect.free.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

import me.amazing.assist.lock.utils.LockSettings;

public abstract class BasePatternActivity extends BaseActivity implements LockPatternView.OnPatternListener {
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            getPatternView().clearPattern();
        }
    };

    protected abstract LockPatternView getPatternView();

    protected void setupPatternView() {
        getPatternView().setInStealthMode(LockSettings.isStealthMode(this));
        getPatternView().setHapticFeedbackEnabled(LockSettings.isHapticFeedback(this));
        // Haptic and tactile feedback are both driven by the same isHapticFeedback setting.
        getPatternView().setTactileFeedbackEnabled(LockSettings.isHapticFeedback(this));
        getPatternView().setOnPatternListener(this);

        // Use a fixed pattern view size on large and extra-large screens.
        switch (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                final int newSize = getResources().getDimensionPixelSize(R.dimen.alp_42447968_lockpatternview_size);
                ViewGroup.LayoutParams lp = getPatternView().getLayoutParams();
                // Width and height take the same dimension, so the view becomes square.
                lp.width = lp.height = newSize;
                getPatternView().setLayoutParams(lp);
                break;
        }
    }

    protected void cancelClear() {
        getPatternView().removeCallbacks(clearRunnable);
    }

    protected void showWrongPattern() {
        // Removing first leaves at most one pending clear, so repeated wrong attempts restart the
        // 2000 ms delay rather than stacking clears.
        cancelClear();

        getPatternView().postDelayed(clearRunnable, 2000);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setupPatternView();
    }
}
