package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Google Mobile Ads InterstitialAd: offline, a load with an ad unit id succeeds
 * with an ad that has no content and an empty id fails with ERROR_CODE_INVALID_REQUEST. Outcomes
 * are posted to the main looper.
 */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Starts a load; isLoaded() stays false until the load reports success. */
    public void loadAd(AdRequest request) {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (listener != null) {
                        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }
}
