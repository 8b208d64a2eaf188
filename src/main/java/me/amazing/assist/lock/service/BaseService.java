/*
 * Base service that gives its runtime simple class name as a log tag; onBind returns null, so
 * binding yields no interface.
 */
package me.amazing.assist.lock.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service {
    public String getServiceName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
