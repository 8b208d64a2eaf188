/*
 * Runs the first-time setup wizard: choose apps to protect, draw a pattern, confirm it, then set a
 * security question. Three fragments sit in a ViewPager with swiping disabled, while the StepView
 * shows four steps, so steps 2 and 3 share the pattern page and step 4 shows the question page.
 * Fragment listeners drive moves forward; onBackPressed walks back one step and undoes what was
 * saved. Confirming the pattern stores its hash and the selected apps and asks WatchService to
 * refresh; finishing the question opens EntranceActivity and closes the wizard.
 */
package me.amazing.assist.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.lock.privacy.protect.free.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.amazing.assist.lock.service.WatchService;
import me.amazing.assist.lock.ui.adapter.TabPagerAdapter;
import me.amazing.assist.lock.ui.fragment.ChooseToBeProtectedAppsFragment;
import me.amazing.assist.lock.ui.fragment.SetPasswordQuestionFragment;
import me.amazing.assist.lock.ui.fragment.SetPatternPasswordFragment;
import me.amazing.assist.lock.ui.widget.NoScrollViewPager;
import me.amazing.assist.lock.ui.widget.StepView;
import me.amazing.assist.lock.utils.LockSettings;
import me.amazing.assist.lock.utils.PatternHasher;

public class SetNewPatternActivity extends BaseActivity {
    @BindView
    StepView step_view;
    @BindView
    NoScrollViewPager view_pager;

    SetPatternPasswordFragment patternFragment;

    /**
     * Steps are 1-based (1 to 4) and index stepTitles as step - 1.
     */
    int currentStep = 1;

    int[] stepTitles;
    Set<String> selectedApps;

    private void setStep(int step) {
        currentStep = step;
        step_view.setCurrentStep(step);
        // Step 1 shows stepTitles[0]; stepTitles is filled in initPages, so that must run before
        // any setStep call.
        step_view.setStepTitle(stepTitles[step - 1]);
    }

    private void goToFirstStep() {
        setStep(1);
        view_pager.setCurrentItem(0);
    }

    private void goToSecondStep() {
        setStep(2);
        view_pager.setCurrentItem(1);
    }

    private void goToFourthStep() {
        setStep(4);
        // Step 4 maps to page index 2 because steps 2 and 3 both stay on the pattern page.
        view_pager.setCurrentItem(2);
    }

    private void goToEntrance() {
        startActivity(new Intent(this, EntranceActivity.class));

        finish();
    }

    @Override
    protected String getScreenName() {
        return "设置密码引导页";
    }

    /**
     * Returns true when it handled the back press; on step 1 it returns false so the normal back
     * action runs. Example: at step 4 on the question page, back goes to step 2, clears the stored
     * pattern and locked apps saved at confirmation, and resets the pattern fragment so drawing
     * starts over.
     */
    boolean goBackStep() {
        if (currentStep > 1) {
            switch (currentStep) {
                case 2: {
                    goToFirstStep();
                    patternFragment.reset();

                    break;
                }
                case 3:
                case 4: {
                    goToSecondStep();
                    LockSettings.clearLockPattern(this);
                    LockSettings.setLockedApps(this, null);
                    patternFragment.reset();

                    break;
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        boolean result = goBackStep();
        if (!result) {
            super.onBackPressed();
        }
    }

    void initPages() {
        stepTitles = new int[]{
                R.string.set_pattern_step_1,
                R.string.set_pattern_step_2,
                R.string.set_pattern_step_3,
                R.string.set_pattern_step_4
        };

        ChooseToBeProtectedAppsFragment appsFragment = new ChooseToBeProtectedAppsFragment();
        appsFragment.setListener(new ChooseToBeProtectedAppsFragment.OnAppsSelectedListener() {
            @Override
            public void onAppsSelected(Set<String> apps) {
                // Kept only in memory until the pattern is confirmed, when it is saved as the
                // locked apps.
                selectedApps = apps;

                goToSecondStep();
            }
        });

        patternFragment = new SetPatternPasswordFragment();
        patternFragment.setListener(new SetPatternPasswordFragment.PatternListener() {
            @Override
            public void onRestart() {
                // Back to step 2 without changing page, since both pattern steps share a page.
                setStep(2);
            }

            @Override
            public void onPatternConfirmed(List<LockPatternView.Cell> patterns) {
                // The page moves first; then the hashed pattern and selected apps are stored and
                // WatchService is asked to refresh.
                goToFourthStep();
                LockSettings.setLockPattern(getApplicationContext(), PatternHasher.hashPatternString(patterns));
                LockSettings.setLockedApps(getApplicationContext(), selectedApps);
                WatchService.requestRefresh(getApplicationContext());
            }

            @Override
            public void onPatternRecorded() {
                setStep(3);
            }
        });

        SetPasswordQuestionFragment questionFragment = new SetPasswordQuestionFragment();
        questionFragment.setListener(new SetPasswordQuestionFragment.OnDoneListener() {
            @Override
            public void onDone() {
                goToEntrance();
            }
        });

        // List order sets the page indices 0, 1 and 2 that the goTo methods rely on.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(appsFragment);
        fragments.add(patternFragment);
        fragments.add(questionFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, null);

        view_pager.setAdapter(adapter);
        // Pages change only through the goTo methods; the offscreen limit equal to the fragment
        // count keeps all three fragments alive while the user moves between them.
        view_pager.setScrollEnabled(false);
        view_pager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);
        // Must bind before initPages, which uses view_pager.
        ButterKnife.bind(this);

        initPages();
    }
}
