package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentPagerAdapter: a fixed list of page fragments, shown
 * by {@link android.support.v4.view.ViewPager}.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at position. */
    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /** The manager the pages are added through. */
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
