/**
 * Stand-in for the private common library (com.abc.common): holds the one on/off switch that all
 * of the library's loggers consult.
 */
package com.abc.common.log;

import android.util.Log;

public class LogUtils {

    private static volatile boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}
