/*
 * Reads and writes ints by key in the default shared preferences; a key never set reads back as
 * the given default.
 */
package com.pro.chelseaut.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Int values kept in the app's default shared preferences.
 */
public class PreferenceUtil {
    public static int getPreference(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static void setPreference(Context context, String key, int value) {
        // apply() writes to disk in the background but updates memory at once, so the next
        // getPreference already sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
