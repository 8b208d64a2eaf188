package android.support.v4.b;

import android.content.AsyncTaskLoader;
import android.content.Context;

/**
 * Stand-in for the support library's Loader (obfuscated as f), built on the platform's
 * AsyncTaskLoader. Framework callbacks go to the bridges of the obfuscated names; the bridges'
 * defaults call the framework's own behaviour.
 */
public abstract class f<D> extends AsyncTaskLoader<D> {

    f(Context context) {
        super(context);
    }

    /** getContext. */
    public Context h() {
        return getContext();
    }

    /** isStarted. */
    public boolean i() {
        return isStarted();
    }

    /** isReset. */
    public boolean k() {
        return isReset();
    }

    @Override
    protected void onStartLoading() {
        m();
    }

    /** onStartLoading. */
    protected void m() {
    }

    /** cancelLoad. */
    public boolean n() {
        return cancelLoad();
    }

    /** forceLoad. */
    public void o() {
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        q();
    }

    /** onStopLoading. */
    protected void q() {
    }

    @Override
    protected void onReset() {
        s();
    }

    /** onReset. */
    protected void s() {
    }

    /** takeContentChanged. */
    public boolean t() {
        return takeContentChanged();
    }

    /** onContentChanged. */
    public void w() {
        onContentChanged();
    }

    @Override
    public void deliverResult(D data) {
        b(data);
    }

    /** deliverResult; this default really delivers to the listener. */
    public void b(D data) {
        super.deliverResult(data);
    }

    @Override
    public void onCanceled(D data) {
        a(data);
    }

    /** onCanceled. */
    public void a(D data) {
        super.onCanceled(data);
    }

    @Override
    public D loadInBackground() {
        return d();
    }

    /** loadInBackground, run on a background thread. */
    public abstract D d();
}
