package xyz.valmeren.ad;

/**
 * Told when an ad place has loaded or failed.
 */
public interface NativeAdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode, String msg, String adPlace);
}
