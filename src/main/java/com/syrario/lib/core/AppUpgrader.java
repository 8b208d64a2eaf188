/*
 * Singleton that decides whether a newer app version exists and, if so, shows a dialog whose OK
 * button opens the app's Play Store page. init() stores the options through UpgradePrefs and reads
 * the installed versionCode, and must come before checkUpgrade(), which reads those preferences.
 * checkUpgrade() either requests the UpgradeConfig class over the shared OkHttp client, or
 * compares versions at once while the cached result is fresh. The client's interceptor adds the
 * stored id and key as headers. A 200 response is parsed into UpgradePrefs and timestamped before
 * the same comparison.
 */
package com.syrario.lib.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.valmeren.ad.R;

public class AppUpgrader {
    /**
     * volatile lets the double-checked getInstance() publish a fully constructed instance to other
     * threads.
     */
    private static volatile AppUpgrader instance;   //单例
    /**
     * Stays 0 until init(), and is also 0 when the package lookup fails; onResponse reads it from
     * the OkHttp callback thread.
     */
    private int currentVersionCode;    //当前应用版本号
    /**
     * Built once in the constructor and shared by every request, so its interceptor reads the
     * credentials from UpgradePrefs per request instead of capturing them.
     */
    private OkHttpClient client;   //HTTP客户端

    private AppUpgrader() {
        initClient();
    }

    /**
     * Fields left unset keep Java defaults: null credentials, false for the message flag, and a
     * cacheTime of 0, which makes nearly every check request again.
     */
    public static class UpgradeOptions {
        private long cacheTime;     // 应用更新信息缓存时间
        private String leanCloudId; // LeanCloud的appId
        private String leanCloudKey;    // LeanCloud的Key
        private boolean showRemoteMessage;  //弹窗是否显示远程版本说明信息

        /**
         * APP升级提示弹框上是否显示远程版本说明信息
         *
         * @param show true，显示远程版本说明信息；false，显示固定内容
         */
        public UpgradeOptions setShowRemoteMessage(boolean show) {
            this.showRemoteMessage = show;
            return this;
        }

        /**
         * 设置LeanCloud的appId
         */
        public UpgradeOptions setLeanCloudId(String appId) {
            this.leanCloudId = appId;
            return this;
        }

        /**
         * 设置LeanCloud的Key
         */
        public UpgradeOptions setLeanCloudKey(String appKey) {
            this.leanCloudKey = appKey;
            return this;
        }

        /**
         * 设置应用更新信息缓存时间
         *
         * @param timeUnit 时间单位，例如 TimeUnit.DAYS
         */
        public UpgradeOptions setCacheTime(long time, TimeUnit timeUnit) {
            // Converted to milliseconds once; setCacheTime(12, TimeUnit.HOURS) stores 43,200,000.
            cacheTime = timeUnit.toMillis(time);
            return this;
        }
    }

