/*
 * Draws a row of step circles joined by lines, choosing each circle's icon from its StepBean state
 * (-1, 0 or 1) and drawing each gap as a solid bar or a dashed line. All sizes derive from a 40dp
 * base. onMeasure sizes the width to fit the circles and gaps, onSizeChanged computes the circle
 * centres that onDraw uses, and setStepNum replaces the step list and requests a new layout. An
 * optional OnDrawListener is called on every draw and every size change.
 */
package me.amazing.assist.lock.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.app.lock.privacy.protect.free.R;

import java.util.ArrayList;
import java.util.List;

import me.amazing.assist.lock.bean.StepBean;

public class HorizontalStepsViewIndicator extends View {
    private Paint completedPaint;
    private float circleRadius;
    private float centerY;
    private int completedColor;
    private Drawable completeIcon;
    private int currentStep;
    private Drawable attentionIcon;
    private Drawable defaultIcon;
    private int defaultSize;
    private List<Float> circleCenterPoints;
    private PathEffect dashEffect;
    private float lineBottom;
    private float lineTop;
    private float lineWidth;
    private Path linePath;
    private List<StepBean> steps;
    private float stepSpacing;
    private int stepCount;
    private int uncompletedColor;
    private Paint uncompletedPaint;
    private Rect iconBounds;
    private OnDrawListener onDrawListener;
    private int viewWidth;

    public HorizontalStepsViewIndicator(Context context) {
        this(context, null);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 40dp converted to pixels; it is the base for line width, circle radius, gap and desired
        // height. At density 2 it is 80 px.
        defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        stepCount = 0;
        uncompletedColor = ContextCompat.getColor(getContext(), R.color.uncompleted_color);
        // -1 as an ARGB int is opaque white, the default colour for completed bars.
        completedColor = -1;
        // Index of the last step in state 1, or -1 when no step is; setStepNum sets it.
        currentStep = -1;
        iconBounds = new Rect();
        init();
    }

    private void init() {
        steps = new ArrayList<>();
        linePath = new Path();
        // Dashes run 8 px on and 8 px off, starting 1 px into the pattern, for uncompleted gaps.
        dashEffect = new DashPathEffect(new float[]{8, 8, 8, 8}, 1);
        circleCenterPoints = new ArrayList<>();
        uncompletedPaint = new Paint();
        completedPaint = new Paint();
        uncompletedPaint.setAntiAlias(true);
        uncompletedPaint.setColor(uncompletedColor);
        uncompletedPaint.setStyle(Paint.Style.STROKE);
        uncompletedPaint.setStrokeWidth(2);
        completedPaint.setAntiAlias(true);
        completedPaint.setColor(completedColor);
        completedPaint.setStyle(Paint.Style.STROKE);
        completedPaint.setStrokeWidth(2);
        uncompletedPaint.setPathEffect(dashEffect);
        completedPaint.setStyle(Paint.Style.FILL);
        // With the 80 px example base, the line is 4 px thick, the radius is 22.4 px and the gap
        // between circles is 68 px.
        lineWidth = 0.05F * defaultSize;
        circleRadius = 0.28F * defaultSize;
        stepSpacing = 0.85F * defaultSize;
        completeIcon = ContextCompat.getDrawable(getContext(), R.drawable.complted);
        attentionIcon = ContextCompat.getDrawable(getContext(), R.drawable.current);
        defaultIcon = ContextCompat.getDrawable(getContext(), R.drawable.uncompleted);
    }

