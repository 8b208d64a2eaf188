/*
 * Timer task that looks up the foreground package on each run and tells its listener when it
 * differs from the last reported package. An empty lookup result is ignored, so a failed lookup
 * never counts as a change.
 */
package me.amazing.assist.lock.utils;

import android.content.Context;
import android.text.TextUtils;

import com.abc.common.log.Logger;

import java.util.TimerTask;

public class TopAppMonitorTask extends TimerTask {

    private String lastPackage = "";
    private Context context;
    private OnTopAppChangedListener listener;

    public TopAppMonitorTask(Context context) {

        this.context = context;
    }

    public String getTag() {
        return this.getClass().getSimpleName();
    }

    public void setListener(OnTopAppChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        String top = AppUtils.getTopAppPackage(context);
        boolean topChanged = !TextUtils.isEmpty(top) && !lastPackage.equals(top);

        // lastPackage advances only when a listener is set; the first report has oldApp "", so a
        // top app "a" gives onTopAppChanged("", "a").
        if (topChanged && listener != null) {
            Logger.d(getTag(), "[preTopAppPkgName:" + lastPackage + "][curTopAppPkgName:" + top + "]");
            listener.onTopAppChanged(lastPackage, top);
            lastPackage = top;
        }
    }

    public interface OnTopAppChangedListener {
        void onTopAppChanged(String oldApp, String newApp);
    }
}
