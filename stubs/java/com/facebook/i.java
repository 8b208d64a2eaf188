package com.facebook;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Facebook SDK core entry point (obfuscated FacebookSdk): nothing to set up. */
public final class i {
    private i() {
    }

    /** Initialises the SDK; only logs. */
    public static void a(Context context) {
        Log.d("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
