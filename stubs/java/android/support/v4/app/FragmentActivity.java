package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity, built on the platform's own fragment and
 * loader managers.
 */
public class FragmentActivity extends Activity {

    /** The fragment manager, see {@link #getFragmentManager()}. */
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    /** The loader manager, see {@link #getLoaderManager()}. */
    public LoaderManager getSupportLoaderManager() {
        return new LoaderManager(getLoaderManager());
    }
}
