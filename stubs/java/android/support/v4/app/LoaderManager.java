/*
 * Hands each initLoader to the platform's LoaderManager, with callbacks adapted by casting,
 * instead of the support library's own loader handling.
 */
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;

/**
 * Stand-in for the support library's LoaderManager, wrapping the platform's LoaderManager.
 */
public class LoaderManager {
    private final android.app.LoaderManager manager;

    LoaderManager(android.app.LoaderManager manager) {
        this.manager = manager;
    }

    /** Reuses the loader with this id, or creates and (if started) starts it. */
    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, final LoaderCallbacks<D> callbacks) {
        return (Loader<D>) manager.initLoader(id, args, new android.app.LoaderManager.LoaderCallbacks<D>() {
            @Override
            public android.content.Loader<D> onCreateLoader(int loaderId, Bundle loaderArgs) {
                return callbacks.onCreateLoader(loaderId, loaderArgs);
            }

            @Override
            public void onLoadFinished(android.content.Loader<D> loader, D data) {
                callbacks.onLoadFinished((Loader<D>) loader, data);
            }

            @Override
            public void onLoaderReset(android.content.Loader<D> loader) {
                callbacks.onLoaderReset((Loader<D>) loader);
            }
        });
    }

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }
}
