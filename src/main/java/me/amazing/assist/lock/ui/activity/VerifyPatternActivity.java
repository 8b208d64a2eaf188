/*
 * Asks the user to draw the stored pattern; a match finishes with RESULT_OK and an
 * EXTRA_FROM_VERIFY_PAGE extra, while a miss shows the wrong state and clears it after 2000 ms.
 * The forgot-password button, visible only when a security question exists, starts a two-step
 * recovery: AnswerPasswordQuestionActivity with request 111, then on success ModifyPatternActivity
 * with request 112. A successful modify that returns data opens EntranceActivity and finishes this
 * activity with RESULT_OK. Subclasses can override isPatternCorrect and isStealthMode.
 */
package me.amazing.assist.lock.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.lock.privacy.protect.free.R;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.List;

import me.amazing.assist.lock.utils.LockSettings;

public class VerifyPatternActivity extends BaseActivity implements LockPatternView.OnPatternListener {
    @BindView
    LockPatternView mPatternView;
    @BindView
    View btn_forget_password;

    /**
     * Posted on the pattern view so it runs on the UI thread and cancelClear can remove it from
     * the same queue.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mPatternView.clearPattern();
        }
    };

    private void openModifyPattern() {
        startActivityForResult(new Intent(this, ModifyPatternActivity.class),
                112);
    }

    private void openEntranceVerified() {
        startActivity(new Intent(this, EntranceActivity.class)
                .putExtra("EXTRA_FROM_VERIFY_PAGE", true));
    }

    @Override
    public void onPatternStart() {
        // A new attempt cancels any pending clear, so a wipe scheduled by the last wrong try can't
        // erase the pattern being drawn, and it leaves the Wrong display mode.
        cancelClear();

        mPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        /*
        Doesn't need to handle.
         */
    }

    @Override
    public void onPatternCleared() {
        // The pattern is already gone, so a pending delayed clear has nothing left to do.
        cancelClear();
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        boolean patternCorrect = isPatternCorrect(pattern);
        if (patternCorrect) {
            // No display change on success; the activity closes straight away.
            finishWithResult();
        } else {
            mPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            showWrongPattern();
        }
    }

    protected boolean isPatternCorrect(List<LockPatternView.Cell> pattern) {
        return LockSettings.isPatternMatch(pattern, this);
    }

    @Override
    protected String getScreenName() {
        return "确认密码";
    }

    protected boolean isStealthMode() {
        return LockSettings.isStealthMode(this);
    }

    protected void finishWithResult() {
        Intent intent = new Intent();
        // The result carries EXTRA_FROM_VERIFY_PAGE set to true along with RESULT_OK.
        intent.putExtra("EXTRA_FROM_VERIFY_PAGE", true);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }

    protected void cancelClear() {
        mPatternView.removeCallbacks(clearPatternRunnable);
    }

    protected void showWrongPattern() {
        // Removing first keeps one pending clear, so each wrong attempt restarts the 2000 ms
        // delay.
        cancelClear();

        mPatternView.postDelayed(clearPatternRunnable, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 111 and 112 match the requests made in onForgotPassword and openModifyPattern;
        // other codes only get the base class's logging.
        switch (requestCode) {
            case 111: {
                if (resultCode == Activity.RESULT_OK) {
                    openModifyPattern();
                }

                break;
            }
            case 112: {
                if (resultCode == Activity.RESULT_OK) {
                    // A RESULT_OK without data is ignored, leaving the user on this screen.
                    if (data != null) {
                        openEntranceVerified();
                        // The caller also gets RESULT_OK, but without the extra that
                        // finishWithResult adds.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }

                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_password);
        ButterKnife.bind(this);

        mPatternView.setInStealthMode(isStealthMode());
        mPatternView.setOnPatternListener(this);

        // Recovery needs a saved question, so without one the button is removed from the layout.
        if (LockSettings.hasSecurityQuestion(this)) {
            btn_forget_password.setVisibility(View.VISIBLE);
        } else {
            btn_forget_password.setVisibility(View.GONE);
        }
    }

    @OnClick
    protected void onForgotPassword() {
        startActivityForResult(new Intent(this, AnswerPasswordQuestionActivity.class),
                111);
    }
}
