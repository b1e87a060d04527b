/*
 * Lazily creates a single wrapper around the app's default SharedPreferences and reads long values
 * from it. The first context passed decides which app it binds to, and later contexts are ignored.
 */
package com.dradavan.sweethug.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用的 SharedPreferences，每个进程一个
 */
public class SharedPre {

    private static SharedPre instance;

    private final SharedPreferences preferences;

    private SharedPre(Context context) {
        // Taking the application context keeps the static instance from holding on to an activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized SharedPre instance(Context context) {
        if (instance == null) {
            instance = new SharedPre(context);
        }
        return instance;
    }

    public long getLongValue(String key) {
        // A missing key reads as 0.
        return preferences.getLong(key, 0);
    }
}
