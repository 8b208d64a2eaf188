/*
 * Tests ModifyPatternActivity's change of the lock pattern: draw, press next, draw again to
 * confirm, then press finish. The activity is built in a field initialiser, so each test starts
 * from a fresh instance. drawAndNext idles the main looper before drawing and after clicking, so
 * UI updates posted by the activity are in place when the test reads them. The saved pattern is
 * checked as the Base64 SHA-1 of the cell indexes.
 */
package me.amazing.assist.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.app.lock.privacy.protect.free.R;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.amazing.assist.lock.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ModifyPatternActivityTest {
    private final ModifyPatternActivity modify = Robolectric.buildActivity(ModifyPatternActivity.class).setup().get();

    private void drawAndNext(int... cells) {
        // Flushes work posted during setup or an earlier step, so the drawing lands on a settled
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.drawPattern(modify.findViewById(R.id.lock_pattern), cells);
        modify.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message() {
        return ((TextView) modify.findViewById(R.id.state_info)).getText().toString();
    }

    @Test
    public void drawConfirmAndFinishSavesTheNewPattern() throws Exception {
        drawAndNext(0, 1, 2, 5);
        assertEquals(modify.getString(R.string.pl_confirm_pattern), message());
        // The confirmation is drawn without drawAndNext because the button's label has to be
        // checked before it is clicked.
        TestSupport.drawPattern(modify.findViewById(R.id.lock_pattern), 0, 1, 2, 5);
        TextView finish = modify.findViewById(R.id.btn_next);
        assertEquals(modify.getString(R.string.btn_finish), finish.getText().toString());
        finish.performClick();

        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(new byte[]{0, 1, 2, 5});
        assertEquals(Base64.encodeToString(sha1, Base64.NO_WRAP),
                modify.getSharedPreferences("lock_pattern_info", 0).getString("lock_pattern", null));
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertTrue(modify.isFinishing());
    }

    @Test
    public void backAtConfirmStepReturnsToFirstStep() {
        drawAndNext(0, 1, 2, 5);
        modify.onBackPressed();
        assertFalse(modify.isFinishing());
        // The step field is read directly; 1 is the first, drawing step.
        assertEquals(1, modify.step);
        assertEquals(modify.getString(R.string.pl_draw_pattern), message());
    }
}
