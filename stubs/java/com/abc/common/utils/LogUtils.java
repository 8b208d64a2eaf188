/** Stand-in for the private common library (com.abc.common): logger sharing the switch in log.LogUtils. */
package com.abc.common.utils;

import android.util.Log;

public class LogUtils {

    public static boolean isEnabled() {
        return com.abc.common.log.LogUtils.isEnabled();
    }

    public static void setEnabled(boolean enabled) {
        com.abc.common.log.LogUtils.setEnabled(enabled);
    }

    public static void debug(String tag, String msg) {
        if (isEnabled()) {
            Log.d(tag, msg);
        }
    }

    /** Logged whether or not logging is enabled. */
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
