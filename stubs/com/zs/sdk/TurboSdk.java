package com.zs.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/** Stand-in for an attribution SDK: each call and what it was handed go to android.util.Log. */
public class TurboSdk {
    private static final String TAG = "TurboSdk";

    public static void init(Application application) {
        Log.d(TAG, "init");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void registerEvent() {
        Log.d(TAG, "registerEvent");
    }

    public static void payEvent(double amount) {
        Log.d(TAG, "payEvent " + amount);
    }
}
