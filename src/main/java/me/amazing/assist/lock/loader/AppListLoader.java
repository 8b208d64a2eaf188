package me.amazing.assist.lock.loader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.abc.common.util.LogUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.amazing.assist.lock.bean.AppItem;
import me.amazing.assist.lock.utils.AppPackageList;
import me.amazing.assist.lock.utils.LockSettings;

/**
 * Loads the launchable installed apps and marks the locked ones as checked.
 */
public class AppListLoader extends android.support.v4.content.AsyncTaskLoader {

    /**
     * The last list set; onReset() releases it and sets it to null.
     */
    List<AppItem> items;
    PackageChangeReceiver packageReceiver;
    final DensityTracker configTracker = new DensityTracker();
    /**
     * When true, AppPackageList.packageNames are checked in addition to the saved locked apps.
     */
    boolean preselectDefaults = false;

    @Override
    public void onCanceled(Object data) {
        onItemsCanceled((List<AppItem>) data);
    }
    public AppListLoader(Context context, boolean preselectDefaults) {
        super(context);
        this.preselectDefaults = preselectDefaults;
    }

    /**
     * Field initialisers run after super(context) returns, so getContext() can already be called
     * here.
     */
    final PackageManager packageManager = getContext().getPackageManager();


    /**
     * Helper for determining if the configuration has changed in an interesting
     * way so we need to rebuild the icon list.
     */
    public static class DensityTracker {
        final Configuration currentConfig = new Configuration();
        int lastDensityDpi;

