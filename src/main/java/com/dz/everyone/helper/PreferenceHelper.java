/*
 * Stores and reads string values in private SharedPreferences files chosen by name.
 */
package com.dz.everyone.helper;

import android.content.Context;

/**
 * SharedPreferences存取
 */
public class PreferenceHelper {

    public static void saveData(Context context, String fileName, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getData(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }
}
