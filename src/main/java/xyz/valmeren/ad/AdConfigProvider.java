package xyz.valmeren.ad;

import android.content.Context;

/**
 * Gives the built-in config of an ad place, used when no config was saved for it.
 */
public interface AdConfigProvider {
    AdConfig getAdConfig(Context context, String adPlace);
}
