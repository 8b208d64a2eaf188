/*
 * Broadcast receiver that only writes a debug log entry for each broadcast, showing the context
 * and intent, plus the action and extras when the intent is not null.
 */
package me.amazing.assist.lock.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.abc.common.log.Logger;

public class IntentLoggingReceiver extends BroadcastReceiver {

    /**
     * Uses the runtime class, so a subclass logs under its own simple name.
     */
    public String getTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.d(getTag(),
                "context:" + context + "\n" +
                        "intent:" + intent + "\n" +
                        (intent != null ? "action:" + intent.getAction() + "\n" : "") +
                        (intent != null ? "extras:" + intent.getExtras() + "\n" : ""));
    }
}
