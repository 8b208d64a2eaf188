/*
 * Tests LockPageActivity, the screen shown in front of a locked app. It shows that app's label and
 * icon, and only the stored pattern closes it. Back sends the user home, and a forgot-password
 * button routes through the security question. It also applies a theme read from another installed
 * package. setUp installs a launcher app and stores pattern 0-1-2-5 in hashed form, and open()
 * launches the page for that package. The theme tests write a zip of assets to disk, register it
 * as a package, and name it in ThemePreferences. Private fields of the pattern view are read by
 * reflection.
 */
package me.amazing.assist.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.lock.privacy.protect.free.R;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import me.amazing.assist.lock.TestSupport;
import me.amazing.assist.lock.utils.LockSettings;
import me.amazing.assist.lock.utils.ThemePreferences;

@RunWith(RobolectricTestRunner.class)
public class LockPageActivityTest {
    /**
     * Base64 PNG bytes used as the contents of the bg.png and cell.png theme assets.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNQ6lYCAAGiANAIO/QDAAAAAElFTkSuQmCC";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.installLauncherApp("com.whatsapp", "WhatsApp");
        // pattern 0-1-2-5 stored as the app stores one: Base64 of the SHA-1 of the cell indexes
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(new byte[]{0, 1, 2, 5});
        LockSettings.setLockPattern(app, Base64.encodeToString(hash, Base64.NO_WRAP));
    }

    private LockPageActivity open() {
        // The extra names the locked package, from which the page takes its title and icon.
        return Robolectric.buildActivity(LockPageActivity.class, new Intent(app, LockPageActivity.class)
                .putExtra("EXTRA_LOCKED_APP_PACKAGE_NAME", "com.whatsapp")).setup().get();
    }

    private static String displayMode(View patternView) {
        // The field's toString gives the mode's name, such as "Wrong" or "Correct".
        return ReflectionHelpers.getField(patternView, "displayMode").toString();
    }

    private static int colour(Activity page, int id) {
        // Works only while the background is a ColorDrawable; a themed bitmap background would
        // fail the cast.
        return ((ColorDrawable) page.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void showsLockedAppAndOnlyTheRightPatternClosesIt() {
        LockPageActivity page = open();
        View pattern = page.findViewById(R.id.lock_pattern);
        assertEquals("WhatsApp", ((TextView) page.findViewById(R.id.title_text)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.app_icon)).getDrawable());

        // Three cells cannot match the stored four-cell pattern.
        TestSupport.drawPattern(pattern, 0, 1, 2);
        assertEquals("Wrong", displayMode(pattern));
        // The wrong state lasts 2000 ms: it still shows after 1900 ms and resets once another 100
        // ms pass, while the page stays open.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals("Wrong", displayMode(pattern));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Correct", displayMode(pattern));
        assertFalse(page.isFinishing());

        // The right pattern finishes the page straight away, with no looper idling needed.
        TestSupport.drawPattern(pattern, 0, 1, 2, 5);
        assertTrue(page.isFinishing());
    }

    @Test
    public void backGoesHomeAndForgotPasswordShowsOnlyWithQuestionLeadingToModifyPattern() {
        LockPageActivity page = open();
        // Without a stored question the button is INVISIBLE, hidden but still taking up layout
        // space.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_forget_password).getVisibility());
        page.onBackPressed();
        // Back starts a HOME-category intent, so the user lands on the launcher instead of the
        // locked app.
        assertTrue(shadowOf(page).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(page.isFinishing());

        LockSettings.setSecurityQuestion(app, "Pet?");
        LockSettings.setSecurityAnswer(app, "Rex");
        // A new page is opened because the button's visibility depends on the question stored when
        // the page is set up.
        page = open();
        View forgot = page.findViewById(R.id.btn_forget_password);
        assertEquals(View.VISIBLE, forgot.getVisibility());
        forgot.performClick();
        // The forgot button starts the question activity for a result, and the test builds that
        // activity from the same intent.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        Activity answer = Robolectric.buildActivity(AnswerPasswordQuestionActivity.class, request.intent).setup().get();
        ((EditText) answer.findViewById(R.id.et_answer)).setText("Rex");
        answer.findViewById(R.id.btn_ok).performClick();
        // Robolectric does not carry results between activities, so the answer's result code is
        // delivered to the page by hand. A right answer then leads on to ModifyPatternActivity.
        shadowOf(page).receiveResult(request.intent, shadowOf(answer).getResultCode(), null);
        assertEquals(ModifyPatternActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Installs a theme package, its APK a zip of the given assets (name, then text, or Base64 for .png). */
    private void installTheme(String pkg, String... assets) throws Exception {
        // The fake APK lives in the cache dir under the package name, so each theme gets its own
        // file.
        File apk = new File(app.getCacheDir(), pkg + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Assets come in name/value pairs; an odd count would index past the end of the array.
            for (int i = 0; i < assets.length; i += 2) {
                zip.putNextEntry(new ZipEntry("assets/" + assets[i]));
                // Values for .png names are Base64-decoded to bytes, and all others are written as
                // UTF-8 text.
                zip.write(assets[i].endsWith(".png") ? Base64.decode(assets[i + 1], 0) : assets[i + 1].getBytes("UTF-8"));
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Both source paths point at the zip, so the theme's assets are read from that file.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void applyTheme(String pkg) {
        // commit() writes synchronously, so the change is stored before the next line runs.
        ThemePreferences.getPrefs(app).edit().putString(ThemePreferences.KEY_APPLIED_THEME_PACKAGE_NAME, pkg).commit();
    }

    @Test
    public void themeOfAnInstalledPackageIsAppliedWhenThePreferenceNamesIt() throws Exception {
        applyTheme("com.example.missing");
        // A theme package that is not installed leaves the default background colour 0xFF14253D.
        assertEquals(0xFF14253D, colour(open(), R.id.root_container));
        installTheme("com.example.noconfig", "bg.png", PNG);
        // A package without index.json also falls back to the default colour, even though it has a
        // bg.png.
        applyTheme("com.example.noconfig");
        LockPageActivity page = open();
        assertEquals(0xFF14253D, colour(page, R.id.root_container));

        // A full config: background image and colour, track colours for normal and error, a normal
        // cell image, and an empty pressed list.
        installTheme("com.example.theme", "index.json", "{\"background\":\"bg.png\",\"background_color\":\"#336699\",\"pattern\":"
                + "{\"track_color\":\"#FFCC00\",\"track_color_on_error\":\"#FF0000\",\"cell_normal_image\":\"cell.png\",\"cell_pressed\":[]}}",
                "bg.png", PNG, "cell.png", PNG);
        // The page opened earlier is not reopened, so the checks below show that it takes up a
        // theme change while it is already showing.
        applyTheme("com.example.theme");
        assertNotNull(((BitmapDrawable) page.findViewById(R.id.root_container).getBackground()).getBitmap());
        // With the theme applied, the header colour becomes 0, fully transparent.
        assertEquals(0, colour(page, R.id.header));
        View pattern = page.findViewById(R.id.lock_pattern);
        // "#FFCC00" is parsed with full alpha added, giving 0xFFFFCC00.
        assertEquals(0xFFFFCC00, (int) ReflectionHelpers.getField(pattern, "trackColor"));
        assertNotNull(((Object[]) ReflectionHelpers.getField(pattern, "cellImages"))[0]);
    }
}
