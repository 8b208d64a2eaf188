/*
 * Keeps a service alive. Each start command checks LockSettings.canStartMonitorService and, when
 * it allows, puts the service in the foreground with notification id 1. START_STICKY asks the
 * system to recreate the service after it is killed. From JELLY_BEAN_MR2 up, it starts
 * ForegroundHelperService first.
 */
package me.amazing.assist.lock.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;

import com.abc.common.log.LogUtils;

import me.amazing.assist.lock.utils.LockSettings;

public class AliveService extends BaseService {

    public AliveService() {
    }

    private void startDaemon() {
        if (LockSettings.canStartMonitorService(this)) {
            LogUtils.log(getServiceName(), "makeServiceToBeDaemon");
            startForegroundCompat();
        }
    }

    private void startForegroundCompat() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                startForegroundLegacy();
            } else {
                startForegroundWithService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startForegroundLegacy() {
        startForeground(1, new Notification());
    }

    private void startForegroundWithService() {
        startService(new Intent(this, ForegroundHelperService.class));
        startForeground(1, new Notification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startDaemon();
        return START_STICKY;
    }

}
