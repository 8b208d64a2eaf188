package com.facebook.ads;

/** Stand-in for the Facebook Audience Network AdError. */
public class AdError {
    /** Reported when an interstitial is shown before it has loaded. */
    public static final AdError INTERNAL_ERROR = new AdError(2001, "Internal Error");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
