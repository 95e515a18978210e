/*
 * Starts ZSSdk with the process: Android calls attachBaseContext before onCreate, so initMdid
 * always runs before initSdk.
 */
package com.zs.game;

import android.app.Application;
import android.content.Context;

import com.zs.sdk.ZSSdk;

public class ZSApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ZSSdk.getInstance().initMdid(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZSSdk.getInstance().initSdk(this);
    }
}
