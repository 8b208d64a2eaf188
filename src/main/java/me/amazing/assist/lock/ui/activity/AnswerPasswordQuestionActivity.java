/*
 * Asks the user to answer the stored security question. The saved question is shown, and the OK
 * button follows the answer field, enabled only while it is non-empty. A matching answer finishes
 * with RESULT_OK; a wrong one shows a toast and leaves the screen open. ConfigActivity waits for
 * that result before letting the question be changed.
 */
package me.amazing.assist.lock.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.lock.privacy.protect.free.R;

import me.amazing.assist.lock.listener.SimpleTextWatcher;
import me.amazing.assist.lock.utils.LockSettings;
import me.amazing.assist.lock.utils.ToastUtils;

public class AnswerPasswordQuestionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the view references filled in by bindViews; setupViews uses them, so it must run after
     * bindViews.
     */
    private static class AnswerPasswordViews {
        TextView questionView;
        EditText answerInput;
        Button okButton;
        TextView titleView;
    }

    private AnswerPasswordViews views = new AnswerPasswordViews();

    @Override
    protected String getScreenName() {
        return "回答安全问题";
    }

    private String readText(EditText editText) {
        return editText.getText().toString();
    }

    private void bindViews() {
        views.questionView = findView(R.id.question);
        views.answerInput = findView(R.id.et_answer);
        views.okButton = findView(R.id.btn_ok);
        views.titleView = findView(R.id.title);
    }

    private void setupViews() {
        views.titleView.setText(R.string.answer_security_question);

        String lastQuestion = LockSettings.getSecurityQuestion(this);
        views.questionView.setText(lastQuestion);

        views.answerInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });

        views.okButton.setOnClickListener(this);
    }

    /**
     * Runs after each edit, so clearing the field disables OK again.
     */
    private void updateNextButtonState() {
        boolean enabled = !TextUtils.isEmpty(readText(views.answerInput));
        views.okButton.setEnabled(enabled);
    }

    private void verifyAnswer() {
        String savedAnswer = LockSettings.getSecurityAnswer(this);
        String inputText = views.answerInput.getText().toString();
        // TextUtils.equals compares exactly, including case and spaces, and a null saved answer
        // never equals the input text.
        if (TextUtils.equals(savedAnswer, inputText)) {
            finishWithSuccess();
        } else {
            ToastUtils.showToast(R.string.toast_security_answer_wrong);
        }
    }

    private void finishWithSuccess() {
        // ConfigActivity checks for RESULT_OK on request code 2 before it opens the set-question
        // screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                verifyAnswer();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply_password_protect_question);
        bindViews();
        setupViews();
    }
}
