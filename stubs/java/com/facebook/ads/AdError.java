package com.facebook.ads;

/** Stand-in for the Facebook Audience Network AdError (obfuscated getters). */
public class AdError {
    private final int code;
    private final String message;

    AdError(int code, String message) {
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
}
