/*
 * Fixed public array of nine package names of other apps; being an array, its elements can be
 * overwritten by any caller.
 */
package me.amazing.assist.lock.utils;

@SuppressWarnings("WeakerAccess")
public class AppPackageList {

    public static final String[] packageNames = {
            "com.whatsapp",
            "com.instagram.android",
            "com.twitter.android",
            "com.facebook.orca",
            "com.facebook.katana",
            "com.snapchat.android",
            "com.android.mms",
            "com.android.messaging",
            "com.android.browser",
    };
}
