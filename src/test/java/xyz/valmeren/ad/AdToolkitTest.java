/*
 * Robolectric tests of the ad code. They cover how saved configs override built-in ad ids, when a
 * loaded native ad is reused instead of loaded again, and what destroy undoes. The shared counter
 * listener adds one to loads per onAdLoaded. JUnit makes a new instance for each test, so every
 * test starts from zero. Asynchronous load results come through the main looper and are counted
 * only after it is idled.
 */
package xyz.valmeren.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.abc.common.entity.CloudResult;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdToolkitTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private int loads;
    private final NativeAdListener counter = new NativeAdListener() {
        @Override
        public void onAdLoaded() {
            loads++;
        }

        @Override
        public void onAdFailed(int errorCode, String msg, String adPlace) {
        }
    };

    @Test
    public void savedConfigWinsOverBuiltInAndDisabledOneGivesNoAd() {
        CloudResult<AdConfig> saved = new CloudResult<>();
        saved.results = new ArrayList<>();
        saved.results.add(config("native_in_locked_page", true, "saved-id"));
        saved.results.add(config("interstitial_in_main", false, "off-id"));
        // The saved result holds one enabled and one disabled entry for two placements, and
        // nothing for native_in_main_app_list.
        AdConfigUpdater.update(app, saved);

        assertEquals("saved-id", AdConfigLoader.getAdConfig(app, "native_in_locked_page").adId);
        // A placement missing from the saved config falls back to the built-in id from the string
        // resource.
        assertEquals(app.getString(com.app.lock.privacy.protect.free.R.string.admob_native_ad_id_in_main_app_list),
                AdConfigLoader.getAdConfig(app, "native_in_main_app_list").adId);
        // A saved entry with enable false gives null, not the built-in config.
        assertNull(AdConfigLoader.getAdConfig(app, "interstitial_in_main"));
    }

    @Test
    public void facebookAdIsReusedOnlyWhileYoungerThanTimeout() throws Exception {
        // Trace: the helper's load and idle make loads 1. young.load() reaches 2 at once, without
        // idling, because the 6-minute-old-at-most ad is reused.
        NativeAdLoader young = loadedFacebookAd(TimeUnit.MINUTES.toMillis(6));
        young.load();
        assertEquals(2, loads);

        // old counts 3 after its own load. Sleeping 10 ms passes its 1 ms timeout, so load()
        // reports nothing at once and a fresh load completes only when the looper is idled, giving
        // 4.
        NativeAdLoader old = loadedFacebookAd(1);
        Thread.sleep(10);
        old.load();
        assertEquals(3, loads);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, loads);
    }

    @Test
    public void destroyDetachesViewAndDropsListener() {
        NativeAdLoader loader = loadedFacebookAd(TimeUnit.MINUTES.toMillis(6));
        FrameLayout container = new FrameLayout(app);
        container.addView(loader.getAdView());

        loader.destroy();
        // The ad is young enough to be reused at once, so a listener kept past destroy would make
        // loads 2 here without idling.
        loader.load();

        assertEquals(0, container.getChildCount());
        assertEquals(1, loads);
    }

    /**
     * Returns a loader whose first load has already completed: the looper is idled so onAdLoaded
     * has fired and loads has grown by one.
     */
    private NativeAdLoader loadedFacebookAd(long timeout) {
        NativeAdLoader loader = new NativeAdLoader.Builder(app).setPlacement("native_in_locked_page").setTimeout(timeout).build();
        loader.setAdListener(counter);
        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    /**
     * Every config made here uses the facebook platform, matching the loader tests.
     */
    private static AdConfig config(String adPlace, boolean enable, String adId) {
        AdConfig config = new AdConfig();
        config.adPlace = adPlace;
        config.enable = enable;
        config.adId = adId;
        config.platform = "facebook";
        return config;
    }
}
