/*
 * Writes each fetched config as JSON under its adPlace key in a private preferences file, which
 * AdConfigLoader reads through getPrefs before falling back to its provider.
 */
package xyz.valmeren.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.abc.common.entity.CloudResult;
import com.alibaba.fastjson.JSON;

/**
 * Saves the configs fetched from LeanCloud, one per ad place, in preferences so they outlive the
 * process.
 */
public class AdConfigUpdater {

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("adtoolkit_ad_config", Context.MODE_PRIVATE);
    }

    public static void update(Context context, CloudResult<AdConfig> result) {
        // A missing result or list writes nothing.
        if (result == null || result.results == null) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        for (AdConfig config : result.results) {
            // Configs without a place are skipped, and a place listed twice keeps the last one.
            // Places absent from the result keep their old saved value.
            if (config != null && !TextUtils.isEmpty(config.adPlace)) {
                editor.putString(config.adPlace, JSON.toJSONString(config));
            }
        }
        editor.apply();
    }
}
