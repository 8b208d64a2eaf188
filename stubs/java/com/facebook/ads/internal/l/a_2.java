package com.facebook.ads.internal.l;

/** Stand-in for the Facebook Audience Network placement type enum (obfuscated). */
public enum a_2 {
    BANNER, INTERSTITIAL
}
