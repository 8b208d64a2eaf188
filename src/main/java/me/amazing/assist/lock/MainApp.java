/*
 * Sets up process-wide services when the process starts. It stores itself in a static singleton,
 * starts WatchService and lazily creates one analytics Tracker. It fetches ad configuration only
 * when the cache is empty, configures the image loader and initialises the ad and social SDKs. It
 * then chains two uncaught-exception handlers, so every uncaught exception is reported first and
 * the crash handler then either restarts the watch service or ends the process.
 */
package me.amazing.assist.lock;

import android.app.Application;
import android.graphics.Bitmap;

import com.abc.common.entity.CloudResult;
import com.abc.common.util.AppContext;
import com.abc.common.util.LogUtil;
import com.app.lock.privacy.protect.free.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;
import com.syrario.lib.core.AppUpgrader;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.TimeUnit;

import me.amazing.assist.lock.service.WatchService;
import me.amazing.assist.lock.utils.AdConfigProvider;
import me.amazing.assist.lock.util.AppExceptionParser;
import me.amazing.assist.lock.utils.AppUtils;
import me.amazing.assist.lock.utils.CloudConfigCache;
import me.amazing.assist.lock.utils.LockSettings;
import me.amazing.assist.lock.web.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import xyz.valmeren.ad.AdConfig;
import xyz.valmeren.ad.AdConfigLoader;
import xyz.valmeren.ad.AdConfigUpdater;

public class MainApp extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the platform has created this Application
     * object.
     */
    private static MainApp instance = null;
    private Tracker tracker;

    public static MainApp getInstance() {
        return instance;
    }

    private void initCloudService() {
        // Upgrade information is cached for one day, and remote messages are not shown to the
        // user.
        AppUpgrader.getInstance().init(this, new AppUpgrader.UpgradeOptions()
                .setLeanCloudId(getString(R.string.lean_cloud_app_id))
                .setLeanCloudKey(getString(R.string.lean_cloud_app_key))
                .setCacheTime(1L, TimeUnit.DAYS)
                .setShowRemoteMessage(false));
    }

    private void initAnalyticsExceptionHandler() {
        // The reporter hands on to no earlier handler: the platform's would kill the process before
        // the crash handler decides. It must be installed before installCrashHandler so that the
        // crash handler ends up outermost.
        ExceptionReporter reporter = new ExceptionReporter(getTracker(), null, this);
        reporter.setExceptionParser(new AppExceptionParser(this));
        Thread.setDefaultUncaughtExceptionHandler(reporter);

    }

    private void installCrashHandler() {
        // Captures whatever handler is current at install time; when called from onCreate, that is
        // the analytics ExceptionReporter.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The wrapped handler runs first, so the crash is reported before this handler
                // decides whether to exit.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
                e.printStackTrace();
                // Only a RemoteServiceException whose message mentions a bad startForeground
                // notification keeps the process alive: the monitor service is flagged as not
                // startable and WatchService is started again. Every other exception ends the
                // process with exit code 0.
                if(e.getClass().getName().startsWith("android.app.RemoteServiceException")
                        && e.getMessage().contains("Bad notification for startForeground")){
                    LockSettings.setCanStartMonitorService(getApplicationContext(),false);
                    WatchService.start(getApplicationContext());
                }else {
                    System.exit(0);
                }
            }
        });
    }

    /**
     * Synchronized lazy initialisation: the first caller builds the tracker from the app_tracker
     * XML, and every later call returns that same object.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.app_tracker);
        }
        return tracker;
    }

    void initImageLoader() {
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, so a 1000 by 1000
        // image takes about 2,000,000 bytes in memory instead of 4,000,000. One placeholder covers
        // loading, an empty URI and failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_placeholder)
                .showImageForEmptyUri(R.drawable.image_placeholder)
                .showImageOnFail(R.drawable.image_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The same budget sizes both the LRU cache and memoryCacheSize, so the two limits agree.
        int memoryBudget = AppUtils.getMemoryBudget(this);

        // The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes and at 100 files.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .memoryCache(new LruMemoryCache(memoryBudget))
                .memoryCacheSize(memoryBudget)
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .diskCacheFileCount(100)
                .build();

        // ImageLoader must be initialised before any display call; this runs at startup from
        // onCreate.
        ImageLoader.getInstance().init(config);
    }

    void initAdConfig() {
        // The provider is registered whether or not a fetch follows.
        AdConfigLoader.setProvider(new AdConfigProvider());
        final CloudResult cachedAdConfig = CloudConfigCache.getCachedAdConfig();
        boolean needsUpdate = true;
        // A cached config with at least one result skips the network request for this launch. A
        // null cache, null results or an empty list triggers a fetch.
        if (cachedAdConfig != null && cachedAdConfig.results != null && !cachedAdConfig.results.isEmpty()) {
            needsUpdate = false;
        }

        if (needsUpdate) {
            ApiClient.getInstance().loadAdConfig().enqueue(new retrofit2.Callback<CloudResult<AdConfig>>() {
                @Override
                public void onFailure(Call<CloudResult<AdConfig>> call, Throwable t) {
                    // Failures are only printed, and nothing retries until onCreate calls
                    // initAdConfig again.
                    t.printStackTrace();
                }

                @Override
                public void onResponse(Call<CloudResult<AdConfig>> call, Response<CloudResult<AdConfig>> response) {
                    // update runs before cacheAdConfig, so if applying the body throws, nothing is
                    // cached and the next launch fetches again. Any exception from either call is
                    // only printed.
                    try {
                        CloudResult<AdConfig> body = response.body();
                        AdConfigUpdater.update(MainApp.this, body);
                        CloudConfigCache.cacheAdConfig(body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so the code started below can already reach getInstance.
        instance = this;
        AppContext.init(this);
        LogUtil.setEnabled(false);
        Logger.init(getString(R.string.app_name))
                .hideThreadInfo()
                .methodCount(1);
        WatchService.start(this);
        getTracker();//init tracker first
        initAdConfig();
        initImageLoader();
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        initAnalyticsExceptionHandler();
        installCrashHandler();
        initCloudService();
    }
}
