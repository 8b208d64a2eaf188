/*
 * Watches which app is on top and shows the lock page for locked packages. onCreate loads the
 * locked set, registers for screen on/off broadcasts and runs TopAppMonitorTask every 500 ms,
 * which reports changes to foregroundListener. unlockedRecords remembers packages the user has
 * unlocked, so they are not locked again until the records are cleared. The lock frequency decides
 * when that happens: mode 1 clears at screen off; mode 2 sets pendingClear at screen off and
 * clears on the first top-app change after three minutes have passed; other modes lock every time.
 * requestRefresh sends EXTRA_COMMAND 1 to reload the locked set.
 */
package me.amazing.assist.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.abc.common.log.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import me.amazing.assist.lock.ui.activity.LockPageActivity;
import me.amazing.assist.lock.utils.AppUtils;
import me.amazing.assist.lock.utils.LockSettings;
import me.amazing.assist.lock.utils.TopAppMonitorTask;

public class WatchService extends AliveService {

    /**
     * Replaced by startMonitor and set to null by stopMonitor, so the timer built here is
     * cancelled before it is ever used.
     */
    private Timer timer = new Timer();
    private TopAppMonitorTask monitorTask = null;
    private Set<String> lockedApps;
    /**
     * Maps a package to its unlocked flag. Only true is ever stored, and a missing key counts as
     * locked.
     */
    private Map<String, Boolean> unlockedRecords = new HashMap<>();

    /**
     * Wall-clock time of the last screen-off broadcast. 0 means none has been seen yet, which
     * isScreenOffLongEnough treats as not long enough.
     */
    private long lastScreenOffTime = 0;
    /**
     * Set at screen off in mode 2 and consumed by the listener once three minutes have passed, so
     * the records are cleared only once per screen off.
     */
    private boolean pendingClear = false;

    public WatchService() {
    }

    public static void start(Context context) {
        context.startService(new Intent(context, WatchService.class));
    }

