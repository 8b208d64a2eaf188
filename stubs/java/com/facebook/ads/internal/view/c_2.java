package com.facebook.ads.internal.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for the Facebook Audience Network banner ad view (obfuscated): a plain "Ad" label. */
public class c_2 extends TextView {
    public c_2(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }
}
