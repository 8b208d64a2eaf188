package me.amazing.assist.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import me.amazing.assist.lock.utils.CloudConfigCache;

/**
 * The start (run by start.sh, skipped by the plain test run): launches the app from its LAUNCHER
 * entry as Android does (MainApp first), follows the screen it opens, prints that screen's texts,
 * saves target/start-screen.png and prints the ad config fetched from the LeanCloud stand-in. The
 * Robolectric device gets three apps with launcher entries, so the app list has something to show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.installLauncherApp("com.whatsapp", "WhatsApp");
        TestSupport.installLauncherApp("com.android.browser", "Browser");
        TestSupport.installLauncherApp("com.example.notes", "Notes");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null && activity.isFinishing()) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        final Activity shown = activity;
        TestSupport.idleUntil(() -> {
            ListView list = shown.findViewById(com.app.lock.privacy.protect.free.R.id.list_view);
            return list == null || list.getCount() > 0;
        }, 10000);

        System.out.println("--- Screen: " + shown.getClass().getName());
        System.out.print(TestSupport.texts(shown.getWindow().getDecorView()));
        System.out.println("--- Saved " + TestSupport.saveScreenshot(shown, "start-screen").getAbsolutePath());
        try {
            TestSupport.idleUntil(() -> CloudConfigCache.getCachedAdConfig() != null, 10000);
            System.out.println("--- Ad config from LeanCloud: " + CloudConfigCache.getCachedAdConfig());
        } catch (AssertionError e) {
            System.out.println("--- No ad config was fetched from " + System.getProperty("leancloud.api.url"));
        }
    }
}