    /**
     * Skips locking while no pattern is set; otherwise starts LockPageActivity with the package
     * name as an extra. FLAG_ACTIVITY_NEW_TASK is required because the start comes from the
     * application context, not from an activity.
     */
    private void openLockPage(String lockPackage) {
        if (!LockSettings.isPatternSet(this)) {
            LogUtils.log(getServiceName(), "尝试锁定" + lockPackage + ",但是密码都没设置，锁定个毛");
            return;
        }
        Context context = this.getApplicationContext();
        context.startActivity(new Intent(context, LockPageActivity.class).putExtra("EXTRA_LOCKED_APP_PACKAGE_NAME", lockPackage).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    //监听手机的锁屏状态广播
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                LogUtils.log(getServiceName(), "ACTION_SCREEN_ON");
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                LogUtils.log(getServiceName(), "ACTION_SCREEN_OFF");
                // Recorded before the mode switch, so that mode 2 can later measure the time since
                // this screen off.
                lastScreenOffTime = System.currentTimeMillis();
                // 1: 锁屏后重新锁定，2: 锁屏3分钟后重新锁定
                switch (LockSettings.getLockFrequency(context)) {
                    case 1:
                        clearUnlockRecords();
                        break;
                    case 2:
                        pendingClear = true;
                        break;
                    default:
                        //do nothing
                }
            }
        }
    };

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    /**
     * Command 1 makes onStartCommand reload the locked set without running AliveService's
     * foreground start.
     */
    public static void requestRefresh(Context context) {
        Intent intent = new Intent(context, WatchService.class);
        intent.putExtra("EXTRA_COMMAND", 1);
        context.startService(intent);
    }

    private boolean isUnlocked(String packageName) {
        // The null check avoids unboxing a missing entry, which would throw NullPointerException.
        return (unlockedRecords.get(packageName) != null && unlockedRecords.get(packageName));
    }

    private TopAppMonitorTask.OnTopAppChangedListener foregroundListener = new TopAppMonitorTask.OnTopAppChangedListener() {
        @Override
        public void onTopAppChanged(String lastPackage, String currentPackage) {
            Context context = getApplicationContext();
            int lockFrequency = LockSettings.getLockFrequency(context);
            // In mode 2, expired unlock records are cleared here, before the package checks, so an
            // app reopened more than three minutes after screen off is locked again.
            if (lockFrequency == 2) {
                if (isScreenOffLongEnough() && pendingClear) {
                    clearUnlockRecords();
                    pendingClear = false;
                }
            }
            final boolean isLockedPackage = lockedApps != null && lockedApps.contains(currentPackage);
            // An app counts as just unlocked when it is locked and AppUtils.isCurrentPackage
            // accepts the previous top package. That case records the unlock instead of showing
            // the lock page.
            final boolean justUnlocked = AppUtils.isCurrentPackage(context, lastPackage) && isLockedPackage;
            if (justUnlocked) {
                LogUtils.log(getServiceName(), "User has unlocked just now");
                unlockedRecords.put(currentPackage, true);
            } else if (isLockedPackage) {
                LogUtils.log(getServiceName(), "User enter target app from somewhere." + "\n");
                // In modes 1 and 2 a recorded unlock skips the lock page. In mode 0, or any other
                // value, the switch falls through and the page opens every time.
                if (isUnlocked(currentPackage)) {
                    switch (lockFrequency) {
                        case 1:
                            LogUtils.log(getServiceName(), currentPackage + "已解锁过一次，屏幕关闭后才会启用锁定");
                            return;
                        case 2:
                            LogUtils.log(getServiceName(), currentPackage + "已解锁过一次，屏幕关闭3分钟后才会启用锁定");
                            return;
                        default:
                            break;
                    }
                }
                //被锁定的app出现在栈顶，或者从后台切到了前台
                openLockPage(currentPackage);
                LogUtils.log(getServiceName(), "Open Lock Page");
            }
        }
    };

    private void unregisterScreenReceiver() {
        unregisterReceiver(screenReceiver);
    }

    private void loadLockedApps() {
        lockedApps = LockSettings.getLockedApps(this);
    }

    private void startMonitor() {
        // Stopping first keeps repeated calls from leaving an older timer running. The task runs
        // at once and then every 500 ms.
        stopMonitor();
        timer = new Timer();
        if (monitorTask == null) {
            monitorTask = new TopAppMonitorTask(this);
        }
        timer.scheduleAtFixedRate(monitorTask, 0, 500L);
    }

    private void stopMonitor() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = null;
    }

    private void clearUnlockRecords() {
        LogUtils.log(getServiceName(), "clearUnlockRecords");
        unlockedRecords.clear();
    }

    private boolean isScreenOffLongEnough() {
        boolean screenOffLongEnough = false;
        if (lastScreenOffTime != 0) {
            long passed = System.currentTimeMillis() - lastScreenOffTime;
            // 3 * 60 * 1000 is 180000 ms. A screen off 120000 ms ago gives false and logs the
            // elapsed time; one 240000 ms ago gives true.
            screenOffLongEnough = passed > 3 * 60 * 1000;
            if (!screenOffLongEnough) {
                LogUtils.log(getServiceName(), "距离上次锁屏是否已过去了" + AppUtils.formatDuration(passed));
            }
        }
        return screenOffLongEnough;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        loadLockedApps();
        registerScreenReceiver();
        startMonitor();
        // monitorTask exists only after startMonitor has run, so the listener must be set after
        // that call.
        monitorTask.setListener(foregroundListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and unregistering the receiver stop callbacks into the destroyed
        // service. The receiver registered in onCreate is unregistered here once.
        stopMonitor();
        unregisterScreenReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as in a sticky restart, skips both branches. Any command other than 1
        // goes to AliveService, which makes the service foreground.
        if (intent != null) {
            int command = intent.getIntExtra("EXTRA_COMMAND", 0);
            switch (command) {
                case 1:
                    loadLockedApps();
                    break;
                default:
                    super.onStartCommand(intent, flags, startId);
            }
        }
        return START_STICKY;
    }
}
