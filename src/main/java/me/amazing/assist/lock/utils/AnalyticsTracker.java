/*
 * Static helpers that send exception, event and screen-view hits through the tracker held by the
 * application instance.
 */
package me.amazing.assist.lock.utils;

import android.text.TextUtils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import me.amazing.assist.lock.MainApp;

@SuppressWarnings("WeakerAccess")
public class AnalyticsTracker {

    public static void sendException(String description) {

        MainApp app = MainApp.getInstance();
        Tracker tracker = app.getTracker();
        // Always marked non-fatal, and unlike sendEvent it does not check isReleaseBuild.
        tracker.send(new HitBuilders.ExceptionBuilder().setDescription(description).setFatal(false).build());
    }

    public static void sendEvent(String category, String action) {
        // Delegates with a null label.
        sendEvent(category, action, null);
    }

    public static void sendEvent(String category, String action, String label) {

        if (isReleaseBuild()) {

            MainApp app = MainApp.getInstance();
            Tracker tracker = app.getTracker();

            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    public static void sendScreen(String screenName) {

        MainApp app = MainApp.getInstance();
        Tracker tracker = app.getTracker();

        // The screen name is set on the shared tracker itself before the hit is sent, so it stays
        // set for later hits from that tracker.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private static boolean isReleaseBuild() {
        return TextUtils.equals("release", "release");
    }
}
