/*
 * Drives WatchService's top-app monitor by moving the last-used time of fixed usage-stats entries
 * and checks which lock pages it opens. The monitor's "curTopAppPkgName" log lines are the
 * handshake: show() raises one package's timestamp, then polls until a new log line names that
 * package. lockPages() drains the activities started so far and requires each to be
 * LockPageActivity. The tests then vary the saved pattern, the locked-app set, the lock frequency,
 * screen-off broadcasts and the clock, and compare the list of locked packages.
 */
package me.amazing.assist.lock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;

import com.abc.common.log.LogUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import me.amazing.assist.lock.TestSupport;
import me.amazing.assist.lock.utils.LockSettings;

/** The service package is instrumented so that its wall clock is Robolectric's and can be advanced. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "me.amazing.assist.lock.service")
public class WatchServiceTest {
    /**
     * The launcher and notes apps are unlocked; the whatsapp package is the one locked in setUp.
     */
    private static final String LAUNCHER = "com.example.launcher", WHATSAPP = "com.whatsapp", NOTES = "com.example.notes";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keeps the same UsageStats objects given to the shadow manager, so show() can move a
     * package's last use in place.
     */
    private final Map<String, UsageStats> stats = new HashMap<>();
    /**
     * Starts at the launcher's initial last-used time, so each ++lastUsed in show() is larger than
     * every other entry's time.
     */
    private long lastUsed = 1;
    /**
     * Set by startService or directly by a test, and destroyed after each test; a test that never
     * sets it would fail in tearDown.
     */
    private ServiceController<WatchService> service;

    @Before
    public void setUp() {
        LogUtils.setEnabled(true); // the monitor logs each new top app: show() waits for it
        for (String pkg : new String[]{LAUNCHER, WHATSAPP, NOTES, app.getPackageName()}) {
            // fixed entries, only their last use moves: the monitor thread never meets a list being changed
            UsageStats s = UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(0)
                    .setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(pkg.equals(LAUNCHER) ? 1 : 0).build();
            stats.put(pkg, s);
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY, s);
        }
        // Only the whatsapp package starts locked, and a pattern is saved, so a lock page is
        // expected for it unless a test changes this.
        LockSettings.setLockedApps(app, Set.of(WHATSAPP));
        LockSettings.setLockPattern(app, "saved");
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private void startService() {
        service = Robolectric.buildService(WatchService.class).create();
        // Waits for the first launcher report, so later counts in show() start from a known state.
        TestSupport.idleUntil(() -> seen(LAUNCHER) > 0, 5000);
    }

    private long seen(String pkg) {
        // Counts the monitor's log lines that end with the package, so a rising count means the
        // monitor has seen that package on top again.
        return ShadowLog.getLogsForTag("TopAppMonitorTask").stream().filter(l -> l.msg.endsWith("[curTopAppPkgName:" + pkg + "]")).count();
    }

    /** Brings the apps to the top one by one, each once the monitor has seen the last. */
    private void show(String... pkgs) {
        for (String pkg : pkgs) {
            // Counted before the timestamp moves, so the wait below needs a new report and not an
            // old one for the same package.
            long before = seen(pkg);
            // Example: if lastUsed was 3, this package becomes 4 and is newer than every other
            // entry, so it is the top app on the next poll.
            stats.get(pkg).mLastTimeUsed = ++lastUsed;
            TestSupport.idleUntil(() -> seen(pkg) > before, 5000);
        }
    }

    /** The apps lock pages were opened for (a later show() has let the listener finish). */
    private List<String> lockPages() {
        List<String> out = new ArrayList<>();
        // Each call returns and removes the next started activity, so the loop empties the queue
        // and a later call only sees newer starts.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Any started activity other than the lock page fails the test.
            assertTrue(i.getComponent().getClassName().endsWith(".LockPageActivity"));
            out.add(i.getStringExtra("EXTRA_LOCKED_APP_PACKAGE_NAME"));
        }
        return out;
    }

    @Test
    public void lockedAppOnTopOpensLockPageEachTimeWhenPatternSaved() {
        // With no pattern saved, the first whatsapp visit must open no page; lockPages() below
        // also collects that visit, so the expected two pages exclude it.
        LockSettings.clearLockPattern(app);
        startService();
        show(WHATSAPP, LAUNCHER);
        LockSettings.setLockPattern(app, "saved");
        // unlocked app; locked app, unlocked from the lock page (our app on top), left and entered again
        show(NOTES, WHATSAPP, app.getPackageName(), WHATSAPP, LAUNCHER, WHATSAPP, LAUNCHER);
        assertEquals(List.of(WHATSAPP, WHATSAPP), lockPages());

        LockSettings.setAppLocked(app, NOTES, true);
        // Cleared so the next started service is the one requestRefresh sends.
        shadowOf(app).clearStartedServices();
        WatchService.requestRefresh(app);
        // Handing that intent to the running service as a second start is how it learns that notes
        // is now locked.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        show(NOTES, LAUNCHER);
        assertEquals(List.of(NOTES), lockPages());
    }

    @Test
    public void lockFrequencyKeepsUnlockedAppOpenUntilScreenOffOrThreeMinutesAfter() {
        // With frequency 1, an unlocked app stays open until the screen goes off, as the first
        // assertion below shows.
        LockSettings.setLockFrequency(app, 1);
        startService();
        // Only the first whatsapp visit opens a page; the later ones, even after the launcher,
        // open none.
        show(WHATSAPP, app.getPackageName(), WHATSAPP, LAUNCHER, WHATSAPP, LAUNCHER);
        // Screen-off ends the unlocked state, so the next visit asks for the pattern again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        show(WHATSAPP, app.getPackageName(), WHATSAPP, LAUNCHER);
        assertEquals(List.of(WHATSAPP, WHATSAPP), lockPages());

        // Frequency 2 keeps the unlock after screen-off until three minutes have passed.
        LockSettings.setLockFrequency(app, 2);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        show(WHATSAPP, LAUNCHER);
        assertEquals(List.of(), lockPages());
        // Moves the service's wall clock past the three minutes; this works because the class
        // config instruments the service package.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3).plusSeconds(1));
        show(WHATSAPP, LAUNCHER);
        assertEquals(List.of(WHATSAPP), lockPages());
    }

    @Test
    public void foregroundStartGoesThroughHelperUnlessMonitoringIsOff() {
        // Built directly, so this test assigns the field that tearDown destroys.
        service = Robolectric.buildService(WatchService.class).create();
        shadowOf(app).clearStartedServices();
        service.startCommand(0, 1);
        // The service itself must have gone to the foreground with notification id 1.
        assertEquals(1, shadowOf(service.get()).getLastForegroundNotificationId());
        Intent helperIntent = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundHelperService.class.getName(), helperIntent.getComponent().getClassName());
        // Running the helper's start command must take it out of the foreground and make it stop
        // itself.
        ForegroundHelperService helper = Robolectric.buildService(ForegroundHelperService.class, helperIntent).create().startCommand(0, 1).get();
        assertTrue(shadowOf(helper).isForegroundStopped() && shadowOf(helper).isStoppedBySelf());

        // With monitoring off, the second start command must start no service, the helper
        // included.
        LockSettings.setCanStartMonitorService(app, false);
        service.startCommand(0, 2);
        assertEquals(List.of(), shadowOf(app).getAllStartedServices());
    }
}
