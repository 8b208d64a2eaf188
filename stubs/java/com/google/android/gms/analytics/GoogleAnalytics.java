/** Stand-in for Google Analytics (AAR only): hands out trackers that keep hits in memory. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /** One shared instance; the context is not needed as nothing is sent. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker on each call; the XML config is not read as nothing is sent. */
    public Tracker newTracker(int xmlResId) {
        return new Tracker();
    }
}
