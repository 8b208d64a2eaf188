/*
 * Checks that a bad foreground-service notification crash, sent to the default uncaught-exception
 * handler, is reported to the GAv4 log. It also checks that the crash is kept from the platform's
 * handler, that the monitor-service setting is switched off and that WatchService is started
 * again. A class-wide handler that only records what it receives stands in for the platform's. A
 * crash passed through therefore shows up as an entry in platformHandled instead of ending the
 * test run.
 */
package me.amazing.assist.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.RemoteServiceException;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import me.amazing.assist.lock.service.WatchService;
import me.amazing.assist.lock.utils.LockSettings;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

    /** What reached the handler that stands for the platform's, which would kill the process. */
    private static final List<Throwable> platformHandled = new ArrayList<>();

    /** Stands for the platform's handler, in place of an earlier test's app's (one of which would exit). */
    @BeforeClass
    public static void installPlatformHandler() {
        // Installed once before any test, so the application set up for each test finds this
        // recorder as the default handler already in place.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> platformHandled.add(e));
    }

    @Test
    public void badForegroundNotificationCrashIsReportedAndRestartsMonitoringInsteadOfExiting() {
        Application app = RuntimeEnvironment.getApplication();
        // Drops earlier service starts, so the service checked at the end can only have been
        // started while the crash was handled.
        shadowOf(app).clearStartedServices();
        // what Android 13+ throws for it (a RemoteServiceException subclass)
        Throwable crash = new RemoteServiceException.BadForegroundServiceNotificationException(
                "Bad notification for startForeground: invalid channel");

        // Calls whatever handler is the default once the application has been set up, on a thread
        // named "worker" so that the report's {worker} part can be checked.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);

        // The report must carry the thread name, the exception's class name and the start of its
        // message.
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(hit -> hit.msg.contains(
                "{&t=exception, &exd={worker} " + crash.getClass().getName() + ": Bad notification")));
        // Stays empty only if the handler dealt with the crash itself instead of passing it on.
        assertTrue(platformHandled.isEmpty());
        // The setting is expected to be off after the crash, while a WatchService start is still
        // expected on the next line.
        assertFalse(LockSettings.canStartMonitorService(app));
        assertEquals(WatchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
