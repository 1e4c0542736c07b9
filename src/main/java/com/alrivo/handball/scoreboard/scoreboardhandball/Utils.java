/*
 * Wraps one private SharedPreferences file named "scoreboard" behind overloaded save and load
 * helpers for String, long and int values, and checks for an active network. Every helper reopens
 * the file by name through the given context, so one activity reads what another wrote.
 */
package com.alrivo.handball.scoreboard.scoreboardhandball;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    /**
     * Settings and match state are kept in one SharedPreferences file.
     */
    static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("scoreboard", Context.MODE_PRIVATE);
    }

    public static void SaveKey(Context ctx, String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // load straight after sees the new value.
        prefs(ctx).edit().putString(key, value).apply();
    }

    public static void SaveKey(Context ctx, String key, long value) {
        prefs(ctx).edit().putLong(key, value).apply();
    }

    public static void SaveKey(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public static String LoadKey(Context ctx, String key, String defaultValue) {
        return prefs(ctx).getString(key, defaultValue);
    }

    public static long LoadKey(Context ctx, String key, long defaultValue) {
        return prefs(ctx).getLong(key, defaultValue);
    }

    /**
     * A key must be read with the type it was saved with, since SharedPreferences throws
     * ClassCastException on a mismatch.
     */
    public static int LoadKey(Context ctx, String key, int defaultValue) {
        return prefs(ctx).getInt(key, defaultValue);
    }

    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which the check turns into false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
