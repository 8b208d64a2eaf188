/*
 * Keeps all lock state in one private shared preferences file: the unlock pattern, the set of
 * locked package names, stealth and haptic flags, the security question and answer, lock
 * frequency, launch and rate-dialog counters, and whether the monitor service may start.
 * isPatternMatch compares the stored string with the Base64 SHA-1 string that PatternHasher builds
 * from drawn cells, so setLockPattern must receive a string in that same form. Verification
 * launches VerifyPatternActivity for a result, which isVerifyResultOk then checks. Writes use
 * apply, which updates the in-memory values at once and saves to disk in the background.
 */
package me.amazing.assist.lock.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.abc.common.log.Logger;
import com.haibison.android.lockpattern.widget.LockPatternView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.amazing.assist.lock.ui.activity.VerifyPatternActivity;

public class LockSettings {

    private static final String PREFS_NAME = "lock_pattern_info";
    private static final String KEY_PATTERN_LOCK = "lock_pattern";
    private static final String KEY_STEALTH_MODE = "pattern_visible";
    private static final String KEY_HAPTIC_FEEDBACK = "haptic_feedback";
    private static final String KEY_LOCKED_APPS = "lock_apps";
    private static final String KEY_SECURITY_QUESTION = "security_question";
    private static final String KEY_SECURITY_ANSWER = "security_answer";
    private static final String KEY_LOCK_FREQUENCY = "lock_frequency";
    private static final String KEY_LAUNCH_TIME = "LAUNCH_TIME";
    private static final String KEY_HANDLED_RATE_DIALOG_OPTION = "HANDLED_RATE_DIALOG_OPTION";
    private static final String KEY_RATE_DIALOG_SHOW_TIME = "RATE_DIALOG_SHOW_TIME";
    private static final String KEY_CAN_START_MONITOR_SERVICE = "can_start_monitor_service";
    /**
     * Request code used by startVerifyPattern; isVerifyResultOk accepts only this code, so a
     * result started with any other code through startVerifyPatternForResult never counts as OK
     * there.
     */
    private static final int REQUEST_VERIFY_PATTERN = 1214;

    public static String getTag() {
        return LockSettings.class.getSimpleName();
    }

    public static void startVerifyPattern(Activity activity) {
        startVerifyPatternForResult(activity, REQUEST_VERIFY_PATTERN);
    }

    public static void startVerifyPatternForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, VerifyPatternActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void setLockFrequency(Context context, int frequency) {
        getPrefs(context).edit().putInt(KEY_LOCK_FREQUENCY, frequency).apply();
    }

    public static void setLockPattern(Context context, String pattern) {
        // Stores the string exactly as given; nothing is hashed here.
        getPrefs(context).edit().putString(KEY_PATTERN_LOCK, pattern).apply();
    }

    /**
     * Read, copy, change, write back: the whole set is replaced on every call, and a new set is
     * started if none was stored yet.
     */
    public static void setAppLocked(Context context, String packageName, boolean locked) {

        Set<String> lockedApps = getLockedApps(context);

        if (lockedApps == null) {
            lockedApps = new HashSet<>();
        } else {
            // the set returned by SharedPreferences must not be modified in place
            lockedApps = new HashSet<>(lockedApps);
        }

        if (locked) {
            Logger.d(getTag(), "lock : " + packageName);
            lockedApps.add(packageName);
        } else {

            Logger.d(getTag(), "unlock : " + packageName);

            // Removes every element equal to packageName; TextUtils.equals also matches a null
            // entry to a null name.
            Iterator<String> it = lockedApps.iterator();
            while (it.hasNext()) {
                String lockedApp = it.next();
                if (TextUtils.equals(lockedApp, packageName)) {
                    it.remove();
                }
            }
        }

        setLockedApps(context, lockedApps);
    }

    public static void setLockedApps(Context context, Set<String> lockedApps) {
        getPrefs(context).edit().putStringSet(KEY_LOCKED_APPS, lockedApps).apply();
    }

    public static void setCanStartMonitorService(Context context, boolean canStart) {

        getPrefs(context).edit().putBoolean(KEY_CAN_START_MONITOR_SERVICE, canStart).apply();
    }

    public static boolean isVerifyResultOk(int requestCode, int resultCode) {
        return requestCode == REQUEST_VERIFY_PATTERN && resultCode == Activity.RESULT_OK;
    }

    public static boolean canStartMonitorService(Context context) {

        // Defaults to true, so the service may start until something stores false.
        return getPrefs(context).getBoolean(KEY_CAN_START_MONITOR_SERVICE, true);
    }

