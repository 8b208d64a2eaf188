package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the Facebook Audience Network AdChoicesView: an empty view offline. */
public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
