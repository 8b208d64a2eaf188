/** Stand-in for the private common library (com.abc.common): logger sharing the switch in LogUtils. */
package com.abc.common.log;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        if (LogUtils.isEnabled()) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LogUtils.isEnabled()) {
            Log.d(tag, msg);
        }
    }
}
