/*
 * Replacement for the game's notification plugin: it keeps only the notification count, in the app's
 * shared preferences.
 */
package net.agasper.unitynotification;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UnityNotificationManager {

    private static final String NOTIFY_COUNT = "notify_count";

    public static int GetNotifyCount(Activity activity) {
        return preferences(activity).getInt(NOTIFY_COUNT, 0);
    }

    public static void SetNotifyCount(Activity activity, int count) {
        preferences(activity).edit().putInt(NOTIFY_COUNT, count).apply();
    }

    private static SharedPreferences preferences(Activity activity) {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }
}
