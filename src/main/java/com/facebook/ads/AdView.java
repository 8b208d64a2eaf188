/*
 * Banner view that hosts one ad. The constructor rejects a null or interstitial size, builds a
 * DisplayAdController for a BANNER placement and registers a callback. That callback's handlers
 * pass clicks, errors and impressions to the optional AdListener, and install each presented view
 * as the only child before reporting onAdLoaded. loadAd() goes through a(String), which calls the
 * controller's a(String) on the first call and b(String) after that. Window visibility changes go
 * to the controller, configuration changes reapply v.a to the shown view, and destroy() releases
 * the controller and removes the children.
 */
package com.facebook.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.DisplayAdController;
import com.facebook.ads.internal.d_2;
import com.facebook.ads.internal.f_2;
import com.facebook.ads.internal.h_2;
import com.facebook.ads.internal.m.v;
import com.facebook.ads.internal.protocol.AdPlacementType;

public class AdView extends RelativeLayout implements Ad {
    private static final f_2 a = f_2.ADS;
    /**
     * destroy() sets this to null, which is why the callbacks and the other methods check it
     * before use.
     */
    private DisplayAdController e;
    private final AdSize c;
    /**
     * Set once the first load has started and never cleared by destroy(), so after a first load a
     * later a(...) on a destroyed view finds e null and does nothing.
     */
    private volatile boolean h;
    private final String d;
    /**
     * The view last passed to the callback's a(View), kept so onConfigurationChanged can reapply
     * v.a to it; destroy() clears it.
     */
    private View g_3;

    private final DisplayMetrics b;
    private AdListener f_3;

    /**
     * @param context     The Context that will contain the banner
     * @param placementId The placement ID for the banner
     * @param adSize      The size of the banner
     * @throws IllegalArgumentException if adSize is null or not a banner size
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);

        // INTERSTITIAL is the size InterstitialAd uses, so it is rejected here.
        if (adSize == null || adSize == AdSize.INTERSTITIAL) {
            throw new IllegalArgumentException("adSize");
        }

        // Read once here; both v.a calls receive these same metrics.
        b = getContext().getResources().getDisplayMetrics();

        this.c = adSize;
        this.d = placementId;

        h_2 bannerType = v.a(adSize);

        e = new DisplayAdController(context, placementId, bannerType, AdPlacementType.BANNER, adSize, a, 1, false);
        e.a(new com.facebook.ads.internal.c_2() {
            @Override
            public void a() {
                if (AdView.this.f_3 != null) {
                    AdView.this.f_3.onAdClicked(AdView.this);
                }
            }

            @Override
            public void a(View adView) {
                if (adView == null) {
                    throw new IllegalStateException("Cannot present null view");
                }
                AdView.this.g_3 = adView;
                // Clearing first keeps the presented view as the only child, so a second
                // presentation replaces the first instead of stacking beside it.
                AdView.this.removeAllViews();
                AdView.this.addView(AdView.this.g_3);
                // Here v.a runs only for views of the internal view c_2 type, while
                // onConfigurationChanged applies it to any presented view.
                if (AdView.this.g_3 instanceof com.facebook.ads.internal.view.c_2) {
                    v.a(AdView.this.b, AdView.this.g_3, AdView.this.c);
                }

                if (AdView.this.f_3 != null) {
                    AdView.this.f_3.onAdLoaded(AdView.this);
                }
            }

            @Override
            public void a(com.facebook.ads.internal.b.a_2 ad) {
                if (AdView.this.e != null) {
                    AdView.this.e.b();
                }
            }

            @Override
            public void a(d_2 error) {
                if (AdView.this.f_3 != null) {
                    AdView.this.f_3.onError(AdView.this, error.b());
                }
            }

            @Override
            public void b() {
                if (AdView.this.f_3 != null) {
                    AdView.this.f_3.onLoggingImpression(AdView.this);
                }
            }
        });
    }

    // The first call loads the ad, later calls reload it
    private void a(String adm) {
        if (!h) {
            e.a(adm);
            h = true;
        } else if (e != null) {
            e.b(adm);
        }
    }

    public void loadAd() {
        a(null);
    }

    public void destroy() {
        if (e != null) {
            e.c();
            e = null;
        }
        removeAllViews();

        g_3 = null;
    }

    public String getPlacementId() {
        return d;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (g_3 != null) {
            v.a(b, g_3, c);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (e != null) {
            // INVISIBLE matches neither branch, so only VISIBLE and GONE reach the controller.
            if (visibility == VISIBLE) {
                e.e();
            } else if (visibility == GONE) {
                e.d();
            }
        }
    }

    public void setAdListener(AdListener listener) {
        this.f_3 = listener;
    }
}
