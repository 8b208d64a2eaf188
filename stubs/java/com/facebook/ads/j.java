package com.facebook.ads;

/** Stand-in for the Facebook Audience Network interstitial listener (obfuscated). */
public interface j extends d {
    /** The interstitial is displayed. */
    void d(a_2 ad);

    /** The interstitial was dismissed. */
    void e(a_2 ad);
}
