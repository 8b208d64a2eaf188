/*
 * Tests SetNewPatternActivity, the first-run wizard. Step 1 picks apps, step 2 draws a pattern,
 * step 3 confirms it and step 4 asks for an optional security question, after which
 * EntranceActivity starts. The pages are children of view_pager: 0 is the app list, 1 the pattern
 * page used by both steps 2 and 3, and 2 the question page. openSetup installs two launcher apps
 * and waits until the list, loaded off the main thread, holds both. click() idles the looper after
 * every click so step changes are applied before the next assertion.
 */
package me.amazing.assist.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.lock.privacy.protect.free.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import me.amazing.assist.lock.TestSupport;
import me.amazing.assist.lock.utils.LockSettings;

@RunWith(RobolectricTestRunner.class)
public class SetNewPatternActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SetNewPatternActivity setup;

    @Before
    public void openSetup() {
        TestSupport.installLauncherApp("com.whatsapp", "WhatsApp");
        TestSupport.installLauncherApp("com.example.notes", "Notes");
        setup = Robolectric.buildActivity(SetNewPatternActivity.class).setup().get();
        ListView list = setup.findViewById(R.id.list_view);
        // The app list fills in asynchronously, so the test waits up to five seconds for two rows.
        TestSupport.idleUntil(() -> list.getCount() == 2, 5000);
    }

    @Test
    public void setupRecordsConfirmsAndSavesPatternAppsAndQuestion() {
        // Widths measured at step 1 and again at step 2 are merged, so the set collects every
        // dashed width across both states.
        Set<Integer> dashWidths = dashedSegmentWidths();
        click(page(0), R.id.btn_next);
        assertEquals(setup.getString(R.string.set_pattern_step_2), title());
        dashWidths.addAll(dashedSegmentWidths());
        assertEquals(1, dashWidths.size()); // each dashed segment drawn alone, the solid first one not among them
        View pattern = page(1).findViewById(R.id.lock_pattern);
        // Records what the empty pattern view draws, to compare against once the error display
        // clears.
        Set<Integer> blank = VerifyPatternActivityTest.drawnColours(pattern);

        TestSupport.drawPattern(pattern, 0, 1, 2);
        // Four cells is the minimum, so three gives the too-short message formatted with 4, drawn
        // in the error colour.
        assertEquals(setup.getString(R.string.pl_pattern_too_short, 4), message());
        assertTrue(VerifyPatternActivityTest.drawnColours(pattern).contains(VerifyPatternActivityTest.WRONG));
        // Two seconds later the error colouring is gone and the view draws as it did when blank.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(blank, VerifyPatternActivityTest.drawnColours(pattern));

        TestSupport.drawPattern(pattern, 0, 1, 2, 5);
        assertEquals(setup.getString(R.string.pl_pattern_recorded), message());
        assertEquals(View.VISIBLE, page(1).findViewById(R.id.btn_redraw).getVisibility());
        click(page(1), R.id.btn_next);
        assertEquals(setup.getString(R.string.set_pattern_step_3), title());
        // During confirmation next stays hidden until a matching pattern has been drawn.
        assertEquals(View.GONE, page(1).findViewById(R.id.btn_next).getVisibility());

        // Only the last cell differs, which is enough to be wrong, and nothing is saved yet.
        TestSupport.drawPattern(pattern, 0, 1, 2, 4);
        assertEquals(setup.getString(R.string.pl_wrong_pattern), message());
        assertFalse(LockSettings.isPatternSet(app));
        TestSupport.drawPattern(pattern, 0, 1, 2, 5);
        assertEquals(setup.getString(R.string.pl_pattern_confirmed), message());
        click(page(1), R.id.btn_next);

        assertEquals(setup.getString(R.string.set_pattern_step_4), title());
        // Leaving the confirm step saves the pattern and the checked apps; WhatsApp is the only
        // app checked by default.
        assertTrue(LockSettings.isPatternSet(app));
        assertEquals(Collections.singleton("com.whatsapp"), LockSettings.getLockedApps(app));
        ((EditText) page(2).findViewById(R.id.et_question)).setText("Pet?");
        ((EditText) page(2).findViewById(R.id.et_answer)).setText("Rex");
        click(page(2), R.id.btn_next);
        assertEquals("Pet?", LockSettings.getSecurityQuestion(app));
        assertEquals("Rex", LockSettings.getSecurityAnswer(app));
        // The next activity is read from the application's shadow because the activity was started
        // from the wizard.
        assertEquals(EntranceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void nextWithNoAppChosenShowsToastAndStays() {
        ListView list = setup.findViewById(R.id.list_view);
        // Clicking the first row unchecks the only app checked by default, so no app is left
        // chosen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(page(0), R.id.btn_next);

        assertEquals(setup.getString(R.string.toast_must_selected_at_least_one_app), ShadowToast.getTextOfLatestToast());
        assertEquals(setup.getString(R.string.set_pattern_step_1), title());
        // The pattern page stays GONE because the wizard did not advance.
        assertEquals(View.GONE, page(1).getVisibility());
    }

    @Test
    public void backFromQuestionStepDropsPatternAndAppsRedrawRestartsSkipLeavesQuestion() {
        click(page(0), R.id.btn_next);
        View pattern = page(1).findViewById(R.id.lock_pattern);
        confirm(pattern);
        // Back is sent as a down and an up key event through dispatchKeyEvent.
        setup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        setup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(setup.getString(R.string.set_pattern_step_2), title());
        assertEquals(setup.getString(R.string.pl_draw_pattern), message());
        // Stepping back from the question page undoes the save: no pattern, and the locked-app set
        // reads as null.
        assertFalse(LockSettings.isPatternSet(app));
        assertNull(LockSettings.getLockedApps(app));

        TestSupport.drawPattern(pattern, 0, 1, 2, 5);
        click(page(1), R.id.btn_next);
        // Redraw at the confirm step returns to step 2 and its drawing prompt.
        click(page(1), R.id.btn_redraw);
        assertEquals(setup.getString(R.string.set_pattern_step_2), title());
        confirm(pattern);
        click(page(2), R.id.btn_skip);
        assertTrue(LockSettings.isPatternSet(app));
        // Skip saves no question, yet the pattern is kept and the wizard finishes.
        assertNull(LockSettings.getSecurityQuestion(app));
        assertTrue(setup.isFinishing());
    }

    private void confirm(View pattern) {
        TestSupport.drawPattern(pattern, 0, 1, 2, 5);
        click(page(1), R.id.btn_next);
        TestSupport.drawPattern(pattern, 0, 1, 2, 5);
        click(page(1), R.id.btn_next);
    }

    /** The rounded widths of the paths the step indicator draws its dashed segments with. */
    private Set<Integer> dashedSegmentWidths() {
        Set<Integer> widths = new HashSet<>();
        // Only drawPath is overridden, so the set holds widths of the path draws only, and equal
        // widths collapse into one entry.
        setup.findViewById(R.id.step_indicator).draw(new Canvas() {
            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                widths.add(Math.round(bounds.width()));
            }
        });
        return widths;
    }

    private View page(int index) {
        return ((ViewGroup) setup.findViewById(R.id.view_pager)).getChildAt(index);
    }

    private String title() {
        return ((TextView) setup.findViewById(R.id.step_title)).getText().toString();
    }

    private String message() {
        // The status message lives on page 1, the pattern page.
        return ((TextView) page(1).findViewById(R.id.state_info)).getText().toString();
    }

    private static void click(View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
