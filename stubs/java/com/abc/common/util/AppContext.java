/** Stand-in for the private common library (com.abc.common): holds the application context. */
package com.abc.common.util;

import android.content.Context;

public class AppContext {

    private static Context context;

    /** Keeps the application context of the given context. */
    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }
}
