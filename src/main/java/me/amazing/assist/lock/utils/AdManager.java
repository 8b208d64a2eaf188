/*
 * Lazily builds and caches one loader per ad placement, keeping interstitial and native loaders in
 * separate maps behind a lazily created shared instance. The named getters pass fixed placement
 * strings to the two generic lookups. On first request, a lookup builds a loader with the
 * library's builder and the application instance, then reuses it afterwards. Interstitial loaders
 * preload, and native loaders all get a six-minute timeout.
 */
package me.amazing.assist.lock.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.amazing.assist.lock.MainApp;

import xyz.valmeren.ad.InterstitialAdLoader;
import xyz.valmeren.ad.NativeAdLoader;

public class AdManager {

    private Map<String, InterstitialAdLoader> interstitialAds;
    private Map<String, NativeAdLoader> nativeAds;

    /**
     * Created on the first getInstance call; the public constructor still allows separate
     * instances with their own empty maps.
     */
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdManager() {

        interstitialAds = new HashMap<>();
        nativeAds = new HashMap<>();
    }

    public InterstitialAdLoader getInterstitialAd(String adPlace) {

        if (TextUtils.isEmpty(adPlace))
            return null;

        InterstitialAdLoader ad = interstitialAds.get(adPlace);
        // A placement not in the switch leaves ad null and stores that null; a stored null reads
        // back as null, so every later call for that placement runs the switch again and returns
        // null.
        if (ad == null) {

            MainApp app = MainApp.getInstance();

            switch (adPlace){
                case "interstitial_in_locked_page":
                    // TimeUnit.SECONDS.toMillis(1) is 1000 ms, a short wait for the locked-page
                    // interstitial; the other two interstitial placements set no timeout here.
                    ad = new InterstitialAdLoader.Builder(app)
                            .setPlacement(adPlace)
                            .setPreload(true)
                            .setTimeout(TimeUnit.SECONDS.toMillis(1))
                            .build();
                    break;
                case "interstitial_in_main":
                    ad = new InterstitialAdLoader.Builder(app)
                            .setPlacement(adPlace)
                            .setPreload(true)
                            .build();
                    break;
                case "interstitial_in_main_backup":
                    ad = new InterstitialAdLoader.Builder(app)
                            .setPlacement(adPlace)
                            .setPreload(true)
                            .build();
                    break;
            }

            interstitialAds.put(adPlace, ad);
        }

        return ad;
    }

    public InterstitialAdLoader getInterstitialInLockedPage() {
        return getInterstitialAd("interstitial_in_locked_page");
    }

    public NativeAdLoader getNativeAd(String adPlace) {

        if (TextUtils.isEmpty(adPlace))
            return null;

        NativeAdLoader nativeAd = nativeAds.get(adPlace);
        // Same caching rule as getInterstitialAd: an unknown placement stores and returns null.
        if (nativeAd == null) {

            MainApp app = MainApp.getInstance();

            switch (adPlace) {
                case "native_in_locked_page":
                    // Each native placement gets 360000 ms (six minutes); only the locked-page one
                    // sets the CUSTOM_NORMAL view type.
                    nativeAd = new NativeAdLoader.Builder(app)
                            .setPlacement(adPlace)
                            .setTimeout(TimeUnit.MINUTES.toMillis(6))
                            .setViewType(NativeAdLoader.ViewType.CUSTOM_NORMAL)
                            .build();
                    break;
                case "native_in_main_app_list":
                    nativeAd = new NativeAdLoader.Builder(app)
                            .setPlacement(adPlace)
                            .setTimeout(TimeUnit.MINUTES.toMillis(6))
                            .build();
                    break;
                case "native_in_main_app_list_backup":
                    nativeAd = new NativeAdLoader.Builder(app)
                            .setPlacement(adPlace)
                            .setTimeout(TimeUnit.MINUTES.toMillis(6))
                            .build();
                    break;
            }
            nativeAds.put(adPlace, nativeAd);
        }
        return nativeAd;
    }

    public InterstitialAdLoader getInterstitialInMain() {
        return getInterstitialAd("interstitial_in_main");
    }

    public InterstitialAdLoader getInterstitialInMainBackup() {
        return getInterstitialAd("interstitial_in_main_backup");
    }

    @SuppressWarnings("unused")
    public NativeAdLoader getNativeInLockedPage() {
        return getNativeAd("native_in_locked_page");
    }

    public NativeAdLoader getNativeInMainAppList() {
        return getNativeAd("native_in_main_app_list");
    }

    public NativeAdLoader getNativeInMainAppListBackup() {
        return getNativeAd("native_in_main_app_list_backup");
    }
}
