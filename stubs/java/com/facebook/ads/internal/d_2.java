package com.facebook.ads.internal;

/** Stand-in for the Facebook Audience Network internal error (obfuscated AdErrorWrapper). */
public class d_2 {
    private final com.facebook.ads.AdError error;

    d_2(int code, String message) {
        this.error = new com.facebook.ads.AdError(code, message);
    }

    /** The public error for listeners. */
    public com.facebook.ads.AdError b() {
        return error;
    }
}
