package android.support.v4.b;

import android.content.Context;

/**
 * Stand-in for the support library's AsyncTaskLoader (obfuscated as a_2); all the work is in
 * {@link f}, on the platform's AsyncTaskLoader.
 */
public abstract class a_2<D> extends f<D> {

    public a_2(Context context) {
        super(context);
    }
}
