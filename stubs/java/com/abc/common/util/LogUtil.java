/** Stand-in for the private common library (com.abc.common): logger sharing the switch in log.LogUtils. */
package com.abc.common.util;

import android.util.Log;

import com.abc.common.log.LogUtils;

public class LogUtil {

    public static void setEnabled(boolean enabled) {
        LogUtils.setEnabled(enabled);
    }

    public static void log(String tag, String msg) {
        if (LogUtils.isEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (LogUtils.isEnabled()) {
            Log.d(tag, msg);
        }
    }
}
