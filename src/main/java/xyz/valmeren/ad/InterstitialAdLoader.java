/*
 * Fetches one interstitial for an ad place. load() reads the place's config through
 * AdConfigLoader, reuses a ready ad younger than the timeout, and otherwise requests a new one
 * from AdMob or Facebook according to the config's platform. Both platforms' callbacks stamp
 * loadTime and report to the single NativeAdListener, which destroy() clears while keeping the ad.
 */
package xyz.valmeren.ad;

import android.content.Context;

import com.abc.common.util.LogUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and holds one interstitial for an ad place, from AdMob or Facebook as its config says, and
 * is built only through Builder.build(). A loaded ad younger than the timeout is reused.
 */
public class InterstitialAdLoader {
    private Builder builder;
    private NativeAdListener listener;
    private AdConfig config;
    private InterstitialAd admobAd;
    private com.facebook.ads.InterstitialAd facebookAd;
    /**
     * Set on each successful load from either platform and compared with builder.timeout in
     * load(). It stays 0 until the first ad arrives.
     */
    private long loadTime = 0;

    private InterstitialAdLoader(Builder builder) {
        this.builder = builder;
    }

    private String getTag() {
        return getClass().getSimpleName();
    }

    private void notifyAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Each failure, including the missing-config case, is logged with the place before the
     * listener, if any, is told.
     */
    private void notifyAdFailed(int errorCode, String msg) {
        LogUtil.debug(getTag(), "Failed to load interstitial ad.\tErrorCode:" + errorCode + "\tErrorMessage:" + msg + "\t adPlace:" + builder.placement);
        if (listener != null) {
            listener.onAdFailed(errorCode, msg, builder.placement);
        }
    }

    /**
     * The earlier AdMob ad, if any, is simply replaced. Because admobAd is set right after loadAd,
     * isLoaded() reports the new ad as not ready until its load completes.
     */
    private void loadAdmobInterstitialAd(String adId) {
        final InterstitialAd ad = new InterstitialAd(builder.context);
        ad.setAdUnitId(adId);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loadTime = System.currentTimeMillis();
                notifyAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                notifyAdFailed(errorCode, "Admob error " + errorCode);
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
        admobAd = ad;
    }

    /**
     * The previous Facebook ad is destroyed before a new one is made, so its controller is
     * released. Clicks, impressions, display and dismissal are not passed on to the listener.
     */
    private void loadFacebookInterstitialAd(String adId) {
        if (facebookAd != null) {
            facebookAd.destroy();
        }
        final com.facebook.ads.InterstitialAd ad = new com.facebook.ads.InterstitialAd(builder.context, adId);
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad loadedAd) {
                loadTime = System.currentTimeMillis();
                notifyAdLoaded();
            }

            @Override
            public void onError(Ad failedAd, AdError error) {
                notifyAdFailed(error.getErrorCode(), error.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad clickedAd) {
            }

            @Override
            public void onLoggingImpression(Ad loggedAd) {
            }

            @Override
            public void onInterstitialDisplayed(Ad displayedAd) {
            }

            @Override
            public void onInterstitialDismissed(Ad dismissedAd) {
            }
        });
        ad.loadAd();
        facebookAd = ad;
    }

    /**
     * Only the ad of the config's platform is asked, and any platform other than admob is checked
     * as Facebook. A Facebook ad reads as not loaded once shown, because its show() clears the
     * loaded flag.
     */
    private boolean isLoaded() {
        if ("admob".equals(config.platform)) {
            return admobAd != null && admobAd.isLoaded();
        }
        return facebookAd != null && facebookAd.isAdLoaded();
    }

    /**
     * A missing config reports code -1; an ad of the same platform loaded within the timeout is
     * reused.
     */
    public void load() {
        // Read again on every call, so a config saved since the last load takes effect and a
        // disabled place gets null.
        config = AdConfigLoader.getAdConfig(builder.context, builder.placement);
        if (config == null) {
            notifyAdFailed(-1, "No ad config");
            return;
        }
        // With the default 30-minute timeout, an ad loaded 10 minutes ago gives 600000 <= 1800000
        // and is reused with an immediate onAdLoaded. One loaded 31 minutes ago is fetched again.
        if (isLoaded() && System.currentTimeMillis() - loadTime <= builder.timeout) {
            LogUtil.debug(getTag(), "Reuse loaded interstitial ad\t adPlace:" + builder.placement);
            notifyAdLoaded();
            return;
        }
        // Any other platform string loads nothing, and no callback follows.
        switch (config.platform) {
            case "admob":
                loadAdmobInterstitialAd(config.adId);
                break;
            case "facebook":
                loadFacebookInterstitialAd(config.adId);
                break;
        }
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener; the loaded ad is kept so a later load can reuse it until it expires.
     */
    public void destroy() {
        listener = null;
    }

    public static class Builder {
        private Context context;
        private String placement;
        /**
         * Every caller preloads: load() fetches the ad and holds it. Nothing shows it yet.
         */
        private boolean preload;
        /**
         * Milliseconds for which a loaded ad may be reused, measured from loadTime.
         */
        private long timeout;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPlacement(String adPlace) {
            this.placement = adPlace;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public InterstitialAdLoader build() {
            // A timeout of 0 means unset and is replaced by the default expiry.
            if (timeout == 0) {
                timeout = AdConstants.NATIVE_AD_EXPIRE_TIME;
            }
            return new InterstitialAdLoader(this);
        }
    }
}
