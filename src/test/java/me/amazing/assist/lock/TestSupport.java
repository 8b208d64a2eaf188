/*
 * Shared Robolectric helpers that register fake launcher apps, set the system property behind the
 * app's LeanCloud URL, poll until a condition holds, replay a finger drag across a 3x3 grid,
 * gather visible texts and write a window to a PNG. Every method is static and works on
 * RuntimeEnvironment's application or on the view it is given. idleUntil and drawPattern both
 * drain the main looper, so work posted to it has run before they return.
 */
package me.amazing.assist.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Helpers the tests and the start share: fake launcher apps, waiting, pattern drawing, screens. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Installs an app with one launcher activity into Robolectric's package manager. */
    public static void installLauncherApp(String packageName, String label) {
        // Each call adds one more package to the same package manager; installing a package name
        // twice is left to Robolectric's handling.
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = packageName;
        appInfo.name = label;
        appInfo.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = appInfo;
        // Registering the package alone gives no launchable entry; the activity and its filter
        // below make the app appear in MAIN/LAUNCHER queries.
        shadowOf(context.getPackageManager()).installPackage(info);
        // The activity name is derived from the package, e.g. "com.whatsapp" gives
        // "com.whatsapp.Main".
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /** Points the app's LeanCloud setting at the url (null clears it) and returns the value it had. */
    public static String setLeanCloudUrl(String url) {
        // Read before changing it, so a caller can restore the earlier value by passing the
        // returned one back (null restores the cleared state).
        String previous = System.getProperty("leancloud.api.url");
        if (url == null) {
            System.clearProperty("leancloud.api.url");
        } else {
            System.setProperty("leancloud.api.url", url);
        }
        return previous;
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) {
        // The deadline uses wall-clock time, so background threads get real time to run while the
        // main looper is idled repeatedly.
        long end = System.currentTimeMillis() + timeoutMillis;
        // Runs pending main-looper work once before the first check, so a condition that is
        // already met by posted work passes without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            // The condition is checked before the deadline, so a condition that is met never fails
            // even if the check itself was slow.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMillis + " ms");
            }
            try {
                // The 20 ms pause lets background threads progress; the main looper does not run
                // during it and is drained again right after.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws a pattern with one finger through the centres of the given cell indexes (row * 3 + column). */
    public static void drawPattern(View patternView, int... cells) {
        // One down time is shared by the whole gesture, so the view treats the events as a single
        // touch sequence.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float[] xy = cellCentre(patternView, cells[i]);
            // Only the first cell starts the touch; each later cell continues it, so the cells
            // must be given in drawing order and at least one must be given.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Event times step by 10 ms, e.g. three cells are touched at down, down+10 and
            // down+20.
            patternView.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, xy[0], xy[1], 0));
        }
        float[] last = cellCentre(patternView, cells[cells.length - 1]);
        // The finger lifts at the last cell one step later (down+30 for three cells), then the
        // looper is drained so the view's reactions have run.
        patternView.dispatchTouchEvent(MotionEvent.obtain(down, down + cells.length * 10, MotionEvent.ACTION_UP, last[0], last[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float[] cellCentre(View view, int cell) {
        // The content area inside the padding is split into three equal columns and three equal
        // rows.
        float cellWidth = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float cellHeight = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        // Example: a 300x300 view without padding has 100-pixel cells, so cell 5 (row 1, column 2)
        // is touched at x=250, y=150.
        return new float[]{view.getPaddingLeft() + (cell % 3 + 0.5f) * cellWidth, view.getPaddingTop() + (cell / 3 + 0.5f) * cellHeight};
    }

    /** The texts of the shown TextViews under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under an INVISIBLE or
        // GONE parent is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so the result has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Saves the activity's window as target/<name>.png and returns the file. */
    public static File saveScreenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must exist or
        // FileOutputStream throws.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
