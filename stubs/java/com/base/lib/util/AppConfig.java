package com.base.lib.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Stand-in for the maker's preference helper (not served): string values in the app's default
 * SharedPreferences.
 */
public class AppConfig {

    /** The stored value, or "" when the key is unset. */
    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }
}
