/*
 * Compound view with a title above a HorizontalStepsViewIndicator. Steps are 1-based: setStepCount
 * builds that many StepBeans, setCurrentStep gives each one a state, and each call pushes the list
 * to the indicator. The stepTitle, stepCount and currentStep XML attributes set the starting
 * values; without them there are 4 steps and none is current.
 */
package me.amazing.assist.lock.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.lock.privacy.protect.free.R;

import java.util.ArrayList;
import java.util.List;

import me.amazing.assist.lock.bean.StepBean;

public class StepView extends LinearLayout {

    @BindView(R.id.step_title)
    TextView step_title;
    @BindView(R.id.step_indicator)
    HorizontalStepsViewIndicator step_indicator;

    private int stepCount = 4;

    /**
     * Field initialisers run after super() and before the constructor body, so this list already
     * exists when applyAttributes uses it.
     */
    private List<StepBean> steps = new ArrayList<>();

    public StepView(Context context) {
        super(context);
        applyAttributes(null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    void updateIndicator() {
        this.step_indicator.setStepNum(steps);
    }

    void applyAttributes(AttributeSet attrs) {
        inflate(getContext(), R.layout.step_view, this);
        // Binding must come right after inflating, because the setters below write to the bound
        // views.
        ButterKnife.bind(this);

        int targetStepCount = this.stepCount;
        int currentStep = 0;
        if (attrs != null) {
            TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.StepView);
            String title = styledAttributes.getString(R.styleable.StepView_stepTitle);
            targetStepCount = styledAttributes.getInt(R.styleable.StepView_stepCount, targetStepCount);
            currentStep = styledAttributes.getInt(R.styleable.StepView_currentStep, 0);
            styledAttributes.recycle();
            setStepTitle(title);
        }
        // The count must be set before the current step, because setCurrentStep reads one StepBean
        // for each index up to stepCount.
        setStepCount(targetStepCount);
        setCurrentStep(currentStep);
    }

    // Steps before the current one are completed (1), the current one is 0, later ones are -1
    public void setCurrentStep(int currentStep) {
        // Example: 4 steps with currentStep 2 give states 1, 0, -1, -1; the default currentStep 0
        // gives all -1.
        for (int i = 1; i <= stepCount; i++) {
            int state = -1;
            if (i < currentStep) {
                state = 1;
            } else if (i > currentStep) {
                state = -1;
            } else if (i == currentStep) {
                state = 0;
            }
            steps.get(i - 1).setState(state);
        }
        updateIndicator();
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
        steps.clear();
        for (int i = 0; i < stepCount; i++) {
            StepBean stepBean = new StepBean("", -1);
            steps.add(stepBean);
        }
        updateIndicator();
    }

    public void setStepTitle(int stringRes) {
        this.step_title.setText(stringRes);
    }

    public void setStepTitle(String text) {
        this.step_title.setText(text);
    }


}
