/*
 * Checks MainApp.initAdConfig against a MockWebServer answering as LeanCloud. A first start
 * fetches, saves and caches the served configs, and a second start makes no request. A cache
 * timestamped 25 hours back is fetched again, and empty or 401 answers leave no cached config
 * while the built-in AdMob config stays in use.
 */
package me.amazing.assist.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.abc.common.entity.CloudResult;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.amazing.assist.lock.utils.CloudConfigCache;

import xyz.valmeren.ad.AdConfig;
import xyz.valmeren.ad.AdConfigLoader;

/** The ad config job of the app's start (MainApp.initAdConfig) against a LeanCloud on MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class MainAppAdConfigTest {
    private final MockWebServer server = new MockWebServer();
    private String savedUrl;
    private MainApp app;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Points ApiClient's base URL property at the server and keeps the old value so tearDown
        // can restore it for later tests.
        savedUrl = TestSupport.setLeanCloudUrl(server.url("/1.1/").toString());
        app = (MainApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.setLeanCloudUrl(savedUrl);
        server.shutdown();
    }

    @Test
    public void startWithoutCacheFetchesAppliesAndCachesAdConfigThenUsesTheCache() throws Exception {
        // One enabled place and one disabled place, to show both outcomes of AdConfigLoader.
        server.enqueue(new MockResponse().setBody("{\"results\":["
                + "{\"adPlace\":\"interstitial_in_main\",\"enable\":true,\"adId\":\"served-id\",\"platform\":\"facebook\"},"
                + "{\"adPlace\":\"native_in_locked_page\",\"enable\":false,\"adId\":\"off-id\",\"platform\":\"facebook\"}]}"));

        app.initAdConfig();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The path and both headers come from ApiClient. The header values are the app's string
        // resources in the test build.
        assertEquals("/1.1/classes/AdConfig", request.getPath());
        assertEquals("local-app-id", request.getHeader("X-LC-Id"));
        assertEquals("local-app-key", request.getHeader("X-LC-Key"));
        // The answer is handled asynchronously, so the test waits up to five seconds for the cache
        // to fill.
        TestSupport.idleUntil(() -> CloudConfigCache.getCachedAdConfig() != null, 5000);
        assertEquals(2, CloudConfigCache.getCachedAdConfig().results.size());
        assertEquals("served-id", AdConfigLoader.getAdConfig(app, "interstitial_in_main").adId);
        // The disabled place is saved, yet AdConfigLoader turns it into null.
        assertNull(AdConfigLoader.getAdConfig(app, "native_in_locked_page"));

        app.initAdConfig();
        // No request within 300 ms means the second start used the fresh cache.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void dayOldCacheIsFetchedAgainAndEmptyOrUnauthorisedAnswersLeaveItAlone() throws Exception {
        AdConfig cached = new AdConfig();
        cached.adPlace = "interstitial_in_main";
        CloudResult<AdConfig> result = new CloudResult<>();
        result.results = Collections.singletonList(cached);
        CloudConfigCache.cacheAdConfig(result);
        // Backdating the cache time by 25 hours makes the cached config old enough to be fetched
        // again.
        app.getSharedPreferences("PREF_NAME_LEANCLOUD", Context.MODE_PRIVATE).edit()
                .putLong("PREF_KEY_CACHE_TIME_FOR_AD_CONFIG", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25)).apply();
        // Queued in order: the first fetch gets an empty list, the second a 401.
        server.enqueue(new MockResponse().setBody("{\"results\": []}"));
        server.enqueue(new MockResponse().setResponseCode(401).setBody("{\"code\":401,\"error\":\"Unauthorized.\"}"));

        for (int fetch = 0; fetch < 2; fetch++) {
            app.initAdConfig();
            // A request arrives on both passes of the loop.
            assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
            settle();
            // Neither answer leaves a cached config behind.
            assertNull(CloudConfigCache.getCachedAdConfig());
        }
        // The config returned carries the AdMob unit id resource, so nothing served was saved for
        // this place.
        assertEquals(app.getString(com.app.lock.privacy.protect.free.R.string.admob_interstitial_unit_id_in_main),
                AdConfigLoader.getAdConfig(app, "interstitial_in_main").adId);
    }

    /** Lets the answer's callback run (it gives no sign when it changes nothing). */
    private static void settle() {
        // There is no state to poll, so the wait is simply 300 ms of idling, capped at two
        // seconds.
        long end = System.currentTimeMillis() + 300;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end, 2000);
    }
}