        boolean checkConfigChanged(Resources res) {
            boolean changed = false;
            // updateFrom copies the new values into currentConfig and returns a bitmask of the
            // fields that differed. On the first call lastDensityDpi is 0, so any real density
            // counts as a change.
            int changes = currentConfig.updateFrom(res.getConfiguration());
            boolean assetsChanged = lastDensityDpi != res.getDisplayMetrics().densityDpi;
            if (assetsChanged || (changes & (ActivityInfo.CONFIG_LOCALE |
                    ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
                changed = true;
                lastDensityDpi = res.getDisplayMetrics().densityDpi;
            }
            return changed;
        }
    }

    /**
     * Sets the list of items to be displayed in the list.
     * If a list had previously been set, the old one will be released, its resources freed.
     *
     * @param list the list of items to be displayed.
     */
    public void setItems(List<AppItem> list) {
        // When isReset() is true, a non-null new list is released first. It is still stored and
        // passed on below.
        if (isReset() && list != null) {
            releaseResources(list);
        }

        List<AppItem> oldItems = items;
        items = list;

        if (isStarted()) {
            // The Loader has been started and the list is ready, so deliver the results.
            super.deliverResult(list);
        }

        // The old list is released only after the new one has replaced it.
        if (oldItems != null) {
            releaseResources(oldItems);
        }
    }

    /**
     * Does nothing here; subclasses override it to free per-list resources.
     */
    protected void releaseResources(List<AppItem> data) {}

    public void onItemsCanceled(List<AppItem> data) {
        super.onCanceled(data);
        // The load has been canceled, so release the resources associated with 'data'.
        releaseResources(data);
    }

    @Override
    protected void onStartLoading() {
        if (items != null) {
            // If we currently have a result available, deliver it
            // immediately.
            setItems(items);
        }

        // Created only once, because its constructor registers it. Creating another would add a
        // second registration.
        if (packageReceiver == null) {
            packageReceiver = new PackageChangeReceiver(this);
        }

        boolean changed = configTracker.checkConfigChanged(getContext().getResources());
        // Reloads when takeContentChanged() returns true, when nothing is loaded yet, or when density,
        // locale, UI mode or screen layout changed.
        if (takeContentChanged() || items == null || changed) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {/*Attempt to cancel the current load task*/
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Ensure the loader has been stopped.
        super.onReset();
        // At this point we can release the resources associated with 'items'.
        onStopLoading();
        if (items != null) {
            releaseResources(items);
            items = null;
        }

        // Stop monitoring for changes.
        if (packageReceiver != null) {
            // unregisterReceiver removes both filters registered in the constructor. Setting the
            // field to null lets the next onStartLoading() register a fresh receiver.
            getContext().unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    /**
     * Perform alphabetical comparison of application entry objects.
     */
    public static final Comparator<AppItem> LABEL_ORDER = new Comparator<AppItem>() {
        // Collator gives locale-aware ordering. It uses the default locale captured when
        // LABEL_ORDER is created.
        private final Collator collator = Collator.getInstance();

        public int compareByLabel(AppItem object1, AppItem object2) {
            return collator.compare(object1.getLabel(), object2.getLabel());
        }

        @Override
        public int compare(AppItem lhs, AppItem rhs) {
            return compareByLabel(lhs, rhs);
        }
    };

    /**
     * Items with the same checked state compare equal, so a stable sort keeps their earlier order.
     */
    public static final Comparator<AppItem> CHECKED_FIRST = new Comparator<AppItem>() {
        public int compareCheckedFirst(AppItem object1, AppItem object2) {
            if (object1.isChecked() && !object2.isChecked()) {
                return -1;
            } else if (!object1.isChecked() && object2.isChecked()) {
                return 1;
            }
            return 0;
        }

        @Override
        public int compare(AppItem lhs, AppItem rhs) {
            return compareCheckedFirst(lhs, rhs);
        }
    };

    /**
     * Helper class to look for interesting changes to the installed apps
     * so that the loader can be updated.
     */
    public static class PackageChangeReceiver extends BroadcastReceiver {
        final AppListLoader owner;

        public PackageChangeReceiver(AppListLoader loader) {
            owner = loader;
            // Register for events related to application installation.
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Two filters are needed. Package actions carry a package: URI and require this
            // scheme. The external-applications broadcasts carry no data, so they would not match
            // a filter that has a scheme.
            filter.addDataScheme("package");
            owner.getContext().registerReceiver(this, filter);
            // Register for events related to sdcard installation.
            IntentFilter sdFilter = new IntentFilter();
            sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
            sdFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
            owner.getContext().registerReceiver(this, sdFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every matching broadcast is forwarded to onContentChanged() on the owning loader.
            owner.onContentChanged();
        }
    }

    @Override
    public void deliverResult(Object data) {
        setItems((List<AppItem>) data);
    }

    /**
     * This is where the bulk of our work is done.  This function is called
     * in a background thread and should generate a new set of data to be
     * published by the loader.
     */
    @Override
    public List<AppItem> loadInBackground() {
        return queryLaunchableApps();
    }

    public String getLoaderName() {
        return getClass().getSimpleName();
    }

    public List<AppItem> queryLaunchableApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);


        // Query for all activities that match that category
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        // A null result is treated as no launcher activities.
        if (apps == null) {
            apps = new ArrayList<ResolveInfo>();
        }
        Context context = getContext();
        Set<String> lockedApps = LockSettings.getLockedApps(context);
        // The defaults are added to the set obtained from LockSettings. A null set is replaced by
        // an empty one first.
        if (preselectDefaults) {
            if (lockedApps == null) {
                lockedApps = new HashSet<>();
            }
            lockedApps.addAll(Arrays.asList(AppPackageList.packageNames));
        }
        LogUtil.log(getLoaderName(), "lockedApps:\n" + lockedApps);

        // Keyed by package, so an app with several launcher activities appears once. The last
        // activity's ApplicationInfo is the one kept.
        Map<String, ApplicationInfo> appInfoList = new HashMap<String, ApplicationInfo>();
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo info = apps.get(i);
            ActivityInfo activityInfo = info.activityInfo;
            appInfoList.put(activityInfo.packageName, activityInfo.applicationInfo);
        }
        // This app's own package is removed so it never appears in the list.
        appInfoList.remove(context.getPackageName());
        int size = appInfoList.size();
        List<AppItem> items = new ArrayList<>(size);
        for (ApplicationInfo info : appInfoList.values()) {
            AppItem appItem = new AppItem(this, info);
            appItem.loadLabel(context);
            items.add(appItem);
            // When lockedApps is null, every item stays unchecked.
            if (lockedApps != null && lockedApps.contains(appItem.getApplicationInfo().packageName)) {
                appItem.setChecked(true);
            }
        }
        // Collections.sort is stable, so this gives checked apps first, each group in label order.
        // Example: Camera, Bank (checked), Album becomes Album, Bank, Camera by label, then Bank,
        // Album, Camera after the second sort.
        Collections.sort(items, LABEL_ORDER);
        Collections.sort(items, CHECKED_FIRST);
        return items;
    }
}
