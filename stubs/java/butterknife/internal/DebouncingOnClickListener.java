package butterknife.internal;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for ButterKnife's DebouncingOnClickListener (ButterKnife is AAR only): one click posts
 * a marker runnable to the main looper, and every such listener drops clicks while it is pending.
 * Being in the queue rather than in a static flag, the block cannot outlive a cleared looper.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Runnable ENABLE_AGAIN = () -> { };

    @Override
    public final void onClick(View v) {
        if (!MAIN.hasCallbacks(ENABLE_AGAIN)) {
            MAIN.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
