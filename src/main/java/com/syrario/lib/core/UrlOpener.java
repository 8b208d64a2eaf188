/*
 * Starts whatever activity handles ACTION_VIEW for the parsed URL; any exception, such as no app
 * being able to handle it, is logged with its stack trace and swallowed.
 */
package com.syrario.lib.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * 在新任务中打开链接，失败时只记录日志。
 */
public class UrlOpener {

    public static void open(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because the context passed in may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.d("AppUpgrade", "打开链接失败：" + url + "，" + Log.getStackTraceString(e));
        }
    }
}
