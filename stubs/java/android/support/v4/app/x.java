package android.support.v4.app;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.v4.b.f;

/**
 * Stand-in for the support library's LoaderManager (obfuscated as x), wrapping the platform's
 * LoaderManager.
 */
public class x {
    private final LoaderManager manager;

    x(LoaderManager manager) {
        this.manager = manager;
    }

    /** initLoader: reuses the loader with this id, or creates and (if started) starts it. */
    @SuppressWarnings("unchecked")
    public <D> f<D> a(int id, Bundle args, final a_2<D> callbacks) {
        return (f<D>) manager.initLoader(id, args, new LoaderManager.LoaderCallbacks<D>() {
            @Override
            public Loader<D> onCreateLoader(int loaderId, Bundle loaderArgs) {
                return callbacks.a(loaderId, loaderArgs);
            }

            @Override
            public void onLoadFinished(Loader<D> loader, D data) {
                callbacks.a((f<D>) loader, data);
            }

            @Override
            public void onLoaderReset(Loader<D> loader) {
                callbacks.a((f<D>) loader);
            }
        });
    }

    /** LoaderCallbacks. */
    public interface a_2<D> {
        /** onCreateLoader. */
        f<D> a(int id, Bundle args);

        /** onLoadFinished. */
        void a(f<D> loader, D data);

        /** onLoaderReset. */
        void a(f<D> loader);
    }
}
