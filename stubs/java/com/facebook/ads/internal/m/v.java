package com.facebook.ads.internal.m;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.internal.h_2;

/** Stand-in for the Facebook Audience Network size utilities (obfuscated). */
public final class v {
    private v() {
    }

    /** The placement type for an ad size. */
    public static h_2 a(AdSize adSize) {
        return adSize == AdSize.INTERSTITIAL ? h_2.INTERSTITIAL : h_2.BANNER_320_50;
    }

    /** Sizes the view to the ad size, converting dp to pixels. */
    public static void a(DisplayMetrics metrics, View view, AdSize adSize) {
        int width = Math.round(adSize.getWidth() * metrics.density);
        int height = Math.round(adSize.getHeight() * metrics.density);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
