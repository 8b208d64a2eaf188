/*
 * Tests the upgrade check that EntranceActivity runs on each resume, with the LeanCloud base URL
 * pointed at a local MockWebServer so every request can be inspected and answered with canned
 * JSON. setUp starts the server and swaps its URL in, keeping the previous one. It also grants
 * usage-stats access, so the upgrade dialog is the only dialog a resume can raise. tearDown
 * restores the URL and stops the server. Queued responses are served in order, one per fetch, and
 * since replies arrive off the main thread the tests poll with TestSupport.idleUntil before
 * asserting.
 */
package me.amazing.assist.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrario.lib.core.AppUpgrader;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import me.amazing.assist.lock.TestSupport;

/** The upgrade check of each EntranceActivity resume against a LeanCloud on MockWebServer. */
@RunWith(RobolectricTestRunner.class)
public class EntranceActivityUpgradeTest {
    /**
     * One result with versionCode 2, which the tests treat as newer than the installed build; its
     * message text only reaches the dialog when showRemoteMessage is enabled.
     */
    private static final String UPGRADE_V2 = "{\"results\":[{\"versionCode\":2,\"message\":\"Version 2 is faster.\"}]}";
    private final MockWebServer server = new MockWebServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * URL that was configured before setUp replaced it, so tearDown can put it back for tests that
     * do not use this server.
     */
    private String savedUrl;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The /1.1/ prefix is why the request path checked later is /1.1/classes/UpgradeConfig.
        savedUrl = TestSupport.setLeanCloudUrl(server.url("/1.1/").toString());
        // Usage access granted, so no permission dialog comes up on resume.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // The mode is keyed by this app's uid and package name, matching the check the activity
        // makes for its own package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.setLeanCloudUrl(savedUrl);
        server.shutdown();
    }

    @Test
    public void resumeFetchesNewerVersionShowsDialogWhoseOkOpensStoreThenCacheShowsItAgain() throws Exception {
        server.enqueue(new MockResponse().setBody(UPGRADE_V2));

        // setup() runs create, start and resume, so the first upgrade fetch is triggered here.
        ActivityController<EntranceActivity> controller = Robolectric.buildActivity(EntranceActivity.class).setup();

        // Waits up to five seconds for the fetch; on timeout takeRequest returns null and the next
        // assertion fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/1.1/classes/UpgradeConfig", request.getPath());
        assertEquals("local-app-id", request.getHeader("X-LC-Id"));
        assertEquals("local-app-key", request.getHeader("X-LC-Key"));
        // The dialog is only built after the background reply is handled, so the main looper is
        // idled until one exists.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The default prompt shows, not the JSON message, because showRemoteMessage is not enabled
        // in this test.
        assertTrue(texts(dialog).contains("A new version is available. Update now?"));

        // The positive button starts a VIEW intent for the store listing of this app's package.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());

        // A second resume repeats the check, but the answer now comes from the cache: a new dialog
        // shows at once, no wait is needed, and the server still counts one request.
        controller.pause().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void remoteMessageIsShownWhenAskedFor() throws Exception {
        // Re-initialises the shared AppUpgrader with the same id and key, a one-day cache and
        // remote messages turned on.
        AppUpgrader.getInstance().init(app, new AppUpgrader.UpgradeOptions()
                .setLeanCloudId("local-app-id").setLeanCloudKey("local-app-key")
                .setCacheTime(1L, TimeUnit.DAYS).setShowRemoteMessage(true));
        server.enqueue(new MockResponse().setBody(UPGRADE_V2));

        Robolectric.buildActivity(EntranceActivity.class).setup();

        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        // With remote messages on, the dialog body carries the message field from the JSON.
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Version 2 is faster."));
    }

    @Test
    public void errorAnswersOnlyLogAndAreAskedAgainWhileTheInstalledVersionGetsNoDialog() throws Exception {
        // Three answers in order: an HTTP 500, a body that is not valid JSON, and a result whose
        // versionCode is 1.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{oops"));
        server.enqueue(new MockResponse().setBody("{\"results\":[{\"versionCode\":1,\"message\":\"same\"}]}"));

        ActivityController<EntranceActivity> controller = Robolectric.buildActivity(EntranceActivity.class).setup();
        // A failed fetch only writes a log line under the AppUpgrade tag; the 500 line contains
        // its status code.
        TestSupport.idleUntil(() -> logged("code：500"), 5000);
        controller.pause().resume();
        // The malformed body came with status 200, so its parse failure is logged with code 200.
        TestSupport.idleUntil(() -> logged("code：200"), 5000);
        controller.pause().resume();
        // Only the valid third answer stores a request time. Waiting for it ensures that answer
        // was handled before the final resume.
        TestSupport.idleUntil(() -> app.getSharedPreferences("AppUpgrade", Context.MODE_PRIVATE).getLong("PREF_KEY_REQUEST_TIME", 0) != 0, 5000);
        controller.pause().resume();

        // Four resumes made three requests: neither error left anything cached, while the valid
        // answer was cached and served the last resume.
        assertEquals(3, server.getRequestCount());
        // versionCode 1 does not trigger the upgrade dialog, and the errors raised none either.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static boolean logged(String part) {
        return ShadowLog.getLogsForTag("AppUpgrade").stream().anyMatch(log -> log.msg.contains(part));
    }

    private static String texts(Dialog dialog) {
        // Gathers the text of every view in the dialog's window, so the assertions match a
        // substring of the combined text.
        return TestSupport.texts(dialog.getWindow().getDecorView());
    }
}
