/*
 * Drives EntranceActivity, the app-list home screen, through its list loading, lock switches,
 * package-added updates, usage-access dialog and rate dialog. open() sets up a page, polls until
 * its loading spinner is gone and returns the latest dialog. labels() reads the app rows after the
 * ad header at position 0. Usage access is set through the AppOpsManager shadow, and LockSettings
 * values such as the launch count are written before a page opens to choose which dialog it shows.
 */
package me.amazing.assist.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.abc.common.utils.LogUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.lock.privacy.protect.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.amazing.assist.lock.TestSupport;
import me.amazing.assist.lock.bean.AppItem;
import me.amazing.assist.lock.service.WatchService;
import me.amazing.assist.lock.utils.LockSettings;

@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built but not created; each test calls open() or the lifecycle methods itself.
     */
    private final ActivityController<EntranceActivity> home = Robolectric.buildActivity(EntranceActivity.class);

    private void setUsageAccess(int mode) {
        // Sets the usage-stats app op for this process's uid and package, which decides whether
        // the permission dialog appears.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Opens a home page, waits for its list, and returns the dialog it showed (or null). */
    private static Dialog open(ActivityController<EntranceActivity> page) {
        // Resets the dialog record, so a null result means this page showed no dialog at all.
        ShadowDialog.reset();
        View progress = page.setup().get().findViewById(R.id.loading_progress);
        // The list loads off the main thread; the spinner being GONE marks that the list is
        // filled.
        TestSupport.idleUntil(() -> progress.getVisibility() == View.GONE, 5000);
        return ShadowDialog.getLatestDialog();
    }

    /** The labels of the list's app rows after the ad header, each followed by a space. */
    private static String labels(ListView list) {
        String labels = "";
        // Starts at 1 to skip the ad header; e.g. a header with two apps gives "Mail WhatsApp ".
        for (int i = 1; i < list.getCount(); i++) {
            labels += ((AppItem) list.getItemAtPosition(i)).getLabel() + " ";
        }
        return labels;
    }

    @Test
    public void switchingRowsLocksAppsAndRefreshesWatchService() {
        TestSupport.installLauncherApp("com.android.browser", "Browser");
        TestSupport.installLauncherApp("com.whatsapp", "WhatsApp");
        TestSupport.installLauncherApp("com.example.notes", "Notes");
        LockSettings.setAppLocked(app, "com.whatsapp", true);
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        open(home);
        ListView list = home.get().findViewById(R.id.list_view);
        // Drains the looper so the list lays out its child rows, which the clicks below need.
        shadowOf(Looper.getMainLooper()).idle();
        // The locked app comes first, then the others by label.
        assertEquals("WhatsApp Browser Notes ", labels(list));

        shadowOf(app).clearStartedServices();
        // Child 1 is the first app row, whatsapp, and tapping its checkbox unlocks it.
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        assertFalse(LockSettings.getLockedApps(app).contains("com.whatsapp"));
        assertEquals("WhatsApp unlocked", ShadowToast.getTextOfLatestToast());
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(WatchService.class.getName(), refresh.getComponent().getClassName());
        // The unlock also starts WatchService with command 1 as its refresh request.
        assertEquals(1, refresh.getIntExtra("EXTRA_COMMAND", 0));

        // Clicking the row at position 3, the notes app, locks it and shows a "locked" toast.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertTrue(LockSettings.getLockedApps(app).contains("com.example.notes"));
        assertEquals("Notes locked", ShadowToast.getTextOfLatestToast());

        View settings = home.get().findViewById(R.id.btn_settings);
        settings.performClick();
        assertEquals(ConfigActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        boolean logging = LogUtils.isEnabled();
        // A long press on the settings button flips the logging flag, which is restored
        // afterwards.
        settings.performLongClick();
        assertNotEquals(logging, LogUtils.isEnabled());
        LogUtils.setEnabled(logging);
    }

    @Test
    public void installingAnAppWhileTheListIsOpenShowsEachAppOnce() {
        TestSupport.installLauncherApp("com.example.mail", "Mail");
        TestSupport.installLauncherApp("com.whatsapp", "WhatsApp");
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        open(home);
        ListView list = home.get().findViewById(R.id.list_view);

        TestSupport.installLauncherApp("com.example.camera", "Camera");
        // The broadcast tells the open list about the new package after it was installed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.camera")));
        // Waits for more than three entries: the header plus the two apps already listed plus the
        // new one.
        TestSupport.idleUntil(() -> list.getCount() > 3, 5000);
        // A duplicate row for any app would break this exact label string.
        assertEquals("Camera Mail WhatsApp ", labels(list));
    }

    @Test
    public void permissionDialogOpensUsageAccessAndGoesOnceGranted() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        ActivityController<EntranceActivity> left = Robolectric.buildActivity(EntranceActivity.class);
        open(left);
        left.pause().stop().destroy(); // as on rotation: only the live page relaunches on the grant
        // Usage access is off, so the page shows the permission dialog.
        MaterialDialog dialog = (MaterialDialog) open(home);
        // The positive button must open the system usage-access settings.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // The page is stopped as if the user were in the settings screen when access is granted.
        home.pause().stop();
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // The grant must relaunch the home page as a new, cleared task.
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(EntranceActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        // Exactly one relaunch is expected; the destroyed page must not start another.
        assertNull(shadowOf(app).getNextStartedActivity());
        home.restart().resume();
        // After returning, the dialog is gone and the page stays open.
        assertFalse(dialog.isShowing());
        assertFalse(home.get().isFinishing());
    }

    @Test
    public void rateDialogShowsFromSecondLaunchAtMostThreeTimesAndNotAfterConfirm() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        LockSettings.setLaunchTime(app, 1);
        // On the first launch no rate dialog is shown.
        assertNull(open(home));
        LockSettings.setLaunchTime(app, 2);
        // From the second launch the dialog appears on three opens, each closed with the negative
        // button.
        for (int i = 0; i < 3; i++) {
            ((MaterialDialog) open(Robolectric.buildActivity(EntranceActivity.class))).getActionButton(DialogAction.NEGATIVE).performClick();
        }
        // After three showings the dialog no longer appears.
        assertNull(open(Robolectric.buildActivity(EntranceActivity.class)));

        // Resetting the show count brings the dialog back, so the positive button can be tested.
        LockSettings.setRateDialogShowTime(app, 0);
        ((MaterialDialog) open(Robolectric.buildActivity(EntranceActivity.class))).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(app).getNextStartedActivity().getDataString());
        // After the user confirms rating, the dialog never shows again.
        assertNull(open(Robolectric.buildActivity(EntranceActivity.class)));
    }
}
