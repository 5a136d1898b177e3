package com.renrovo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference helpers: each value lives in the preference file named by the caller, under the
 * given key. Also keeps the run log and tells whether ads are shown.
 */
public class AppUtils {

    static SharedPreferences prefs(Context context, String prefsFile) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String prefsFile, String key, String defaultValue) {
        return prefs(context, prefsFile).getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String prefsFile, String key, boolean defaultValue) {
        return prefs(context, prefsFile).getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String prefsFile, String key, int defaultValue) {
        return prefs(context, prefsFile).getInt(key, defaultValue);
    }

    public static void putString(Context context, String prefsFile, String key, String value) {
        prefs(context, prefsFile).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String prefsFile, String key, boolean value) {
        prefs(context, prefsFile).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String prefsFile, String key, long value) {
        prefs(context, prefsFile).edit().putLong(key, value).apply();
    }

    /**
     * Appends one line to the log kept under AppConstants.logKey.
     */
    public static synchronized void appendLog(Context context, String line) {
        String log = getString(context, AppConstants.logKey, AppConstants.logKey, "");
        putString(context, AppConstants.logKey, AppConstants.logKey, log + line + "\n");
    }

    public static boolean shouldShowAds(Context context) {
        return !Main.isAdFree(context);
    }
}
