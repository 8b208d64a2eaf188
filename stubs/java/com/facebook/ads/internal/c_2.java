package com.facebook.ads.internal;

import android.view.View;

/** Stand-in for the Facebook Audience Network controller listener (obfuscated): no-op defaults. */
public abstract class c_2 {
    /** The ad was clicked. */
    public void a() {
    }

    /** A banner ad view is ready to be shown. */
    public void a(View adView) {
    }

    /** The ad has loaded. */
    public void a(com.facebook.ads.internal.b.a_2 ad) {
    }

    /** The ad failed to load. */
    public void a(d_2 error) {
    }

    /** The ad logged an impression. */
    public void b() {
    }

    /** The interstitial is displayed. */
    public void c() {
    }

    /** The interstitial was dismissed. */
    public void d() {
    }
}
