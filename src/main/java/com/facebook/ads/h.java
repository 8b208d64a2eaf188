package com.facebook.ads;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.d_2;
import com.facebook.ads.internal.f_2;
import com.facebook.ads.internal.h_2;
import com.facebook.ads.internal.m.v;

public class h implements a_2 {

    private static final f_2 a = f_2.ADS;
    private final Context b;
    private final String c;
    private com.facebook.ads.internal.b_2 d;
    private j g;
    private boolean e;
    /**
     * Set while the ad is being displayed; loading is not allowed then.
     */
    private boolean f_3;

    /**
     * @param context     The Context that will contain the interstitial
     * @param placementId The placement ID for the interstitial
     */
    public h(Context context, String placementId) {
        this.b = context;
        this.c = placementId;
    }

    private void a(String adm) {
        // Cleared at the start of each load, so c() stays false until the new ad reports in the
        // a(ad) callback below.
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
        final f adSize = f.b;

        final h_2 bannerType = v.a(adSize);
        d = new com.facebook.ads.internal.b_2(b, c, bannerType, com.facebook.ads.internal.l.a_2.INTERSTITIAL, adSize, a, 1, true);
        d.a(new com.facebook.ads.internal.c_2() {
            @Override
            public void a() {
                if (h.this.g != null) {
                    h.this.g.b(h.this);
                }
            }

            @Override
            public void a(View adView) {
            }

            @Override
            public void a(com.facebook.ads.internal.b.a_2 ad) {
                h.this.e = true;
                if (h.this.g != null) {
                    h.this.g.a(h.this);
                }
            }

            @Override
            public void a(d_2 error) {
                if (h.this.g != null) {
                    h.this.g.a(h.this, error.b());
                }
            }

            @Override
            public void b() {
                if (h.this.g != null) {
                    h.this.g.c(h.this);
                }
            }

            @Override
            public void c() {
                if (h.this.g != null) {
                    h.this.g.d(h.this);
                }
            }

            @Override
            public void d() {
                // Clearing the flag and releasing d here lets the next load go ahead.
                h.this.f_3 = false;
                if (h.this.d != null) {
                    h.this.d.c();
                    h.this.d = null;
                }

                if (h.this.g != null) {
                    h.this.g.e(h.this);
                }
            }
        });

        d.a(adm);
    }

    public void a() {
        a((String) null);
    }

    public void a(j listener) {
        this.g = listener;
    }

    public void b() {
        if (d != null) {
            d.c();
            d = null;
        }
        e = false;
    }

    public boolean c() {
        return e;
    }

    /**
     * Displays the interstitial ad if one is loaded.
     *
     * @return true if successful.
     */
    public boolean d() {
        // Showing without a loaded ad reports c_2.e to the listener and returns false instead of
        // throwing.
        if (!e) {
            if (g != null) {
                g.a(this, c_2.e);
            }
            return false;
        }

        d.b();
        // Loads are refused from here until the d() callback runs; e is cleared so the same ad
        // cannot be shown twice.
        f_3 = true;
        e = false;
        return true;
    }
}