    public List<Float> getCircleCenterPointPositionList() {
        return circleCenterPoints;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (onDrawListener != null)
            onDrawListener.onDrawn();

        uncompletedPaint.setColor(uncompletedColor);
        completedPaint.setColor(completedColor);

        // One pass per gap between neighbouring centres, so n circles give n-1 lines.
        for (int i = 0; i < circleCenterPoints.size() - 1; i++) {
            float startX = circleCenterPoints.get(i);
            float stopX = circleCenterPoints.get(i + 1);
            // Gaps up to and including currentStep are solid bars, provided the first step is not
            // in state -1. Each bar extends 10 px into both circles so it meets the icon drawn
            // later. Example: states 1,1,0,-1 give currentStep 1, so gaps 0 and 1 are solid and
            // gap 2 is dashed.
            if (i <= currentStep && steps.get(0).getState() != -1) {
                canvas.drawRect(startX + circleRadius - 10, lineTop, stopX - circleRadius + 10, lineBottom, completedPaint);
            } else {
                linePath.reset();
                linePath.moveTo(startX + circleRadius, centerY);
                linePath.lineTo(stopX - circleRadius, centerY);
                canvas.drawPath(linePath, uncompletedPaint);
            }
        }

        // Icons are drawn after the lines so they cover the line ends; a state other than -1, 0 or
        // 1 draws no icon.
        for (int i = 0; i < circleCenterPoints.size(); i++) {
            float currentCenterX = circleCenterPoints.get(i);
            // Each icon is fitted to a square 2r on a side, centred on the circle's centre x and
            // centerY.
            iconBounds.setEmpty();
            iconBounds.left = (int) (currentCenterX - circleRadius);
            iconBounds.top = (int) (centerY - circleRadius);
            iconBounds.right = (int) (currentCenterX + circleRadius);
            iconBounds.bottom = (int) (centerY + circleRadius);
            StepBean step = steps.get(i);
            if (step.getState() == -1) {
                defaultIcon.setBounds(iconBounds);
                defaultIcon.draw(canvas);
            } else if (step.getState() == 0) {
                completedPaint.setColor(-1);
                attentionIcon.setBounds(iconBounds);
                attentionIcon.draw(canvas);
            } else if (step.getState() == 1) {
                completeIcon.setBounds(iconBounds);
                completeIcon.draw(canvas);
            }
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = defaultSize * 2;
        int desiredHeight = defaultSize;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int height;

        // In UNSPECIFIED mode viewWidth keeps its previous value; it is used only to centre the
        // circles.
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = Math.min(desiredHeight, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredHeight, heightSize);
        } else {
            height = desiredHeight;
        }

        // The measured width ignores the spec. With 4 steps and the 80 px base it is 4×44.8 + 3×68
        // = 383.2, truncated to 383 px. The height is the base size, capped by the spec's size in
        // EXACTLY or AT_MOST mode.
        setMeasuredDimension((int) (stepCount * circleRadius * 2 + (stepCount - 1) * stepSpacing), height);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Centres the line band on the middle row; with a 4 px line and a height of 80, lineTop is
        // 38 and lineBottom is 42.
        centerY = 0.5F * getHeight();
        lineTop = centerY - (lineWidth / 2.0F);
        lineBottom = centerY + (lineWidth / 2.0F);
        // Rebuilt from stepCount on each size change; onDraw reads these positions.
        circleCenterPoints.clear();
        for (int i = 0; i < stepCount; i++) {
            // This offset centres the row in viewWidth. When viewWidth equals the measured width
            // the offset is 0, so the first centre lies at r and each later one lies 2r plus the
            // gap further on.
            float paddingOffset = (viewWidth - stepCount * circleRadius * 2 - (stepCount - 1) * stepSpacing) / 2.0f;
            circleCenterPoints.add(paddingOffset + circleRadius + i * circleRadius * 2 + i * stepSpacing);
        }
        if (onDrawListener != null)
            onDrawListener.onDrawn();
    }

    public void setAttentionIcon(Drawable attentionIcon) {
        this.attentionIcon = attentionIcon;
    }

    public void setCompleteIcon(Drawable completeIcon) {
        this.completeIcon = completeIcon;
    }

    public void setCompletedLineColor(int completedLineColor) {
        completedColor = completedLineColor;
    }

    public void setDefaultIcon(Drawable defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public void setStepNum(List<StepBean> steps) {
        this.steps = steps;
        this.stepCount = this.steps.size();
        this.currentStep = -1;
        if (this.steps != null && this.steps.size() > 0) {
            for (int i = 0; i < stepCount; i++) {
                StepBean step = this.steps.get(i);
                // Later matches overwrite earlier ones, so currentStep ends as the last index in
                // state 1.
                if (step.getState() == 1) {
                    this.currentStep = i;
                }
            }
        }
        // Asks for a new measure pass so the width matches the new step count.
        requestLayout();
    }

    public void setUnCompletedLineColor(int unCompletedLineColor) {
        uncompletedColor = unCompletedLineColor;
    }

    public interface OnDrawListener {
        void onDrawn();
    }

}
