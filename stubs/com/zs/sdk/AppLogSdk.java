package com.zs.sdk;

import android.app.Application;
import android.util.Log;

/** Stand-in for an attribution SDK: each call goes to android.util.Log. */
public class AppLogSdk {
    private static final String TAG = "AppLogSdk";

    public static void init(Application application) {
        Log.d(TAG, "init");
    }

    public static void registerEvent() {
        Log.d(TAG, "registerEvent");
    }

    public static void payEvent() {
        Log.d(TAG, "payEvent");
    }
}
