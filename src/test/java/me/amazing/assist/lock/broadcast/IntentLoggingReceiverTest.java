/*
 * Sends a boot-completed broadcast with one extra and checks that the app's receiver writes
 * exactly one log entry. That entry must hold the context, the intent, its action and its extras
 * on separate lines.
 */
package me.amazing.assist.lock.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.abc.common.log.LogUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IntentLoggingReceiverTest {

    @Test
    public void bootCompletedIsLoggedWithContextIntentActionAndExtras() {
        Application app = RuntimeEnvironment.getApplication();
        LogUtils.setEnabled(true); // MainApp turns the app's logging off

        // The extra shows up in the logged Bundle text as boot=7.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).putExtra("boot", 7));
        // Broadcasts are delivered on the main looper, so it has to be drained before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IntentLoggingReceiver");
        // Exactly one entry is allowed, so a receiver that logs twice for the broadcast fails
        // here.
        assertEquals(1, logs.size());
        String msg = logs.get(0).msg;
        // The message must begin with the context line and carry the intent, action and extras
        // lines that follow it.
        assertTrue(msg, msg.startsWith("context:") && msg.contains("\nintent:Intent { act=android.intent.action.BOOT_COMPLETED")
                && msg.contains("\naction:android.intent.action.BOOT_COMPLETED\n") && msg.contains("\nextras:Bundle[{boot=7}]"));
    }
}
