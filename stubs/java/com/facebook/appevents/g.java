package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/** Stand-in for the Facebook SDK app-events activation helper (obfuscated): no events are sent. */
public final class g {
    private g() {
    }

    /** Starts app-event tracking for the application; only logs. */
    public static void a(Application application) {
        Log.d("AppEvents", "activateApp " + application.getPackageName());
    }
}
