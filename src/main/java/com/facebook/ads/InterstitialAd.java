package com.facebook.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.DisplayAdController;
import com.facebook.ads.internal.d_2;
import com.facebook.ads.internal.f_2;
import com.facebook.ads.internal.h_2;
import com.facebook.ads.internal.m.v;
import com.facebook.ads.internal.protocol.AdPlacementType;

public class InterstitialAd implements Ad {

    private static final f_2 a = f_2.ADS;
    private final Context b;
    private final String c;
    private DisplayAdController d;
    private InterstitialAdListener g;
    private boolean e;
    /**
     * Set while the ad is being displayed; loading is not allowed then.
     */
    private boolean f_3;

    /**
     * @param context     The Context that will contain the interstitial
     * @param placementId The placement ID for the interstitial
     */
    public InterstitialAd(Context context, String placementId) {
        this.b = context;
        this.c = placementId;
    }

    private void a(String adm) {
        // Cleared at the start of each load, so isAdLoaded() stays false until the new ad reports in
        // the a(ad) callback below.
        e = false;
        // f_3 is cleared only in the listener's d() callback, so a new load must wait for that.
        if (f_3) {
            throw new IllegalStateException("InterstitialAd cannot be loaded while being displayed. "
                    + "Make sure your adapter calls adapterListener.onInterstitialDismissed().");
        }

        // Each load builds a new controller; the previous one is released first.
        if (d != null) {
            d.c();
            d = null;
        }
        final AdSize adSize = AdSize.INTERSTITIAL;

        final h_2 bannerType = v.a(adSize);
        d = new DisplayAdController(b, c, bannerType, AdPlacementType.INTERSTITIAL, adSize, a, 1, true);
        d.a(new com.facebook.ads.internal.c_2() {
            @Override
            public void a() {
                if (InterstitialAd.this.g != null) {
                    InterstitialAd.this.g.onAdClicked(InterstitialAd.this);
                }
            }

            @Override
            public void a(View adView) {
            }

            @Override
            public void a(com.facebook.ads.internal.b.a_2 ad) {
                InterstitialAd.this.e = true;
                if (InterstitialAd.this.g != null) {
                    InterstitialAd.this.g.onAdLoaded(InterstitialAd.this);
                }
            }

            @Override
            public void a(d_2 error) {
                if (InterstitialAd.this.g != null) {
                    InterstitialAd.this.g.onError(InterstitialAd.this, error.b());
                }
            }

            @Override
            public void b() {
                if (InterstitialAd.this.g != null) {
                    InterstitialAd.this.g.onLoggingImpression(InterstitialAd.this);
                }
            }

            @Override
            public void c() {
                if (InterstitialAd.this.g != null) {
                    InterstitialAd.this.g.onInterstitialDisplayed(InterstitialAd.this);
                }
            }

            @Override
            public void d() {
                // Clearing the flag and releasing d here lets the next load go ahead.
                InterstitialAd.this.f_3 = false;
                if (InterstitialAd.this.d != null) {
                    InterstitialAd.this.d.c();
                    InterstitialAd.this.d = null;
                }

                if (InterstitialAd.this.g != null) {
                    InterstitialAd.this.g.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });

        d.a(adm);
    }

    public void loadAd() {
        a(null);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.g = listener;
    }

    public void destroy() {
        if (d != null) {
            d.c();
            d = null;
        }
        e = false;
    }

    public boolean isAdLoaded() {
        return e;
    }

    /**
     * Displays the interstitial ad if one is loaded.
     *
     * @return true if successful.
     */
    public boolean show() {
        // Showing without a loaded ad reports AdError.INTERNAL_ERROR to the listener and returns
        // false instead of throwing.
        if (!e) {
            if (g != null) {
                g.onError(this, AdError.INTERNAL_ERROR);
            }
            return false;
        }

        d.b();
        // Loads are refused from here until the d() callback runs; e is cleared so the same
        // ad cannot be shown twice.
        f_3 = true;
        e = false;
        return true;
    }
}
