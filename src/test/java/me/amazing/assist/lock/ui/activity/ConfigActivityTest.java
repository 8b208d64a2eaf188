/*
 * Drives ConfigActivity and the two security-question screens through clicks and typed text, and
 * checks what lands in LockSettings and which screens or intents start. JUnit makes a new test
 * object per test, so each test gets its own freshly set-up settings activity. tap() idles after
 * each click, so debounced or posted click handling has run before the next check. The question
 * tests rely on LockSettings keeping the question and answer saved by one screen for the next
 * screen.
 */
package me.amazing.assist.lock.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.common.log.LogUtils;
import com.app.lock.privacy.protect.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import me.amazing.assist.lock.utils.LockSettings;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    /**
     * Built in the field initialiser, so the activity is created, started and resumed before each
     * test body runs.
     */
    private final ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class).setup().get();

    /** Clicks and idles, which also lets the next debounced click through. */
    private void tap(int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String nextStarted() {
        // Fails with a null pointer if no activity was started by the last action.
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void switchesSaveByRowTapAndBySwitchTap() {
        // Both the row and its switch toggle stealth mode, which starts off and is on after the
        // first tap.
        tap(R.id.item_hide_pattern_path);
        assertTrue(LockSettings.isStealthMode(settings));
        tap(R.id.switch_hide_pattern_path);
        assertFalse(LockSettings.isStealthMode(settings));

        // Haptic feedback starts on, so the row tap turns it off and the switch tap turns it back
        // on.
        tap(R.id.item_haptic_feedback);
        assertFalse(LockSettings.isHapticFeedback(settings));
        tap(R.id.switch_haptic_feedback);
        assertTrue(LockSettings.isHapticFeedback(settings));
    }

    @Test
    public void lockFrequencyDialogChecksCurrentModeAndSavesTheChosenOne() {
        // Saved before the dialog opens, so the dialog must show mode 1 as the checked one.
        LockSettings.setLockFrequency(settings, 1);
        tap(R.id.item_lock_frequency);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView modes = dialog.getListView();
        assertEquals(3, modes.getCount());
        for (int i = 0; i < 3; i++) {
            // Each row is built from the adapter, so the check state is read without the list
            // being laid out.
            View row = modes.getAdapter().getView(i, null, modes);
            assertEquals(i == 1, ((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        }

        // Choosing position 2 saves mode 2 and updates the row's label to the after-screen-off
        // three-minute text.
        modes.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, LockSettings.getLockFrequency(settings));
        assertEquals(settings.getString(R.string.lock_mode_after_screen_off_3m),
                ((TextView) settings.findViewById(R.id.tv_lock_frequency)).getText().toString());
    }

    @Test
    public void patternAndSecurityQuestionItemsOpenTheirScreens() {
        // With no question saved, the security question item opens the set-question screen
        // directly.
        tap(R.id.item_change_pattern);
        assertEquals(ModifyPatternActivity.class.getName(), nextStarted());
        tap(R.id.item_modify_security_question);
        assertEquals(SetPasswordQuestionActivity.class.getName(), nextStarted());

        // Once a question and answer are saved, the same item must first ask for the answer.
        LockSettings.setSecurityQuestion(settings, "Pet?");
        LockSettings.setSecurityAnswer(settings, "Rex");
        tap(R.id.item_modify_security_question);
        ShadowActivity.IntentForResult answer = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(AnswerPasswordQuestionActivity.class.getName(), answer.intent.getComponent().getClassName());
        // Returning RESULT_OK from the answer screen opens the set-question screen.
        shadowOf(settings).receiveResult(answer.intent, Activity.RESULT_OK, null);
        assertEquals(SetPasswordQuestionActivity.class.getName(), nextStarted());
    }

    @Test
    public void questionScreensSaveWithBothFieldsAndAcceptOnlyTheRightAnswer() {
        SetPasswordQuestionActivity set = Robolectric.buildActivity(SetPasswordQuestionActivity.class).setup().get();
        // An answer alone leaves OK disabled, as does a question with an empty answer.
        type(set, R.id.et_answer, "Rex");
        assertFalse(set.findViewById(R.id.btn_ok).isEnabled());
        type(set, R.id.et_question, "Pet?");
        type(set, R.id.et_answer, "");
        assertFalse(set.findViewById(R.id.btn_ok).isEnabled());
        type(set, R.id.et_answer, "Rex");
        // performClick returns true only when a click listener ran; that click saves the question,
        // sets RESULT_OK and finishes.
        assertTrue(set.findViewById(R.id.btn_ok).performClick());
        assertEquals("Pet?", LockSettings.getSecurityQuestion(set));
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(set.isFinishing());

        // Relies on the question and answer just saved; with the answer field empty, OK stays
        // disabled.
        AnswerPasswordQuestionActivity answer = Robolectric.buildActivity(AnswerPasswordQuestionActivity.class).setup().get();
        assertFalse(answer.findViewById(R.id.btn_ok).isEnabled());
        type(answer, R.id.et_answer, "Tom");
        answer.findViewById(R.id.btn_ok).performClick();
        // A wrong answer shows a toast and keeps the screen open.
        assertEquals(answer.getString(R.string.toast_security_answer_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(answer.isFinishing());
        type(answer, R.id.et_answer, "Rex");
        // The saved answer gives RESULT_OK and finishes the screen.
        answer.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void rateFeedbackAndShareStartTheirIntentsAndRateLongPressTogglesLogging() {
        tap(R.id.item_rating);
        // Rating opens the app's Play Store page built from its package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + settings.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
        tap(R.id.item_feedback);
        // Feedback and share start a chooser that wraps the real intent in EXTRA_INTENT, so the
        // checks read that inner intent.
        Intent feedback = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.feedback_email), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(R.id.item_share_app);
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(settings.getPackageName()));

        boolean logging = LogUtils.isEnabled();
        // A long press on the rating row flips the logging flag.
        settings.findViewById(R.id.item_rating).performLongClick();
        assertNotEquals(logging, LogUtils.isEnabled());
        // Restores the flag so this test leaves logging as it found it.
        LogUtils.setEnabled(logging);
    }
}
