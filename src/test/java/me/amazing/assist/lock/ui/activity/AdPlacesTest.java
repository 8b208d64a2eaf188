/*
 * Checks the ad places of the home and lock screens: which ad each one loads, the backups used
 * after a failure and the failures reported to the GAv4 log. AdManager's singleton is cleared
 * before and after each test, so every test builds fresh loaders for its own application.
 * disable() pushes a cloud config that turns one place off before the screen is launched.
 * loadedBefore() tells whether an interstitial loader already holds an ad by whether its listener
 * fires during load() itself.
 */
package me.amazing.assist.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.abc.common.entity.CloudResult;
import com.app.lock.privacy.protect.free.R;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import me.amazing.assist.lock.TestSupport;
import me.amazing.assist.lock.utils.AdManager;
import xyz.valmeren.ad.AdConfig;
import xyz.valmeren.ad.AdConfigUpdater;
import xyz.valmeren.ad.InterstitialAdLoader;
import xyz.valmeren.ad.NativeAdListener;

/** The ad places of the home and lock screens, with their backups and failure reports. */
@RunWith(RobolectricTestRunner.class)
public class AdPlacesTest {

    /** AdManager is a static singleton whose loaders keep the app of the test that made them. */
    @Before
    @After
    public void freshAdManager() throws Exception {
        // Clears the singleton field by reflection, so the next getInstance() call builds a new
        // manager.
        java.lang.reflect.Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void homeListHeaderShowsMainAppListAd() {
        ListView list = launchHome(false).findViewById(R.id.list_view);

        // The list's first header row must hold a native express ad view.
        assertTrue(header(list).getChildAt(0) instanceof NativeExpressAdView);
    }

    @Test
    public void disabledMainAppListAdIsReportedAndBackupShown() {
        // Turns this place off before the screen starts, so the screen's first load already meets
        // the disabled config.
        disable("native_in_main_app_list");
        ListView list = launchHome(false).findViewById(R.id.list_view);

        // The backup layout, recognised by its cover view, takes the ad view's place in the
        // header.
        assertNotNull(header(list).getChildAt(0).findViewById(R.id.native_ad_cover));
        // The failure is reported with error code -1 and the "No ad config" message for the
        // disabled place.
        assertTrue(logs("GAv4").contains("{&t=screenview, &cd=Native ad load failed. ErrorCode:-1, ErrorMessage:No ad config, AdPlace:native_in_main_app_list}"));
    }

    @Test
    public void homeFromVerifyPageWithUsageAccessLoadsMainInterstitial() {
        launchHome(true);

        // Coming from the verify page, the home screen must already have loaded the main
        // interstitial.
        assertTrue(loadedBefore(AdManager.getInstance().getInterstitialInMain()));
    }

    @Test
    public void homeLoadsNoInterstitialWithoutVerifyPageOrUsageAccess() throws Exception {
        launchHome(false);
        // Without the verify-page extra, no main interstitial may be loaded.
        assertFalse(loadedBefore(AdManager.getInstance().getInterstitialInMain()));

        // A new manager is needed here, or the second half would test the loader left by the
        // first.
        freshAdManager();
        Context app = RuntimeEnvironment.getApplication();
        // Usage access is switched off for the app, so the verify-page launch below must load
        // nothing either.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        launchHome(true);
        assertFalse(loadedBefore(AdManager.getInstance().getInterstitialInMain()));
    }

    @Test
    public void failedMainInterstitialLoadsBackupThroughFacebook() {
        disable("interstitial_in_main");
        launchHome(true);

        // Disabling the main place must make the backup loader hold an ad.
        assertTrue(loadedBefore(AdManager.getInstance().getInterstitialInMainBackup()));
        // The backup request goes out with the Facebook unit id from the app's string resources.
        assertTrue(logs("AdController").contains("load INTERSTITIAL " + RuntimeEnvironment.getApplication().getString(R.string.facebook_interstitial_unit_id_in_main_backup)));
        assertTrue(logs("GAv4").contains("{&t=screenview, &cd=Interstitial ad load failed. ErrorCode:-1, ErrorMessage:No ad config, AdPlace:interstitial_in_main}"));
    }

    @Test
    public void lockPageShowsNativeAdInPlaceOfClockAndLoadsInterstitial() {
        // Installs the locked app, so the lock page has an installed package to show.
        TestSupport.installLauncherApp("com.whatsapp", "WhatsApp");
        LockPageActivity page = Robolectric.buildActivity(LockPageActivity.class,
                new Intent().putExtra("EXTRA_LOCKED_APP_PACKAGE_NAME", "com.whatsapp")).setup().get();
        // Drains the looper so the page's posted startup work, including the interstitial load,
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loadedBefore(AdManager.getInstance().getInterstitialInLockedPage()));
        // Runs main-looper work due within the next two seconds, so delayed steps of showing the
        // native ad have taken place.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        ViewGroup container = page.findViewById(R.id.native_ad_container);
        View cover = container.findViewById(R.id.native_ad_cover);
        // The container must be shown at full scale while the clock behind it is faded out.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1f, container.getScaleX(), 0.01);
        assertEquals(0f, page.findViewById(R.id.clock).getAlpha(), 0.01);
        assertTrue(cover.getHeight() > 0);
        // The cover must end at least 48 dp above the container's bottom; at density 2 that is 96
        // pixels.
        assertTrue(cover.getBottom() + 48 * page.getResources().getDisplayMetrics().density <= container.getHeight());
    }

    private static EntranceActivity launchHome(boolean fromVerifyPage) {
        // The verify-page extra decides whether the home screen loads the main interstitial, as
        // the interstitial tests show.
        Intent intent = new Intent().putExtra("EXTRA_FROM_VERIFY_PAGE", fromVerifyPage);
        EntranceActivity home = Robolectric.buildActivity(EntranceActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static ViewGroup header(ListView list) {
        // Position 0 of the header adapter is the first header row, the ad's holder.
        return (ViewGroup) ((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list);
    }

    private static void disable(String adPlace) {
        // One config entry with enable false, keyed by the place name.
        AdConfig config = new AdConfig();
        config.adPlace = adPlace;
        config.enable = false;
        CloudResult<AdConfig> result = new CloudResult<>();
        result.results = new ArrayList<>();
        result.results.add(config);
        // Hands the result to the updater the same way a cloud response would arrive.
        AdConfigUpdater.update(RuntimeEnvironment.getApplication(), result);
    }

    /** A loaded ad within its timeout is reused: the listener hears at once, before any post. */
    private static boolean loadedBefore(InterstitialAdLoader loader) {
        boolean[] loaded = {false};
        // Replaces any listener the loader had, so only this flag hears the load.
        loader.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded() {
                loaded[0] = true;
            }

            @Override
            public void onAdFailed(int errorCode, String msg, String adPlace) {
            }
        });
        loader.load();
        // Read right after load() with no looper idling, so only a synchronous callback can set
        // it.
        return loaded[0];
    }

    private static String logs(String tag) {
        // Each message gets its own line, so contains() matches whole messages written under the
        // tag.
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }
}
