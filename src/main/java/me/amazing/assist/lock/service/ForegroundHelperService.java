package me.amazing.assist.lock.service;

import android.app.Notification;
import android.content.Intent;

import com.abc.common.log.LogUtils;

/**
 * Started by AliveService before it goes foreground. It goes foreground with the same id, then
 * leaves the foreground and stops, taking the shared notification with it.
 */
public class ForegroundHelperService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log(getServiceName(), "onStartCommand");
        startForeground(1, new Notification());
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
