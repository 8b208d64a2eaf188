package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's ViewPager, without swiping: every page lives in its own
 * child container and only the current one is visible.
 */
public class ViewPager extends FrameLayout {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds one container per page and puts each page fragment in it, in one committed
     * transaction. Page 0 is shown. Meant to be called once.
     */
    public void setAdapter(FragmentPagerAdapter adapter) {
        FragmentTransaction transaction = adapter.getFragmentManager().beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            transaction.replace(page.getId(), adapter.getItem(i), null);
        }
        transaction.commit();
    }

    /** Shows the page at item and hides the others. */
    public void setCurrentItem(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == item ? VISIBLE : GONE);
        }
    }

    /** Has no effect: all pages are kept. */
    public void setOffscreenPageLimit(int limit) {
    }
}
