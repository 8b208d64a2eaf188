package com.facebook.ads.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the Facebook Audience Network DisplayAdController: offline, a load with a
 * placement id succeeds with an ad that has no content and an empty id fails. Every callback is
 * posted to the main looper and dropped once c() has destroyed the controller.
 */
public class DisplayAdController {
    private static final String TAG = "AdController";

    private final Context context;
    private final String placementId;
    private final h_2 type;
    private final com.facebook.ads.internal.protocol.AdPlacementType placementType;
    private c_2 listener;

    /** The size, template, count and interstitial flag only matter to the real SDK's servers. */
    public DisplayAdController(Context context, String placementId, h_2 type,
               com.facebook.ads.internal.protocol.AdPlacementType placementType, com.facebook.ads.AdSize adSize,
               f_2 template, int adCount, boolean interstitial) {
        this.context = context;
        this.placementId = placementId;
        this.type = type;
        this.placementType = placementType;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a(String adm) {
        load();
    }

    /** Reloads an ad. */
    public void b(String adm) {
        load();
    }

    /**
     * Shows the loaded ad: a banner gets its view and then an impression; an interstitial is
     * displayed and, in a later message, dismissed.
     */
    public void b() {
        if (placementType == com.facebook.ads.internal.protocol.AdPlacementType.BANNER) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a(new com.facebook.ads.internal.view.c_2(context));
                    }
                    if (listener != null) {
                        listener.b();
                    }
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.c();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.d();
                            }
                        }
                    });
                }
            });
        }
    }

    /** Destroys the controller; pending callbacks are dropped. */
    public void c() {
        listener = null;
    }

    /** Pauses the controller. */
    public void d() {
        Log.d(TAG, "pause " + placementId);
    }

    /** Resumes the controller. */
    public void e() {
        Log.d(TAG, "resume " + placementId);
    }

    private void load() {
        Log.d(TAG, "load " + type + " " + placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(placementId)) {
                    listener.a(new d_2(1002, "Invalid placement"));
                } else {
                    listener.a(new com.facebook.ads.internal.b.a_2());
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
