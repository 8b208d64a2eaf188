package xyz.valmeren.ad;

import android.content.Context;
import android.text.TextUtils;

import com.abc.common.util.LogUtil;
import com.alibaba.fastjson.JSON;

/**
 * Looks up an ad place's config: the one saved by AdConfigUpdater first, else the provider's. A
 * disabled config gives null, so no ad is loaded for that place.
 */
public class AdConfigLoader {
    private static AdConfigProvider provider;

    public static void setProvider(AdConfigProvider adConfigProvider) {
        provider = adConfigProvider;
    }

    public static AdConfig getAdConfig(Context context, String placement) {
        AdConfig config = null;
        String json = AdConfigUpdater.getPrefs(context).getString(placement, null);
        if (!TextUtils.isEmpty(json)) {
            config = JSON.parseObject(json, AdConfig.class);
        } else if (provider != null) {
            config = provider.getAdConfig(context, placement);
        }
        LogUtil.debug("AdConfigLoader", "getAdConfig()-> " + config);
        return config != null && config.enable ? config : null;
    }
}
