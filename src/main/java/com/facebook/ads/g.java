package com.facebook.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.internal.d_2;
import com.facebook.ads.internal.f_2;
import com.facebook.ads.internal.h_2;
import com.facebook.ads.internal.m.v;

public class g extends RelativeLayout implements a_2 {
    private static final f_2 a = f_2.ADS;
    private com.facebook.ads.internal.b_2 e;
    private final f c;
    private volatile boolean h;
    private final String d;
    private View g_3;

    private final DisplayMetrics b;
    private d f_3;

    /**
     * @param context     The Context that will contain the banner
     * @param placementId The placement ID for the banner
     * @param adSize      The size of the banner
     * @throws IllegalArgumentException if adSize is null or not a banner size
     */
    public g(Context context, String placementId, f adSize) {
        super(context);

        // f.b is the size h uses for interstitials, so it is rejected here.
        if (adSize == null || adSize == f.b) {
            throw new IllegalArgumentException("adSize");
        }

        // Kept for resizing the ad view when it is added and on each configuration change.
        b = getContext().getResources().getDisplayMetrics();

        this.c = adSize;
        this.d = placementId;

        h_2 bannerType = v.a(adSize);

        e = new com.facebook.ads.internal.b_2(context, placementId, bannerType, com.facebook.ads.internal.l.a_2.BANNER, adSize, a, 1, false);
        e.a(new com.facebook.ads.internal.c_2() {
            @Override
            public void a() {
                // The listener is optional; every callback checks it for null.
                if (g.this.f_3 != null) {
                    g.this.f_3.b(g.this);
                }
            }

            @Override
            public void a(View adView) {
                // A null view fails loudly rather than leaving the banner empty.
                if (adView == null) {
                    throw new IllegalStateException("Cannot present null view");
                }
                g.this.g_3 = adView;
                // Only the latest ad view is kept in the layout.
                g.this.removeAllViews();
                g.this.addView(g.this.g_3);
                if (g.this.g_3 instanceof com.facebook.ads.internal.view.c_2) {
                    v.a(g.this.b, g.this.g_3, g.this.c);
                }

                if (g.this.f_3 != null) {
                    g.this.f_3.a(g.this);
                }
            }

            @Override
            public void a(com.facebook.ads.internal.b.a_2 ad) {
                if (g.this.e != null) {
                    g.this.e.b();
                }
            }

            @Override
            public void a(d_2 error) {
                if (g.this.f_3 != null) {
                    g.this.f_3.a(g.this, error.b());
                }
            }

            @Override
            public void b() {
                if (g.this.f_3 != null) {
                    g.this.f_3.c(g.this);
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

    public void a() {
        a(null);
    }

    public void b() {
        // After this e stays null, so visibility changes are no longer forwarded and a reload
        // after the first load does nothing.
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

        // Resized only once an ad view has been added.
        if (g_3 != null) {
            v.a(b, g_3, c);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (e != null) {
            // INVISIBLE is not forwarded; only VISIBLE and GONE reach e.
            if (visibility == VISIBLE) {
                e.e();
            } else if (visibility == GONE) {
                e.d();
            }
        }
    }

    public void setAdListener(d listener) {
        this.f_3 = listener;
    }
}
