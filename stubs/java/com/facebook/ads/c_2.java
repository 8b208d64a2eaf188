package com.facebook.ads;

/** Stand-in for the Facebook Audience Network public error type (obfuscated AdError). */
public class c_2 {
    /** Internal error, reported when an interstitial is shown before it has loaded. */
    public static final c_2 e = new c_2(2001, "Internal Error");

    private final int code;
    private final String message;

    public c_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int a() {
        return code;
    }

    /** The error message. */
    public String b() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
