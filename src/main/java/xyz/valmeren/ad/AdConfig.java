package xyz.valmeren.ad;

/**
 * One ad place's configuration, as served by LeanCloud or given by an AdConfigProvider.
 */
public class AdConfig {
    public String adPlace;
    public boolean enable;
    public String adId;
    public String platform;

    @Override
    public String toString() {
        return "AdConfig{adPlace='" + adPlace + "', enable=" + enable + ", adId='" + adId + "', platform='" + platform + "'}";
    }
}
