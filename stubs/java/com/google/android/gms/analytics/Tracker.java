/**
 * Stand-in for the Google Analytics tracker (AAR only): sends nothing. Each hit is kept in memory
 * and logged as one line under tag "GAv4", e.g. "hit: {&t=event, &ec=Home, &ea=Rate, &cd=Main}".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName;

    Tracker() {
    }

    /** Sets the screen name that is added as "&cd" to later hits; null clears it. */
    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        hits.add(hit);
        Log.d("GAv4", "hit: " + hit);
    }
}
