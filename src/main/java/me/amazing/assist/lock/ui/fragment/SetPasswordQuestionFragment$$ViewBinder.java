/*
 * Binds the security question and answer fields and two buttons. Skip calls the fragment's skip
 * and next calls goToNext, each through a debouncing listener. unbind sets both text fields to
 * null, removes both click listeners, and clears the stored buttons and the target, so a second
 * unbind throws. The buttons are held in the binding because the fragment has no fields for them.
 */
package me.amazing.assist.lock.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.app.lock.privacy.protect.free.R;

public class SetPasswordQuestionFragment$$ViewBinder<T extends SetPasswordQuestionFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new SetPasswordQuestionBinding<>(target, finder, source);
  }

  protected static class SetPasswordQuestionBinding<T extends SetPasswordQuestionFragment> implements Unbinder {
    protected T target;

    private View skipButton;

    private View nextButton;

    protected SetPasswordQuestionBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.et_question = finder.findRequiredViewAsType(source, R.id.et_question, "field 'et_question'", EditText.class);
      target.et_answer = finder.findRequiredViewAsType(source, R.id.et_answer, "field 'et_answer'", EditText.class);
      skipButton = finder.findRequiredView(source, R.id.btn_skip, "method 'skip'");
      skipButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.skip();
        }
      });
      // Both buttons are required, so a layout missing either id fails during binding.
      nextButton = finder.findRequiredView(source, R.id.btn_next, "method 'goToNext'");
      nextButton.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.goToNext();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.et_question = null;
      target.et_answer = null;

      skipButton.setOnClickListener(null);
      skipButton = null;
      nextButton.setOnClickListener(null);
      nextButton = null;

      this.target = null;
    }
  }
}
