package com.facebook.ads;

/** Stand-in for the Facebook Audience Network ad interface (obfuscated) implemented by g and h. */
public interface a_2 {
}
