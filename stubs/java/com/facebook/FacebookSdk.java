package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK core entry point: nothing to set up. */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    /** Only logs. */
    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