    public static boolean isPatternMatch(List<LockPatternView.Cell> cells, Context context) {
        // The drawn cells are hashed the same way the stored pattern is expected to be; with no
        // pattern stored the comparison is against null, so no drawing matches.
        String hash = PatternHasher.hashPatternString(cells);
        return TextUtils.equals(hash, getLockPattern(context));
    }

    public static void verifyIfPatternSet(Activity activity) {
        // Does nothing when the stored pattern is missing or empty.
        if (isPatternSet(activity)) {
            startVerifyPattern(activity);
        }

    }

    public static void clearLockPattern(Context context) {
        getPrefs(context).edit().remove(KEY_PATTERN_LOCK).apply();
    }

    public static void setLaunchTime(Context context, int launchTime) {

        getPrefs(context).edit().putInt(KEY_LAUNCH_TIME, launchTime).apply();
    }

    public static void setSecurityQuestion(Context context, String question) {
        getPrefs(context).edit().putString(KEY_SECURITY_QUESTION, question).apply();
    }

    public static void setStealthMode(Context context, boolean stealthMode) {
        getPrefs(context).edit().putBoolean(KEY_STEALTH_MODE, stealthMode).apply();
    }

    public static void setRateDialogShowTime(Context context, int showTime) {

        getPrefs(context).edit().putInt(KEY_RATE_DIALOG_SHOW_TIME, showTime).apply();
    }

    public static void setSecurityAnswer(Context context, String answer) {
        getPrefs(context).edit().putString(KEY_SECURITY_ANSWER, answer).apply();
    }

    public static void setHapticFeedback(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(KEY_HAPTIC_FEEDBACK, enabled).apply();
    }

    public static boolean isPatternSet(Context context) {
        return !TextUtils.isEmpty(getLockPattern(context));
    }

    public static Set<String> getLockedApps(Context context) {
        // Returns null, not an empty set, when nothing has been stored, so callers must check for
        // null as setAppLocked does.
        return getPrefs(context).getStringSet(KEY_LOCKED_APPS, null);
    }

    public static void setRateDialogHandled(Context context, boolean handled) {

        getPrefs(context).edit().putBoolean(KEY_HANDLED_RATE_DIALOG_OPTION, handled).apply();
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean isStealthMode(Context context) {
        // Stealth defaults to off, while isHapticFeedback defaults to on.
        return getPrefs(context).getBoolean(KEY_STEALTH_MODE, false);
    }

    public static boolean isHapticFeedback(Context context) {
        return getPrefs(context).getBoolean(KEY_HAPTIC_FEEDBACK, true);
    }

    public static String getSecurityQuestion(Context context) {
        return getPrefs(context).getString(KEY_SECURITY_QUESTION, null);
    }

    public static String getSecurityAnswer(Context context) {
        return getPrefs(context).getString(KEY_SECURITY_ANSWER, null);
    }

    public static boolean hasSecurityQuestion(Context context) {
        // Both the question and the answer must be non-empty.
        return !TextUtils.isEmpty(getSecurityQuestion(context)) && !TextUtils.isEmpty(getSecurityAnswer(context));
    }

    public static int getLockFrequency(Context context) {
        // Defaults to 0 when no frequency has been stored.
        return getPrefs(context).getInt(KEY_LOCK_FREQUENCY, 0);
    }

    public static void incrementLaunchTime(Context context) {

        // Read, add one, write: apply updates memory at once, so back-to-back calls on one thread
        // each see the previous increment, for example 0 becomes 1, then 2.
        int launchTime = getLaunchTime(context);
        launchTime++;
        setLaunchTime(context, launchTime);
    }

    @SuppressWarnings("WeakerAccess")
    public static int getLaunchTime(Context context) {

        return getPrefs(context).getInt(KEY_LAUNCH_TIME, 0);
    }

    public static void incrementRateDialogShowTime(Context context) {

        // Same read-increment-write pattern as incrementLaunchTime, starting from 0.
        int showTime = getRateDialogShowTime(context);
        showTime++;
        setRateDialogShowTime(context, showTime);
    }

    public static int getRateDialogShowTime(Context context) {

        return getPrefs(context).getInt(KEY_RATE_DIALOG_SHOW_TIME, 0);
    }

    public static boolean isRateDialogHandled(Context context) {

        return getPrefs(context).getBoolean(KEY_HANDLED_RATE_DIALOG_OPTION, false);
    }

    private static String getLockPattern(Context context) {
        // Null when the pattern was cleared or never set.
        return getPrefs(context).getString(KEY_PATTERN_LOCK, null);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
