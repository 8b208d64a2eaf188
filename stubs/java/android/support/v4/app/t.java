package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentPagerAdapter (obfuscated as t): a fixed list of page
 * fragments, shown by {@link android.support.v4.view.ViewPager}.
 */
public abstract class t {
    private final q fragmentManager;

    public t(q fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at position. */
    public abstract l a(int position);

    /** The page count. */
    public abstract int b();

    /** The manager the pages are added through. */
    public q getFragmentManager() {
        return fragmentManager;
    }
}
