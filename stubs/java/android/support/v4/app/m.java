package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity (obfuscated as m), built on the platform's
 * own fragment and loader managers.
 */
public class m extends Activity {

    /** The fragment manager, see {@link #getFragmentManager()}. */
    public q e() {
        return new q(getFragmentManager());
    }

    /** The loader manager, see {@link #getLoaderManager()}. */
    public x f() {
        return new x(getLoaderManager());
    }
}
