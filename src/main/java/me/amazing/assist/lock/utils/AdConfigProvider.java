/*
 * Maps an ad placement name to an ad configuration for the ad library, reading the unit id from a
 * string resource and pairing it with a platform string. Each of the six known placements has its
 * own resource id, and every returned config is enabled. A null or empty placement yields null
 * instead of a config.
 */
package me.amazing.assist.lock.utils;

import android.content.Context;
import android.text.TextUtils;

import com.app.lock.privacy.protect.free.R;

import xyz.valmeren.ad.AdConfig;

public class AdConfigProvider implements xyz.valmeren.ad.AdConfigProvider {

    @Override
    public AdConfig getAdConfig(Context context, String adPlace) {

        if (adPlace == null || TextUtils.isEmpty(adPlace))
            return null;

        AdConfig adConfig = new AdConfig();
        adConfig.adPlace = adPlace;
        adConfig.enable = true;
        // An unknown placement such as "banner" still returns an enabled config carrying that
        // placement name, with adId and platform left unassigned.
        switch (adPlace) {
            case "interstitial_in_locked_page":
                adConfig.adId = context.getString(R.string.admob_interstitial_unit_id_in_locked_page);
                adConfig.platform = "admob";
                break;
            case "interstitial_in_main":
                adConfig.adId = context.getString(R.string.admob_interstitial_unit_id_in_main);
                adConfig.platform = "admob";
                break;
            case "interstitial_in_main_backup":
                // Each backup placement uses a different platform string from its primary
                // placement, so a fallback loads from another network.
                adConfig.adId = context.getString(R.string.facebook_interstitial_unit_id_in_main_backup);
                adConfig.platform = "facebook";
                break;
            case "native_in_main_app_list":
                adConfig.adId = context.getString(R.string.admob_native_ad_id_in_main_app_list);
                adConfig.platform = "admob";
                break;
            case "native_in_main_app_list_backup":
                adConfig.adId = context.getString(R.string.facebook_native_ad_id_in_main_app_list_backup);
                adConfig.platform = "facebook";
                break;
            case "native_in_locked_page":
                adConfig.adId = context.getString(R.string.facebook_native_ad_id_in_locked_page);
                adConfig.platform = "facebook";
                break;
        }

        return adConfig;
    }
}
