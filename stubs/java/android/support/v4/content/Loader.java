package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's Loader, built on the platform's AsyncTaskLoader so that the
 * platform's LoaderManager runs it: getContext, isStarted, isReset, onStartLoading, onStopLoading,
 * onReset, forceLoad, cancelLoad, takeContentChanged, onContentChanged, deliverResult, onCanceled and
 * loadInBackground are the platform's own.
 */
public abstract class Loader<D> extends android.content.AsyncTaskLoader<D> {

    Loader(Context context) {
        super(context);
    }
}
