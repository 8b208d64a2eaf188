package com.facebook.ads;

/** Stand-in for the Facebook Audience Network AdListener (obfuscated method names). */
public interface AdListener {
    /** The ad has loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError adError);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad logged an impression. */
    void c(Ad ad);
}
