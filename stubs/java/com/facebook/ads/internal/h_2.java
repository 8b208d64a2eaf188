package com.facebook.ads.internal;

/** Stand-in for the Facebook Audience Network banner/placement type enum (obfuscated). */
public enum h_2 {
    BANNER_320_50, INTERSTITIAL
}
