package com.facebook.ads;

/** Stand-in for the Facebook Audience Network Ad interface. */
public interface Ad {
}
