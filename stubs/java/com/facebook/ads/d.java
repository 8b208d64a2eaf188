package com.facebook.ads;

/** Stand-in for the Facebook Audience Network banner ad listener (obfuscated AdListener). */
public interface d {
    /** The ad has loaded. */
    void a(a_2 ad);

    /** The ad failed to load. */
    void a(a_2 ad, c_2 error);

    /** The ad was clicked. */
    void b(a_2 ad);

    /** The ad logged an impression. */
    void c(a_2 ad);
}
