package com.facebook.ads;

/** Stand-in for the Facebook Audience Network AdError: the public error type c_2 under its named form. */
public class AdError extends c_2 {

    AdError(int code, String message) {
        super(code, message);
    }
}
