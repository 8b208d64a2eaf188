/*
 * Collects an optional security question and answer. Next saves both texts exactly as typed and
 * then reports done, while skip reports done without saving anything. Both paths call the same
 * onDone, so the listener cannot tell which one happened.
 */
package me.amazing.assist.lock.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.lock.privacy.protect.free.R;

import me.amazing.assist.lock.utils.LockSettings;

public class SetPasswordQuestionFragment extends BaseFragment {

	@BindView(R.id.et_question)
	EditText et_question;

	@BindView(R.id.et_answer)
	EditText et_answer;

	OnDoneListener listener;

	private String textOf(EditText editText) {
		// Returns the raw text with no trimming.
		return editText.getText().toString();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_set_password_protect_question, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
	}

	public void setListener(OnDoneListener listener) {
		this.listener = listener;
	}

	@OnClick(R.id.btn_next)
	void goToNext() {
		String question = textOf(et_question);
		String answer = textOf(et_answer);
		// The inputs are not checked, so blank or partial text is saved as it is.
		LockSettings.setSecurityQuestion(getContext(), question);
		LockSettings.setSecurityAnswer(getContext(), answer);
		if (listener != null) {
			listener.onDone();
		}
	}

	@OnClick(R.id.btn_skip)
	void skip() {
		if (listener != null) {
			listener.onDone();
		}
	}

	public interface OnDoneListener {
		void onDone();
	}

}
