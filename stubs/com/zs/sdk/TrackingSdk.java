package com.zs.sdk;

import android.app.Application;
import android.util.Log;

/** Stand-in for an attribution SDK: each call and its user id go to android.util.Log. */
public class TrackingSdk {
    private static final String TAG = "TrackingSdk";

    public static void init(Application application) {
        Log.d(TAG, "init");
    }

    public static void registerEvent(String userId) {
        Log.d(TAG, "registerEvent " + userId);
    }

    public static void loginEvent(String userId) {
        Log.d(TAG, "loginEvent " + userId);
    }
}
