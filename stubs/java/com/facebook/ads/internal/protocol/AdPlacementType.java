package com.facebook.ads.internal.protocol;

/** Stand-in for the Facebook Audience Network placement type enum. */
public enum AdPlacementType {
    BANNER, INTERSTITIAL
}
