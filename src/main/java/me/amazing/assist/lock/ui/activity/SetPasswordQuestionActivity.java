/*
 * Collects a security question and answer, saves both through LockSettings and finishes with
 * RESULT_OK. Text watchers on both inputs re-run updateButtonState after every edit, so the OK
 * button is enabled only while both fields hold text; clicking it calls saveAnswer. bindViews must
 * run before setListeners because the listeners attach to the bound views.
 */
package me.amazing.assist.lock.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.lock.privacy.protect.free.R;

import me.amazing.assist.lock.listener.SimpleTextWatcher;
import me.amazing.assist.lock.utils.LockSettings;

public class SetPasswordQuestionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holder for the views looked up in bindViews; its fields stay null until then.
     */
    private static class QuestionViews {
        EditText questionInput;
        EditText answerInput;

        Button okButton;
    }

    private QuestionViews views = new QuestionViews();

    private String readText(EditText input) {
        return input.getText().toString();
    }

    private void bindViews() {
        views.questionInput = findView(R.id.et_question);
        views.answerInput = findView(R.id.et_answer);
        views.okButton = findView(R.id.btn_ok);
    }

    private void setListeners() {
        views.okButton.setOnClickListener(this);
        views.questionInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        views.answerInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
    }

    /**
     * Runs only after an edit, so the button's first state comes from the layout. Example:
     * question "Pet?" with an empty answer leaves the button disabled; typing one answer character
     * enables it.
     */
    private void updateButtonState() {
        String question = readText(views.questionInput);
        String answer = readText(views.answerInput);

        boolean enable = !TextUtils.isEmpty(question) &&
                !TextUtils.isEmpty(answer);

        views.okButton.setEnabled(enable);
    }

    /**
     * Text is stored exactly as typed with no trimming, so an entry of only spaces passes the
     * non-empty check.
     */
    private void saveAnswer() {
        String question = readText(views.questionInput);
        String answer = readText(views.answerInput);

        LockSettings.setSecurityQuestion(this, question);
        LockSettings.setSecurityAnswer(this, answer);

        // RESULT_OK tells a caller that started this screen for a result that the question was
        // saved.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected String getScreenName() {
        return "设置安全问题";
    }

    @Override
    public void onClick(View v) {
        // Only btn_ok is handled; other ids fall through with no action.
        switch (v.getId()) {
            case R.id.btn_ok: {
                saveAnswer();

                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password_protect_question);

        bindViews();
        setListeners();
    }
}
