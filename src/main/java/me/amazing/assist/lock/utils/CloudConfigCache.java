/*
 * Caches a cloud ad-configuration result in a private shared preferences file as JSON, along with
 * the time it was stored. The cached result is handed back only while that time is less than one
 * day old. cacheAdConfig writes both values; getCachedAdConfig checks freshness first, then parses
 * the JSON back into the generic result type with fastjson.
 */
package me.amazing.assist.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.abc.common.entity.CloudResult;
import com.abc.common.log.Logger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.concurrent.TimeUnit;

import me.amazing.assist.lock.MainApp;

import xyz.valmeren.ad.AdConfig;

public class CloudConfigCache {

    private static final String PREF_KEY_JSON_AD_CONFIG = "PREF_KEY_JSON_AD_CONFIG";
    private static final String PREF_KEY_CACHE_TIME_FOR_AD_CONFIG = "PREF_KEY_CACHE_TIME_FOR_AD_CONFIG";

    public static CloudResult<AdConfig> getCachedAdConfig() {

        if (isCacheFresh(PREF_KEY_CACHE_TIME_FOR_AD_CONFIG)) {
            String json = getStringPref(PREF_KEY_JSON_AD_CONFIG);
            if (!TextUtils.isEmpty(json)) {
                // The anonymous TypeReference keeps the full generic type, so nested entries are
                // parsed as AdConfig and not as plain maps.
                CloudResult<AdConfig> result = JSON.parseObject(json, new TypeReference<CloudResult<AdConfig>>() {
                });
                Logger.d(getTag(), "getCacheAdConfig()-> " + result);
                return result;
            }
        }
        // Returns null when the entry is stale, was never stored or is empty; stale JSON stays in
        // the file.
        return null;
    }

    public static void cacheAdConfig(CloudResult<AdConfig> result) {
        cacheResult(PREF_KEY_JSON_AD_CONFIG, PREF_KEY_CACHE_TIME_FOR_AD_CONFIG, result);
    }

    private static String getTag() {
        return CloudConfigCache.class.getSimpleName();
    }

    private static <T> void cacheResult(String prefKeyAppConfig, String prefKeyCacheTimeForAppConfig, CloudResult<T> result) {
        // Null or empty results are never cached, so an earlier good entry and its timestamp
        // survive a failed fetch.
        if (result != null && result.results != null && !result.results.isEmpty()) {
            putLongPref(prefKeyCacheTimeForAppConfig, System.currentTimeMillis());
            putStringPref(prefKeyAppConfig, JSON.toJSONString(result));
            Logger.d(getTag(), "cacheCloudData()->" + result);
        }
    }

    private static String getStringPref(String key) {
        return getPrefs().getString(key, null);
    }

    private static void putStringPref(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    private static boolean isCacheFresh(String key) {
        // A missing timestamp reads as 0, which is far older than a day; for an entry stored at
        // time T, a read at T plus 23 hours is fresh and a read at T plus 25 hours is not.
        long timeSpent = System.currentTimeMillis() - getLongPref(key);
        return timeSpent < TimeUnit.DAYS.toMillis(1L);
    }

    private static long getLongPref(String key) {
        return getPrefs().getLong(key, 0L);
    }

    private static void putLongPref(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    private static SharedPreferences getPrefs() {
        return MainApp.getInstance().getSharedPreferences("PREF_NAME_LEANCLOUD", Context.MODE_PRIVATE);
    }
}