    /**
     * 读取本地应用版本号，读取失败时返回0
     */
    private int readVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取AppUpgrader实例
     */
    public static AppUpgrader getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each constructing one.
        if (instance == null) {
            synchronized (AppUpgrader.class) {
                if (instance == null) {
                    instance = new AppUpgrader();
                }
            }
        }
        return instance;
    }

    /**
     * 解析LeanCloud的响应Json
     *
     * @param json 响应Json数据
     * @throws JSONException
     */
    private void parseResponse(String json) throws JSONException {
        JSONObject responseObject = new JSONObject(json);
        // Only the first element of results is used; an empty array makes getJSONObject(0) throw
        // JSONException, which onResponse catches before the request time is saved.
        JSONObject object = responseObject.optJSONArray("results").getJSONObject(0);
        // optInt and optString fall back to 0 and an empty string when a field is absent, so a
        // missing versionCode stores 0.
        int latestVersionCode = object.optInt("versionCode");
        String upgradeMessage = object.optString("message");
        UpgradePrefs.setLatestVersionCode(latestVersionCode);
        UpgradePrefs.setUpgradeMessage(upgradeMessage);
    }

    /**
     * 初始化HTTP客户端
     * 添加拦截器，在每次发送请求前，往Header中添加LeanCloudId和Key
     */
    private void initClient() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                String leanCloudId = UpgradePrefs.getLeanCloudId();
                String leanCloudKey = UpgradePrefs.getLeanCloudKey();
                // header() replaces any value already set under the same name, so each request
                // carries exactly one id, key and content type.
                Request request = chain.request().newBuilder().header("X-LC-Id", leanCloudId)
                        .header("X-LC-Key", leanCloudKey)
                        .header("Content-Type", "application/json")
                        .build();
                return chain.proceed(request);
            }
        };
        client = new OkHttpClient.Builder()
                .addInterceptor(interceptor).build();
    }

    /**
     * 通过Api请求应用更新信息
     *
     * @param activity 用于显示更新对话框，内部以弱引用持有
     */
    private void requestUpgradeInfo(Activity activity) {
        // Only a weak reference crosses into the asynchronous callback, so a pending request does
        // not keep the activity reachable.
        final WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        // When the system property is set, it replaces the base URL, and classes/UpgradeConfig is
        // appended directly, so the base must end with a slash.
        String url = System.getProperty("leancloud.api.url", "https://api.leancloud.cn/1.1/") + "classes/UpgradeConfig";
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only logs; stored info and requestTime stay as they were, so
                // the next check requests again.
                logMessage("应用更新信息请求失败，失败信息：" + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 is only logged and its response closed; requestTime
                // stays unchanged, so the next check asks again.
                if (response.code() == 200) {
                    // string() reads the whole body and closes it, which is why only the non-200
                    // branch calls close().
                    String responseJson = response.body().string();
                    logMessage("Response Json : " + responseJson);
                    try {
                        parseResponse(responseJson);
                        // The timestamp is saved only after parsing succeeds, so a malformed body
                        // does not start a cache period.
                        UpgradePrefs.setRequestTime(System.currentTimeMillis());
                        if (currentVersionCode < UpgradePrefs.getLatestVersionCode()) {
                            // This runs on an OkHttp worker thread; showUpgradeDialog deals with a
                            // collected activity and moves to the UI thread itself.
                            showUpgradeDialog(weakActivity.get());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        logMessage("应用更新信息请求失败，response.code：" + response.code());
                    }
                } else {
                    logMessage("应用更新信息请求失败，response.code：" + response.code() + "，url：" + call.request().url());
                    response.close();
                }
            }
        });
    }

    /**
     * 使用SharedPreferences保存LeanCloud的appId,appKey等信息。
     *
     * @param context Context
     * @param options UpgradeOptions
     */
    private void saveOptions(Context context, UpgradeOptions options) {
        // Opening the preferences must come before the setters below, which write through the
        // preferences that init() opens.
        UpgradePrefs.init(context);
        UpgradePrefs.setLeanCloudId(options.leanCloudId);
        UpgradePrefs.setLeanCloudKey(options.leanCloudKey);
        UpgradePrefs.setCacheTime(options.cacheTime);
        UpgradePrefs.setShowRemoteMessage(options.showRemoteMessage);
    }

    /**
     * Log日志
     *
     * @param message logger内容
     */
    private void logMessage(String message) {
        Log.d("AppUpgrade", message);
    }

    /**
     * 显示应用更新对话框
     */
    private void showUpgradeDialog(final Activity activity) {
        if (activity == null) {
            logMessage("activity has been destroyed");
            return;
        }
        // The caller may be on the OkHttp callback thread, and the dialog has to be built and
        // shown on the activity's UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean showRemoteMessage = UpgradePrefs.isShowRemoteMessage();
                String remoteMessage = UpgradePrefs.getUpgradeMessage();
                // With the flag on, the stored message is shown even when it is the empty default.
                final MaterialDialog dialog = new MaterialDialog.Builder(activity)
                        .content(showRemoteMessage ? remoteMessage : activity.getString(R.string.app_upgrade_dialog_msg))
                        .positiveText(android.R.string.ok).negativeText(android.R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog materialDialog, DialogAction which) {
                                Context context = materialDialog.getContext();
                                String appUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                                UrlOpener.open(materialDialog.getContext(), appUrl);
                            }
                        })
                        .build();
                try {
                    // A failure in show() is caught and logged instead of propagating on the UI
                    // thread.
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    logMessage(Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 检查应用更新。缓存过期时重新请求更新信息，否则直接使用缓存的信息显示更新对话框。
     * 请求期间activity只以弱引用持有，显示对话框前才检查其是否存活。
     */
    public void checkUpgrade(Activity activity) {
        int latestVersionCode = UpgradePrefs.getLatestVersionCode();
        logMessage("latestVersionCode:" + latestVersionCode + ", currentVersionCode" + currentVersionCode);
        // The request happens whenever the cache has expired; the dialog only when the stored
        // latest version, which starts at 0, is above the current one.
        long requestTime = UpgradePrefs.getRequestTime();
        long cacheTime = UpgradePrefs.getCacheTime();
        // With a one-day cache of 86,400,000 ms, a request at 10:00 is reused until 10:00 the
        // next day, and elapsed time exactly equal to cacheTime still counts as fresh.
        // requestTime starts at 0, so the first check requests.
        if ((System.currentTimeMillis() - requestTime) > cacheTime) {
            logMessage("缓存过期，重新请求应用更新信息");
            // On this path the dialog decision waits for onResponse and uses the freshly parsed
            // version, not latestVersionCode read above.
            requestUpgradeInfo(activity);
        } else if (currentVersionCode < latestVersionCode) {
            logMessage("缓存未过期，使用缓存的应用更新信息，直接显示更新对话框");
            showUpgradeDialog(activity);
        }
    }

    /**
     * 初始化
     */
    public void init(Context context, UpgradeOptions options) {
        saveOptions(context, options);
        // Options are saved first because saveOptions opens UpgradePrefs; the version is read from
        // the context passed here.
        currentVersionCode = readVersionCode(context);
    }
}
