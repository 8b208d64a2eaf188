/*
 * Loads a native ad for one placement from AdMob or Facebook, whichever the AdConfig from
 * AdConfigLoader names, and hands it out as an Android View. A caller builds the loader with
 * Builder, sets a NativeAdListener, calls load(), and after onAdLoaded takes the view from
 * getAdView(); destroy() detaches and releases it. A Facebook ad is kept with its load timestamp
 * and reused until builder.timeout milliseconds pass. notifyAdLoaded turns it into either the SDK
 * template view or one of three inflated layouts. An AdMob platform gets a new express view on
 * every load(), and the view is stored only once it succeeds.
 */
package xyz.valmeren.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.common.util.LogUtil;
import com.abc.common.util.TimeUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Holds at most one cached Facebook ad and one AdMob view, and is built only through
 * Builder.build(). loadTime stays 0 until a Facebook success, so the first isOverTime() check
 * always reports expiry.
 */
public class NativeAdLoader {
    /**
     * Read-only settings from the Builder: context, placement, timeout, size and view type.
     */
    private Builder builder;
    /**
     * The Facebook view rebuilt by notifyAdLoaded; null while the platform is AdMob or nothing has
     * loaded.
     */
    private View adView;
    private NativeExpressAdView admobView;
    /**
     * Kept across destroy(), so a later load() can reuse it while it is still loaded and within
     * the timeout.
     */
    private NativeAd facebookAd;
    private NativeAdListener listener;
    /**
     * Wall-clock milliseconds of the last Facebook success, compared against builder.timeout in
     * isOverTime().
     */
    private long loadTime = 0;
    private boolean admobLoaded = false;
    /**
     * Set on each load(); the view generators read its platform to decide whether a Facebook view
     * can be built.
     */
    private AdConfig config;

    /**
     * 密度转换像素方法
     */
    private static int dpToPx(Context context, float dp) {
        // The cast truncates rather than rounds, e.g. 160 dp at density 2.625 gives 420 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Maps the four known AdMob error codes to their constant names; any other code comes back as
     * its decimal text, e.g. 7 gives "7".
     */
    private String getErrorCodeName(int errorCode) {
        String errorName = String.valueOf(errorCode);
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorName = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorName = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorName = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorName = "ERROR_CODE_NO_FILL";
                break;
        }
        return errorName;
    }

