package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the Facebook Audience Network NativeAdView template renderer. */
public final class NativeAdView {
    private NativeAdView() {
    }

    /** Renders the ad as a plain full-width view of the template's height. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        View view = new View(context);
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(type.heightDp * density)));
        return view;
    }

    /** Template heights in dp. */
    public enum Type {
        HEIGHT_100(100), HEIGHT_120(120), HEIGHT_300(300), HEIGHT_400(400);

        private final int heightDp;

        Type(int heightDp) {
            this.heightDp = heightDp;
        }
    }
}
