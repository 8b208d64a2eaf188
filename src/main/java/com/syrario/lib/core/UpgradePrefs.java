/*
 * Static wrapper around one private SharedPreferences file named AppUpgrade. It holds the
 * LeanCloud credentials, cache time, last request time, and the latest version code and message.
 * init() must be called before any getter or setter, because prefs stays null until then;
 * AppUpgrader.saveOptions calls it first. Each setter writes one key with apply(), which updates
 * the in-memory values at once and writes to disk asynchronously.
 */
package com.syrario.lib.core;

import android.content.Context;
import android.content.SharedPreferences;

class UpgradePrefs {
    /**
     * Static, so every caller shares it and a later init() replaces it.
     */
    private static SharedPreferences prefs;

    private static SharedPreferences prefs() {
        return prefs;
    }

    public static void init(final Context context) {
        prefs = context.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE);
    }

    /**
     * LeanCloud AppID
     *
     * @return leanCloudId
     */
    public static String getLeanCloudId() {
        return prefs().getString("PREF_KEY_LEAN_CLOUD_ID", "");
    }

    /**
     * LeanCloud AppKey
     *
     * @return leanCloudKey
     */
    public static String getLeanCloudKey() {
        return prefs().getString("PREF_KEY_LEAN_CLOUD_KEY", "");
    }

    /**
     * 最新App版本号
     *
     * @return latestVersionCode
     */
    public static int getLatestVersionCode() {
        // With the default 0, the check currentVersionCode < latest cannot pass for an installed
        // versionCode of 0 or more, so no dialog appears until a response stores a real value.
        return prefs().getInt("PREF_KEY_LATEST_VERSION_CODE", 0);
    }

    /**
     * 应用更新弹框上显示远程版本说明信息
     *
     * @return showRemote
     */
    public static boolean isShowRemoteMessage() {
        return prefs().getBoolean("PREF_KEY_SHOW_REMOTE_MESSAGE", false);
    }

    /**
     * 远程版本更新弹框上显示的内容
     *
     * @return upgradeMessage
     */
    public static String getUpgradeMessage() {
        return prefs().getString("PREF_KEY_UPGRADE_MESSAGE", "");
    }

    /**
     * 缓存时长
     *
     * @return cacheTime
     */
    public static long getCacheTime() {
        // A stored 0 makes the cache expire as soon as any time has passed since the last request.
        return prefs().getLong("PREF_KEY_CACHE_TIME", 0L);
    }

    /**
     * 请求更新时间
     *
     * @return requestTime
     */
    public static long getRequestTime() {
        return prefs().getLong("PREF_KEY_REQUEST_TIME", 0L);
    }

    public static void setLeanCloudId(String leanCloudId) {
        prefs().edit().putString("PREF_KEY_LEAN_CLOUD_ID", leanCloudId).apply();
    }

    public static void setLeanCloudKey(String leanCloudKey) {
        prefs().edit().putString("PREF_KEY_LEAN_CLOUD_KEY", leanCloudKey).apply();
    }

    public static void setShowRemoteMessage(boolean showRemote) {
        prefs().edit().putBoolean("PREF_KEY_SHOW_REMOTE_MESSAGE", showRemote).apply();
    }

    public static void setUpgradeMessage(String message) {
        prefs().edit().putString("PREF_KEY_UPGRADE_MESSAGE", message).apply();
    }

    public static void setLatestVersionCode(int latestVersionCode) {
        prefs().edit().putInt("PREF_KEY_LATEST_VERSION_CODE", latestVersionCode).apply();
    }

    public static void setRequestTime(long requestTime) {
        prefs().edit().putLong("PREF_KEY_REQUEST_TIME", requestTime).apply();
    }

    public static void setCacheTime(long cacheTime) {
        prefs().edit().putLong("PREF_KEY_CACHE_TIME", cacheTime).apply();
    }
}