    /**
     * Starts an asynchronous Facebook load; results arrive only through the listener set below,
     * never as a return value.
     */
    private void loadFacebookNativeAd(String nativeAdId) {
        if (TextUtils.isEmpty(nativeAdId)) {
            LogUtil.debug(getTag(),
                    "Ad id is empty , do not load fb ad\t adPlace:" + builder.placement);
            return;
        }
        // A new NativeAd is created for every call, and the field is overwritten below, so only
        // the latest request is kept.
        final NativeAd ad = new NativeAd(builder.context, nativeAdId);
        ad.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                LogUtil.debug(getTag(),
                        "FB Native ad loaded.\t adPlace:" + builder.placement);
                // The timestamp is set before notifying so that a reuse check made from the
                // listener callback already sees the fresh load time.
                loadTime = System.currentTimeMillis();
                // With no context nothing can be inflated, so the loader stays silent, and the
                // listener gets neither success nor failure.
                if (builder.context != null) {
                    notifyAdLoaded();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.debug(getTag(),
                        "Failed to load facebook native ad.\tErrorCode:" + adError.getErrorCode()
                                + "\tErrorMessage:" + adError.getErrorMessage()
                                + "\t adPlace:" + builder.placement);
                // Passes Facebook's own error code and message unchanged, together with the
                // placement.
                if (listener != null) {
                    listener.onAdFailed(adError.getErrorCode(), adError.getErrorMessage(), builder.placement);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        ad.loadAd();
        // Assigned right after loadAd() returns, so facebookAd is non-null even while the load is
        // pending; callers use isAdLoaded() to tell the two states apart.
        facebookAd = ad;
        LogUtil.debug(getTag(),
                "loadFacebookNativeAd() ->\t nativeAdId:"
                        + nativeAdId + "\t adPlace:" + builder.placement);
    }

    /**
     * Fills the given layout from the cached Facebook ad. The layout must contain the cover, icon,
     * title, body, social context and call-to-action views, while the AdChoices container and
     * close button are optional.
     */
    private View inflateFacebookView(int layoutId) {
        NativeAd ad = facebookAd;
        // Inflating with a null root leaves the layout's root LayoutParams unused until a caller
        // adds the view to a parent.
        View adView = LayoutInflater.from(builder.context).inflate(layoutId, null, false);
        DynamicHeightImageView adCoverImage = adView.findViewById(R.id.native_ad_cover);
        ImageView adIcon = adView.findViewById(R.id.native_ad_icon);
        TextView adTitle = adView.findViewById(R.id.native_ad_title);
        TextView adBody = adView.findViewById(R.id.native_ad_body);
        TextView adSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        adSocialContext.setText(ad.getAdSocialContext());
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        adTitle.setText(ad.getAdTitle());
        adBody.setText(ad.getAdBody());
        // Add adChoices icon
        if (adChoicesContainer != null) {
            AdChoicesView adChoicesView = new AdChoicesView(builder.context, ad, true);
            adChoicesContainer.addView(adChoicesView);
        }
        // Download and display the ad icon.
        NativeAd.downloadAndDisplayImage(ad.getAdIcon(), adIcon);
        NativeAd.Image adImageSize = ad.getAdCoverImage();
        int width = adImageSize.getWidth();
        int height = adImageSize.getHeight();
        // Download and display the cover image.
        NativeAd.downloadAndDisplayImage(adImageSize, adCoverImage);
        // Sizes the cover by the image's aspect ratio, e.g. a 1200×628 image gives a ratio of
        // about 0.523 of the view's width.
        adCoverImage.setHeightRatio(1.0 * height / width);
        // Registers the whole inflated view, so any part of it can produce a click on the ad.
        ad.registerViewForInteraction(adView);
        View closeButton = adView.findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the host screen only when the button's context is an Activity; in
                    // any other context the tap does nothing.
                    if (v.getContext() instanceof Activity) {
                        ((Activity) v.getContext()).finish();
                    }
                }
            });
        }
        return adView;
    }

    /**
     * Creates a fresh express view for each call. The view is kept only in the success callback,
     * so a failed load leaves no view behind.
     */
    private void loadAdmobExpressNativeAd(String nativeAdId) {
        final int adWidth = builder.width;
        final int adHeight = builder.height;

        final NativeExpressAdView admobExpressAdView = new NativeExpressAdView(builder.context);
        admobExpressAdView.setAdUnitId(nativeAdId);
        // The default width is MATCH_PARENT (-1), which AdSize reads as full width; the height is
        // in dp, 160 by default.
        admobExpressAdView.setAdSize(new AdSize(adWidth, adHeight));
        admobExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                LogUtil.debug(getTag(),
                        "Admob onAdClosed\t adPlace:" + builder.placement);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.debug(getTag(),
                        "Failed to load admob express native ad.\terrorCode:" + errorCode + "\tadPlace:" + builder.placement);
                if (listener != null) {
                    listener.onAdFailed(errorCode, getErrorCodeName(errorCode), builder.placement);
                }
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.debug(getTag(),
                        "Admob onAdLeftApplication\t adPlace:" + builder.placement);
            }

            @Override
            public void onAdLoaded() {
                LogUtil.debug(getTag(),
                        "Admob onAdLoaded\t adPlace:" + builder.placement);
                admobLoaded = true;
                // admobView is set only on success, so getAdView() cannot return an AdMob view
                // before it has loaded.
                admobView = admobExpressAdView;
                notifyAdLoaded();
            }

            @Override
            public void onAdOpened() {
                LogUtil.debug(getTag(),
                        "Admob onAdOpened\t adPlace:" + builder.placement);
            }
        });
        // Reserves the ad's height in pixels before it loads, e.g. 160 dp at density 3.0 gives 480
        // px.
        admobExpressAdView.setMinimumHeight(dpToPx(builder.context, adHeight));
        // Builds the request with two registered test device ids.
        admobExpressAdView.loadAd(new AdRequest.Builder().addTestDevice("F144783E9C898DA7694434753C82A454")
                .addTestDevice("50FA188CF8236D24CF26871383A72554")
                .build());
        LogUtil.debug(getTag(),
                "loadAdmobExpressNativeAd() -> \tadUnitId:"
                        + nativeAdId + "\t adPlace:" + builder.placement);
    }

    /**
     * Detaches at most one view from its parent: when both are attached, the AdMob view is the one
     * removed.
     */
    private void removeAdView() {
        View v = null;
        if (adView != null && adView.getParent() != null) {
            v = adView;
        }
        if (admobView != null && admobView.getParent() != null) {
            v = admobView;
        }
        if (v != null) {
            // Assumes the parent is a ViewGroup; a failing cast or removal is printed and ignored,
            // so destroy() always carries on.
            try {
                ViewGroup parent = (ViewGroup) v.getParent();
                parent.removeView(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new view each time it is called, so a cached Facebook ad gets a fresh view on each
     * load(), and then tells the listener.
     */
    private void notifyAdLoaded() {
        // For AdMob, generateNativeAdView() returns null, so adView becomes null and getAdView()
        // falls back to admobView.
        adView = generateNativeAdView();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    /**
     * Produces a view only for the Facebook platform with an ad that has finished loading; every
     * other case gives null.
     */
    private View generateNativeAdView() {
        if (config != null) {
            switch (config.platform) {
                case "facebook":
                    if (facebookAd != null && facebookAd.isAdLoaded()) {
                        LogUtil.debug(getTag(), "generateNativeAdView facebook\t adPlace:" + builder.placement);
                        // A null viewType uses the SDK's rendered template sized by
                        // builder.adSize; the CUSTOM values inflate this module's layouts.
                        if (builder.viewType == null) {
                            return createFacebookDefaultView();
                        }
                        switch (builder.viewType) {
                            case CUSTOM_NORMAL:
                                return generateCustomNormalView();
                            case CUSTOM_LARGE:
                                return generateCustomLargeView();
                            case CUSTOM_FULLSCREEN:
                                return generateCustomFullscreenView();
                        }
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Repeats the platform and isAdLoaded() checks so it gives null rather than inflating from an unusable
     * ad.
     */
    private View generateCustomNormalView() {
        if (config != null) {
            switch (config.platform) {
                case "facebook":
                    if (facebookAd != null && facebookAd.isAdLoaded()) {
                        LogUtil.debug(getTag(), "generateNativeAdView facebook\t adPlace:" + builder.placement);
                        return inflateNormalView();
                    }
                    break;
            }
        }
        return null;
    }

    private View generateCustomLargeView() {
        if (config != null) {
            switch (config.platform) {
                case "facebook":
                    if (facebookAd != null && facebookAd.isAdLoaded()) {
                        LogUtil.debug(getTag(), "generateNativeAdView facebook\t adPlace:" + builder.placement);
                        return inflateLargeView();
                    }
                    break;
            }
        }
        return null;
    }

    private View generateCustomFullscreenView() {
        if (config != null) {
            switch (config.platform) {
                case "facebook":
                    if (facebookAd != null && facebookAd.isAdLoaded()) {
                        LogUtil.debug(getTag(), "generateNativeAdView facebook\t adPlace:" + builder.placement);
                        return inflateFullscreenView();
                    }
                    break;
            }
        }
        return null;
    }

    /**
     * Renders the ad with the template height that calculateAdSize picked from the screen height.
     */
    private View createFacebookDefaultView() {
        return NativeAdView.render(builder.context, facebookAd, builder.adSize);
    }

    private View inflateNormalView() {
        return inflateFacebookView(R.layout.adtoolkit_fb_native_ad);
    }

    private View inflateLargeView() {
        return inflateFacebookView(R.layout.adtoolkit_fb_native_ad_large);
    }

    private View inflateFullscreenView() {
        return inflateFacebookView(R.layout.adtoolkit_fb_native_ad_fullscreen);
    }

    /**
     * Expired means strictly more than builder.timeout milliseconds since loadTime, e.g. with a 30
     * 000 ms timeout, 30 001 ms has expired and 30 000 ms has not.
     */
    private boolean isOverTime() {
        long time = System.currentTimeMillis() - loadTime;
        boolean isOverTime = time > builder.timeout;
        LogUtil.debug(getTag(),
                "距离上次原生广告加载成功已经逝去了"
                        + TimeUtil.formatDuration(time) + ",isOverTime:" + isOverTime + "\t adPlace:" + builder.placement);
        return isOverTime;
    }

    private String getTag() {
        return getClass().getSimpleName();
    }

    /**
     * Each call re-reads the config for the placement, so the platform can change between calls.
     * Results always arrive through the listener.
     */
    public void load() {
        config = AdConfigLoader.getAdConfig(builder.context, builder.placement);
        if (config == null) {
            LogUtil.debug(getTag(), "No ad config, no need to load native ad\t adPlace:" + builder.placement);
            if (listener != null) {
                // The code -1 stands for a missing config and is separate from the SDK error
                // codes.
                listener.onAdFailed(-1, "No ad config", builder.placement);
            }
            return;
        }
        // A platform value other than "admob" or "facebook" starts no load and calls no listener.
        switch (config.platform) {
            case "admob":
                loadAdmobExpressNativeAd(config.adId);
                break;
            case "facebook":
                // Reuse a cached Facebook ad unless it has expired or isn't loaded
                if (isOverTime() || facebookAd == null || !facebookAd.isAdLoaded()) {
                    loadFacebookNativeAd(config.adId);
                } else {
                    // A cache hit with no context notifies nothing, as in the Facebook success
                    // callback.
                    if (builder.context != null) {
                        notifyAdLoaded();
                    }
                }
                break;
        }
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener and both views and destroys the AdMob view, but keeps facebookAd and
     * loadTime for reuse by a later load().
     */
    public void destroy() {
        removeAdView();
        listener = null;
        adView = null;
        admobLoaded = false;
        if (admobView != null) {
            admobView.destroy();
            admobView = null;
        }
    }

    /**
     * Prefers the Facebook view; adView is null for AdMob, so the loaded express view is returned
     * instead, and null while nothing has loaded.
     */
    public View getAdView() {
        if (adView != null) {
            return adView;
        } else if (admobView != null) {
            return admobView;
        }
        return null;
    }

    /**
     * Private so that instances come only from Builder.build(), which fills in timeout and adSize
     * first.
     */
    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Picks how a Facebook ad is shown; only null and the CUSTOM values have branches in
     * generateNativeAdView.
     */
    public enum ViewType {
        DEFAULT, CUSTOM_NORMAL, CUSTOM_LARGE, CUSTOM_FULLSCREEN
    }

    public static class Builder {
        private Context context;
        /**
         * Cache lifetime in milliseconds; 0 is replaced by the default in build().
         */
        private long timeout;
        private String placement;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        /**
         * AdMob express height in dp, used for AdSize and for the minimum height.
         */
        private int height = 160;
        private ViewType viewType = ViewType.CUSTOM_NORMAL;
        /**
         * Template height for the rendered Facebook view; only build() fills it in, from the
         * screen height.
         */
        private NativeAdView.Type adSize;

        public Builder(Context context) {
            this.context = context;
        }

        private NativeAdView.Type calculateAdSize(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Converts the screen height to dp and keeps 36% of it. density leaves out the user's
            // font scale. For example, 1920 px at 3.0 gives 640 dp × 0.36 = 230, which selects
            // HEIGHT_120, while at least 834 dp is needed to reach HEIGHT_300.
            int maxAdHeight = (int) (metrics.heightPixels / metrics.density * 0.36);
            NativeAdView.Type type;
            // Checked from largest to smallest, so the first threshold not above the budget wins.
            if (400 <= maxAdHeight) {
                type = NativeAdView.Type.HEIGHT_400;
            } else if (300 <= maxAdHeight) {
                type = NativeAdView.Type.HEIGHT_300;
            } else if (120 <= maxAdHeight) {
                type = NativeAdView.Type.HEIGHT_120;
            } else {
                type = NativeAdView.Type.HEIGHT_100;
            }

            LogUtil.debug(context.getClass().getSimpleName(), "densityDpi:" + metrics.densityDpi
                    + "\ndensity:" + metrics.density
                    + "\nscaledDensity:" + metrics.scaledDensity
                    + "\nheightPixels:" + metrics.heightPixels
                    + "\nheightDps:" + (metrics.heightPixels / metrics.density)
                    + "\nmaxAdHeightDp:" + maxAdHeight
                    + "\nNativeAdView.Type:" + type + "\n");
            return type;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setPlacement(String adPlace) {
            this.placement = adPlace;
            return this;
        }

        public Builder setViewType(ViewType viewType) {
            this.viewType = viewType;
            return this;
        }

        public NativeAdLoader build() {
            // Only exactly 0 gets the default expiry; any other value, negative included, is used
            // as given.
            if (timeout == 0) {
                timeout = AdConstants.NATIVE_AD_EXPIRE_TIME;
            }
            if (adSize == null) {
                // Needs a non-null context, because its display metrics decide the template
                // height.
                adSize = calculateAdSize(context);
            }
            return new NativeAdLoader(this);
        }
    }


}
