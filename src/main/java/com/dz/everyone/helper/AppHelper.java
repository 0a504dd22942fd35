/*
 * Reads the app's identity from the system: the installed versionName and the package name.
 */
package com.dz.everyone.helper;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dz.everyone.BuildConfig;

/**
 * APP信息
 */
public class AppHelper {

    public static String getVersion(Context context) {
        try {
            // A null versionName or a missing package falls back to the build's VERSION_NAME,
            // which RestHelper sends as the version parameter.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : BuildConfig.VERSION_NAME;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
