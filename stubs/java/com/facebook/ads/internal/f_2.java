package com.facebook.ads.internal;

/** Stand-in for the Facebook Audience Network ad-format template enum (obfuscated). */
public enum f_2 {
    ADS
}
