/*
 * Shows long toasts through the application context, cancelling the previous toast first so a new
 * message replaces the old one instead of queueing behind it.
 */
package me.amazing.assist.lock.utils;

import android.content.Context;
import android.widget.Toast;

import me.amazing.assist.lock.MainApp;

public class ToastUtils {

    private static Toast lastToast;

    public static void showToast(int resId) {
        Context app = MainApp.getInstance();
        String msg = app.getString(resId);
        showToast(msg);
    }

    public static void showToast(String msg) {
        Context app = MainApp.getInstance();

        if (lastToast != null) {
            lastToast.cancel();
        }

        Toast toast = Toast.makeText(app, msg, Toast.LENGTH_LONG);
        toast.show();
        // Static, so it is shared by every caller.
        lastToast = toast;
    }
}
