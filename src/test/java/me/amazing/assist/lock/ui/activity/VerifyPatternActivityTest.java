/*
 * Robolectric tests of the pattern check screen, reading state only from what the views show.
 * drawnColours records the paint colours of the circles and lines the pattern view draws, so a
 * display mode shows up as a set of colours. One test feeds wrong patterns through
 * TestSupport.drawPattern and steps the main looper clock to time the reset. The other builds the
 * activity with and without a saved security question.
 */
package me.amazing.assist.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.app.lock.privacy.protect.free.R;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import me.amazing.assist.lock.TestSupport;
import me.amazing.assist.lock.utils.LockSettings;

@RunWith(RobolectricTestRunner.class)
public class VerifyPatternActivityTest {
    /** The colour the pattern view draws cells in under the Wrong display mode. */
    static final int WRONG = 0xFFFF5252;

    private final Application app = RuntimeEnvironment.getApplication();

    /** The colours the view draws its cells and path in: the only way its display state shows. */
    static Set<Integer> drawnColours(View view) {
        Set<Integer> colours = new HashSet<>();
        // Only circles and lines are recorded; colours of any other drawing call on this canvas
        // are not seen.
        view.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colours.add(paint.getColor());
            }

            @Override
            public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        return colours;
    }

    @Test
    public void wrongPatternShowsWrongAndClearsTwoSecondsAfterTheLatest() {
        VerifyPatternActivity verify = Robolectric.buildActivity(VerifyPatternActivity.class).setup().get();
        View pattern = verify.findViewById(R.id.lock_pattern);
        // The colours drawn before any input are the baseline that the reset must return to.
        Set<Integer> blank = drawnColours(pattern);
        TestSupport.drawPattern(pattern, 0, 4, 8);
        assertTrue(drawnColours(pattern).contains(WRONG));

        // Timing: first wrong pattern at 0 ms, second at 1500 ms, then checks at 2500 ms and 3500
        // ms. At 2500 ms it is past two seconds from the first attempt but only 1000 ms after the
        // second, so it must still show Wrong; the reset is due at 3500 ms.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        TestSupport.drawPattern(pattern, 2, 4, 6);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(drawnColours(pattern).contains(WRONG));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(blank, drawnColours(pattern));
        // Wrong attempts leave the screen open.
        assertFalse(verify.isFinishing());
    }

    @Test
    public void forgotLinkShowsOnlyWithASavedQuestion() {
        VerifyPatternActivity without = Robolectric.buildActivity(VerifyPatternActivity.class).setup().get();
        // With no question saved yet, the button is GONE.
        assertEquals(View.GONE, without.findViewById(R.id.btn_forget_password).getVisibility());

        LockSettings.setSecurityQuestion(app, "Pet?");
        LockSettings.setSecurityAnswer(app, "Rex");
        // A new activity is built after saving, so setup runs with the question and answer in
        // place.
        VerifyPatternActivity with = Robolectric.buildActivity(VerifyPatternActivity.class).setup().get();
        assertEquals(View.VISIBLE, with.findViewById(R.id.btn_forget_password).getVisibility());
    }
}
