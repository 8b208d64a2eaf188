/*
 * An image view whose measured height is derived from its measured width by the ratio set through
 * setHeightRatio, overriding the height the parent offered.
 */
package xyz.valmeren.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height follows its width: height = width x ratio when the ratio is above 0.
 */
public class DynamicHeightImageView extends ImageView {
    private double heightRatio;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(double ratio) {
        // A relayout is requested only when the ratio actually changes.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightRatio > 0) {
            int width = getMeasuredWidth();
            // The cast truncates: width 301 with ratio 0.5 gives 150. A ratio of 0 or less keeps
            // the height from super.onMeasure.
            setMeasuredDimension(width, (int) (width * heightRatio));
        }
    }
}
