package com.facebook.ads;

/** Stand-in for the Facebook Audience Network ad size (obfuscated AdSize), in dp. */
public class f {
    /** Standard 320x50 banner. */
    public static final f a = new f(320, 50);
    /** Interstitial size; has no fixed dimensions. */
    public static final f b = new f(0, 0);

    private final int width;
    private final int height;

    private f(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
