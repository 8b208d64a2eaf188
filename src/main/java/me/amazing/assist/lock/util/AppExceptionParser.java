/*
 * Makes Google Analytics exception descriptions the thread name in braces followed by the
 * throwable's full stack trace as Log prints it.
 */
package me.amazing.assist.lock.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.StandardExceptionParser;

public class AppExceptionParser extends StandardExceptionParser {

    public AppExceptionParser(Context context) {
        super(context, null);
    }

    @Override
    protected String getDescription(Throwable throwable, StackTraceElement element, String threadName) {

        return "{" + threadName + "} " + Log.getStackTraceString(throwable);
    }
}
