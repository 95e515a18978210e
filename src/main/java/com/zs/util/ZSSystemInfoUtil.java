/*
 * Static helpers that read screen, package and locale facts from a Context and keep one random id
 * per install in private preferences. Both version lookups go through getPackageInfo, which turns
 * a missing own package into an IllegalStateException.
 */
package com.zs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.util.UUID;

public class ZSSystemInfoUtil {
    public static int getScreenDensityWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density give dp, truncated by the cast: 1000 px at density 3.0 is
        // 333.33, which returns 333.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getLanguage(Context context) {
        // Gives the language of the configuration's primary locale as a lowercase code such as en.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /** Made on the first call and kept, so every later call returns the same id. */
    public static String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("zs_device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        // Only the first call in an install takes this branch. apply updates the in-memory
        // preferences at once and writes to disk later, so the next call in the same process
        // already reads the stored id.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers get an unchecked exception instead of a checked NameNotFoundException.
            throw new IllegalStateException(e);
        }
    }
}
