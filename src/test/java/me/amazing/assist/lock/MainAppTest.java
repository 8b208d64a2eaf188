package me.amazing.assist.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.RemoteServiceException;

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

    /** The app of this test then wraps no handler of an earlier test's app (one of which would exit). */
    @BeforeClass
    public static void dropEarlierHandlers() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void badForegroundNotificationCrashIsReportedAndRestartsMonitoringInsteadOfExiting() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearStartedServices();
        // what Android 13+ throws for it (a RemoteServiceException subclass)
        Throwable crash = new RemoteServiceException.BadForegroundServiceNotificationException(
                "Bad notification for startForeground: invalid channel");

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"), crash);

        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(hit -> hit.msg.contains(
                "{&t=exception, &exd={worker} " + crash.getClass().getName() + ": Bad notification")));
        assertFalse(LockSettings.canStartMonitorService(app));
        assertEquals(WatchService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
