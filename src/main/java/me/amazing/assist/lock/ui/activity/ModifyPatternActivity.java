/*
 * Takes the user through setting a new lock pattern in two steps shown by a StepView: recording
 * the pattern, then confirming it. SetPatternPasswordFragment drives the steps through its
 * listener; on confirmation the hashed pattern is stored in LockSettings, RESULT_OK is set and the
 * page closes. Back on step 2 returns to step 1 and resets the fragment instead of leaving.
 */
package me.amazing.assist.lock.ui.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.lock.privacy.protect.free.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

import me.amazing.assist.lock.utils.LockSettings;
import me.amazing.assist.lock.utils.PatternHasher;
import me.amazing.assist.lock.ui.fragment.SetPatternPasswordFragment;
import me.amazing.assist.lock.ui.widget.StepView;

public class ModifyPatternActivity extends BaseActivity {

	@BindView
	StepView step_view;

	SetPatternPasswordFragment patternFragment;

	/**
	 * Current step, 1 or 2; setStep keeps it in sync with the StepView.
	 */
	int step = 1;

	void setStep(int step) {
		this.step = step;
		step_view.setCurrentStep(step);
	}

	@Override
	protected String getScreenName() {
		return "修改密码";
	}

	/**
	 * Returns true when the back press was consumed by going from step 2 to step 1; on step 1 it
	 * returns false and the page closes normally.
	 */
	boolean handleBackStep() {
		if (step == 2) {
			setStep(1);
			patternFragment.reset();
			return true;
		}
		return false;
	}

	void showSetPatternFragment() {
		patternFragment = new SetPatternPasswordFragment();
		patternFragment.setListener(new SetPatternPasswordFragment.PatternListener() {
			@Override
			public void onRestart() {
				setStep(1);
			}

			@Override public void onPatternConfirmed(List<LockPatternView.Cell> pattern) {
				// Only the hash of the pattern is stored, never the cell list itself.
				String hashedPattern = PatternHasher.hashPatternString(pattern);
				LockSettings.setLockPattern(getApplicationContext(), hashedPattern);
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onPatternRecorded() {
				setStep(2);
			}

		});

		patternFragment.setNextTextRes(R.string.btn_finish);

		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, patternFragment, patternFragment.getTagName()).commitAllowingStateLoss();
	}

	@Override public void onBackPressed() {
		if (!handleBackStep()) {

			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		ButterKnife.bind(this);

		showSetPatternFragment();
	}
}
