package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's AsyncTaskLoader; all the work is in {@link Loader}, on the
 * platform's AsyncTaskLoader.
 */
public abstract class AsyncTaskLoader<D> extends Loader<D> {

    public AsyncTaskLoader(Context context) {
        super(context);
    }
}
