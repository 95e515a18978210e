package com.zs.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/** Stand-in for the statistics SDK: each call and its data go to android.util.Log. */
public class StatSdk {
    private static final String TAG = "StatSdk";

    public static void init(Application application) {
        Log.d(TAG, "init");
    }

    public static void reportCustomProperty(Context context, JSONObject data) {
        Log.d(TAG, "reportCustomProperty " + data);
    }

    public static void trackCustomKVEvent(Context context, String event, String param) {
        Log.d(TAG, "trackCustomKVEvent " + event + " " + param);
    }

    public static void trackCustomBeginKVEvent(Context context, String pagePath, String param) {
        Log.d(TAG, "trackCustomBeginKVEvent " + pagePath + " " + param);
    }

    public static void trackCustomEndKVEvent(Context context, String pagePath, String param) {
        Log.d(TAG, "trackCustomEndKVEvent " + pagePath + " " + param);
    }
}
