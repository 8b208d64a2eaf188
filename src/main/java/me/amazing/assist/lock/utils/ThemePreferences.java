/*
 * Opens the private shared preferences file that holds theme settings and reads the package name
 * of the applied theme. Returns an empty string when no theme has been stored.
 */
package me.amazing.assist.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePreferences {

    public static final String KEY_APPLIED_THEME_PACKAGE_NAME = "APPLIED_THEME_PACKAGE_NAME";

    public static SharedPreferences getPrefs(Context context) {

        return context.getSharedPreferences("theme_info", Context.MODE_PRIVATE);
    }

    public static String getAppliedThemePackage(Context context) {
        return getPrefs(context).getString(KEY_APPLIED_THEME_PACKAGE_NAME, "");
    }
}
