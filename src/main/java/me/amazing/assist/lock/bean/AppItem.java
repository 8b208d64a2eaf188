package me.amazing.assist.lock.bean;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import me.amazing.assist.lock.loader.AppListLoader;

/**
 * One installed app in the list. The label is loaded once by loadLabel; the icon is loaded on first
 * use through the loader's context.
 */
public class AppItem {
    private final AppListLoader loader;
    private final ApplicationInfo applicationInfo;
    private String label;
    private Drawable icon;
    private boolean checked;

    public AppItem(AppListLoader loader, ApplicationInfo applicationInfo) {
        this.loader = loader;
        this.applicationInfo = applicationInfo;
    }

    /**
     * Falls back to the package name when the app has no label.
     */
    public void loadLabel(Context context) {
        CharSequence text = applicationInfo.loadLabel(context.getPackageManager());
        label = text != null ? text.toString() : applicationInfo.packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        if (icon == null) {
            icon = applicationInfo.loadIcon(loader.getContext().getPackageManager());
        }
        return icon;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
