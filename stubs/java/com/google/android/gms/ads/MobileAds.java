package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Google Mobile Ads MobileAds entry point: nothing to set up offline. */
public final class MobileAds {
    private MobileAds() {
    }

    /** Initialises the SDK; only logs. */
    public static void initialize(Context context, String applicationCode) {
        Log.d("MobileAds", "initialize " + applicationCode);
    }
}
