package com.facebook.ads;

/** Stand-in for the Facebook Audience Network AdSize, in dp. */
public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize(320, 50);
    /** Interstitial size; has no fixed dimensions. */
    public static final AdSize INTERSTITIAL = new AdSize(0, 0);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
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
