package com.facebook.ads.internal.b;

/** Stand-in for the Facebook Audience Network loaded-ad adapter (obfuscated): no content. */
public class a_2 {
}
