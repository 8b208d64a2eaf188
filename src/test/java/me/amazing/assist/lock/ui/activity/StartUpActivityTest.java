/*
 * Tests how StartUpActivity routes a launch. Without a stored pattern it opens
 * SetNewPatternActivity. With one, it counts the launch and starts VerifyPatternActivity for a
 * result. On RESULT_OK it then opens EntranceActivity flagged as coming from verification, while a
 * cancel opens nothing. StartUpActivity finishes itself on each of these paths. Results are
 * delivered by hand with receiveResult, since Robolectric does not pass them between activities.
 */
package me.amazing.assist.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.widget.ListView;

import com.app.lock.privacy.protect.free.R;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.amazing.assist.lock.TestSupport;
import me.amazing.assist.lock.bean.AppItem;
import me.amazing.assist.lock.utils.LockSettings;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @Test
    public void firstLaunchOpensSetupWithLaunchableAppsAndDefaultsOn() {
        TestSupport.installLauncherApp("com.whatsapp", "WhatsApp");
        TestSupport.installLauncherApp("com.example.notes", "Notes");
        Application app = RuntimeEnvironment.getApplication();

        // No pattern is stored in this test, which is what sends the launch to setup.
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();

        assertTrue(startUp.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SetNewPatternActivity.class.getName(), next.getComponent().getClassName());
        SetNewPatternActivity setup = Robolectric.buildActivity(SetNewPatternActivity.class, next).setup().get();
        ListView list = setup.findViewById(R.id.list_view);
        // The setup list loads asynchronously, so the test waits up to five seconds for both apps.
        TestSupport.idleUntil(() -> list.getCount() == 2, 5000);

        AppItem first = (AppItem) list.getItemAtPosition(0);
        AppItem second = (AppItem) list.getItemAtPosition(1);
        // WhatsApp is listed first and checked by default, while Notes appears unchecked.
        assertEquals("WhatsApp", first.getLabel());
        assertTrue(first.isChecked());
        assertEquals("Notes", second.getLabel());
        assertFalse(second.isChecked());
    }

    @Test
    public void launchWithPatternCountsLaunchVerifiesAndOpensEntrance() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The pattern 0-1-2-5 as the setup stores it: Base64 of the SHA-1 of the cell indexes.
        byte[] cells = {0, 1, 2, 5};
        // Any stored pattern makes the launch go to verification instead of setup.
        LockSettings.setLockPattern(app, Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(cells), Base64.NO_WRAP));

        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // The launch counter reads 1 after this first launch with a pattern set.
        assertEquals(1, LockSettings.getLaunchTime(app));
        Intent verifyIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyPatternActivity.class.getName(), verifyIntent.getComponent().getClassName());
        VerifyPatternActivity verify = Robolectric.buildActivity(VerifyPatternActivity.class, verifyIntent).setup().get();

        // Drawing the stored pattern finishes the verify page with RESULT_OK.
        TestSupport.drawPattern(verify.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The verify page's own result intent is passed to StartUpActivity as its activity result.
        shadowOf(startUp).receiveResult(verifyIntent, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        Intent entrance = shadowOf(app).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), entrance.getComponent().getClassName());
        // The extra tells EntranceActivity that the user came through verification.
        assertTrue(entrance.getBooleanExtra("EXTRA_FROM_VERIFY_PAGE", false));
        assertTrue(startUp.isFinishing());
    }

    @Test
    public void cancelledVerificationClosesWithoutEntrance() {
        Application app = RuntimeEnvironment.getApplication();
        // No pattern is drawn in this test, so the stored value only needs to be present, not a
        // real hash.
        LockSettings.setLockPattern(app, "some hash");
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        Intent verifyIntent = shadowOf(app).getNextStartedActivity();

        shadowOf(startUp).receiveResult(verifyIntent, Activity.RESULT_CANCELED, null);
        // A null next intent means nothing was started after the cancel.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(startUp.isFinishing());
    }
}
