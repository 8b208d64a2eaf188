/*
 * Base for the app's activities: it tracks whether the activity has been destroyed, wires an
 * optional back button, reports a screen view to the analytics tracker and switches app-event
 * logging on and off with resume and pause. onPostCreate runs setupBackButton and then
 * setupAnalytics, so a subclass must set its content view in onCreate for the back button lookup
 * to find anything. The destroyed flag is set in onDestroy and cleared in onResume, and subclasses
 * read it through isActivityDestroyed.
 */
package me.amazing.assist.lock.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.abc.common.log.Logger;
import com.app.lock.privacy.protect.free.R;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import me.amazing.assist.lock.MainApp;

public abstract class BaseActivity extends com.lannolin.rx.components.activity.LifecycleActivity {
    protected boolean destroyed = false;

    /**
     * Unchecked cast of findViewById: the type the caller assigns to decides T, so a wrong type
     * shows up as a ClassCastException at the call site.
     */
    protected <T extends View> T findView(int res) {
        return (T) super.findViewById(res);
    }

    // Screen name reported to analytics; a screen view is only sent when it is not empty.
    protected String getScreenName() {
        return null;
    }

    protected void setupBackButton() {
        // Only layouts that contain btn_back get the click-to-finish handler; for other layouts
        // the lookup yields null and nothing is wired.
        View backButton = findView(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected boolean isActivityDestroyed() {
        return destroyed;
    }

    void setupAnalytics() {
        Tracker analytics = MainApp.getInstance().getTracker();

        // The tracker's screen name is set even when it is null or empty, but a hit is sent only
        // when it has text. The default getScreenName returns null, so activities that don't
        // override it send no screen view.
        analytics.setScreenName(getScreenName());
        if (!TextUtils.isEmpty(getScreenName())) {
            analytics.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public String getSimpleClassName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is logged under the subclass's simple class name, including ones a subclass
        // then handles itself.
        Logger.log(getSimpleClassName(), "requestCode:" + requestCode + "\n" + "resultCode:" + resultCode + "\n" +
                "data:" + data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with activateApp in onResume so app-event logging follows the foreground state.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setupBackButton();
        setupAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(this);

        // Reset whenever the activity comes back to the foreground, pairing with onDestroy setting
        // it.
        destroyed = false;
    }
}
