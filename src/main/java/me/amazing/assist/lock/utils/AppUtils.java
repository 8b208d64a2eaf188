/*
 * Static helpers around the Android platform: memory budgeting, duration formatting, share, email
 * and URL intents, package checks, JSON sniffing, and finding which app is in the foreground.
 * getTopAppPackage uses usage statistics on Lollipop and later and the running-task list before
 * that, and both paths return an empty string rather than null when nothing is found.
 * lacksUsageStatsPermission and openUsageAccessSettings belong to the usage-statistics path, which
 * depends on usage access being granted. Most intent helpers catch start failures and only print
 * them; openUsageAccessSettings also shows a toast.
 */
package me.amazing.assist.lock.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.app.lock.privacy.protect.free.R;

import java.util.List;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AppUtils {

    // one seventh of the app's heap limit, in bytes
    public static int getMemoryBudget(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        boolean isLargeHeap =
                (appInfo.flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;

        int memoryClass = am.getMemoryClass(); // in MB
        if (isLargeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = am.getLargeMemoryClass();
        }

        // For a large-heap app the larger memory class is used; for example, 192 MB gives 192 *
        // 1024 * 1024 / 7 = 28760941 bytes.
        return memoryClass * 1024 * 1024 / 7;
    }

    public static String formatDuration(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
        // Whole minutes are subtracted first so the seconds are the remainder; minutes never roll
        // into hours, so 3725000 ms gives "62:05".
        long seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.MINUTES.toMillis(minutes));
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    public static void shareText(Context context, String title, String content) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a non-activity context; any
            // failure, including from building the chooser, is only printed.
            Intent chooser = Intent.createChooser(shareIntent, title);
            if (chooser != null) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void sendEmail(Context context, String[] emails, String subject, String text) {
        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, emails);
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, text);

        Intent chooser = Intent.createChooser(i, subject);
        if (chooser != null) {
            try {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static String getTopAppPackageLegacy(Context context) {
        String pkgName = null;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks only for the most recent task and reads its top activity's package; a
            // SecurityException or an empty list leaves the result as "".
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if ((runningTaskInfos != null) && (!runningTaskInfos.isEmpty())) {
                pkgName = runningTaskInfos.get(0).topActivity.getPackageName();
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

        if (pkgName == null) {
            pkgName = "";
        }

        return pkgName;
    }

    public static boolean isCurrentPackage(Context context, String packageName) {
        return context.getPackageName().equals(packageName);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // A missing package throws NameNotFoundException, which is printed and turned into
            // false.
            return pInfo != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTopAppPackageFromUsageStats(Context context) {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long currentTime = System.currentTimeMillis();
        // Looks back only ten seconds (1000 * 10 ms); if no stats come back for that window, the
        // result stays "".
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - 1000 * 10, currentTime);
        String result = "";
        if (stats != null && !stats.isEmpty()) {
            SortedMap<Long, UsageStats> statsSortedMap = new TreeMap<>();
            for (UsageStats usageStats : stats) {
                // Keyed by last-used time, so lastKey gives the most recently used package; two
                // entries with the same time keep the later one in list order.
                statsSortedMap.put(usageStats.getLastTimeUsed(), usageStats);
            }
            if (!statsSortedMap.isEmpty()) {
                result = statsSortedMap.get(statsSortedMap.lastKey()).getPackageName();
            }
        }

        return result;
    }

    // true when usage access is required but not granted; always false before Lollipop
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean lacksUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Any mode other than MODE_ALLOWED counts as lacking, and any exception during the
            // check also returns true.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            return (mode != AppOpsManager.MODE_ALLOWED);
        } catch (Exception ex) {
            return true;
        }
    }

    public static boolean isJsonString(String jsonInString) {
        if (TextUtils.isEmpty(jsonInString)) {
            return false;
        }
        boolean result = false;
        try {
            // Only text whose first character is { or [ is parsed, so " {}" with a leading space
            // and plain values such as "42" return false; a parse failure such as "{" also returns
            // false.
            if (jsonInString.startsWith("{")) {
                new JSONObject(jsonInString);
                result = true;
            } else if (jsonInString.startsWith("[")) {
                new JSONArray(jsonInString);
                result = true;
            }
        } catch (JSONException ignore) {
        }
        return result;
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Store links using http, https or the market scheme go to the com.android.vending package
        // when it is installed; all other URLs go to whatever app handles ACTION_VIEW.
        if ((url.startsWith("http://play.google.com/store/apps/details?id=")
                || url.startsWith("https://play.google.com/store/apps/details?id=")
                || url.startsWith("market://details?id="))
                && isPackageInstalled(context, "com.android.vending")) {
            intent.setPackage("com.android.vending");
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTopAppPackage(Context context) {
        String topAppName = "";
        // The source is chosen by SDK level alone, without calling lacksUsageStatsPermission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            topAppName = getTopAppPackageFromUsageStats(context);
        } else {
            topAppName = getTopAppPackageLegacy(context);
        }
        return topAppName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void openUsageAccessSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If the settings screen cannot be started, the user gets a toast from the string
            // resource instead.
            ToastUtils.showToast(R.string.toast_cannot_use_applock);
        }
    }
}
