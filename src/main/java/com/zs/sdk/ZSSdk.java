/*
 * Holds process-wide state for the native SDKs in a lazily created singleton: the channel read
 * from manifest metadata, the OAID once reported, and the Application. initMdid sets up the
 * identifier library entry and logging, then initSdk reads the channel, requests the OAID, and
 * initializes the ad, stats, tracking, app-log and turbo SDKs in that order. Later calls forward
 * lifecycle and analytics events to those SDKs, so they rely on initSdk having run.
 */
package com.zs.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.zs.ad.ZSAdProxy;

import org.json.JSONObject;

public class ZSSdk {
    /**
     * Empty until the OAID listener reports a supported, non-empty value; never reset afterwards.
     */
    public String oaId = "";
    /**
     * Read from the ZS_CHANNEL manifest meta-data in initSdk and returned to the game by
     * ZSSdkProxy.getZSChannel.
     */
    public String channel = "";
    private static ZSSdk mInstance;
    public Application app = null;

    private ZSSdk() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static ZSSdk getInstance() {
        if (mInstance == null) {
            mInstance = new ZSSdk();
        }
        return mInstance;
    }

    public void initMdid(Context context){
        JLibrary.InitEntry(context);
        initLog();
        Logger.d("initMdid");
    }

    public void initSdk(Application application) {
        this.app = application;
        try {
            PackageManager pm = app.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // If the package lookup throws NameNotFoundException, the channel keeps its empty
            // default.
            channel = info.metaData.getString("ZS_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //OAID
        int code = -1;
        try {
            // code stays -1 when InitSdk throws, since the exception is swallowed and only the
            // logged code shows it.
            code = MdidSdkHelper.InitSdk(app, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupported, IdSupplier idSupplier) {
                    Logger.d("OnSupport isSupported= " + isSupported);
                    // Only a supported device with a non-empty id overwrites oaId.
                    if (isSupported) {
                        String oaId = idSupplier.getOAID();
                        Logger.d("OA ID= " + oaId);
                        if (!TextUtils.isEmpty(oaId)) {
                            ZSSdk.this.oaId = oaId;
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
        Logger.d("mdid init code =" + code);

        // Ad setup follows the identifier request and comes before the stats and remaining SDKs.
        initAd(app);

        // 统计SDK
        StatSdk.init(app);

        initSdk();
    }

    /**
     * Uses the app field set by initSdk(Application), so it must run after that assignment.
     */
    private void initSdk(){
        TrackingSdk.init(app);
        AppLogSdk.init(app);
        TurboSdk.init(app);
    }

    public void gameLoadResult() {
        Logger.d("gameLoadResult");
    }

    public void onResume(Activity activity){
        TurboSdk.onResume(activity);
    }

    public void onPause(Activity activity){
        TurboSdk.onPause(activity);
    }

    public void onCreate(Activity activity){

    }

    private void initLog() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .tag("ZSTag")
                .build();
        // The adapter's isLoggable returns false for every priority, so messages routed to it are
        // never printed.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
    }

    private void initAd(Application application) {
        Logger.d("initAd");
        ZSAdProxy.init(application);
    }

    public void reportCustomProperty(Context context, JSONObject data) {
        StatSdk.reportCustomProperty(context, data);
    }

    public void trackCustomKVEvent(Activity activity, String event, String param) {
        StatSdk.trackCustomKVEvent(activity, event, param);
    }

    public void trackCustomBeginKVEvent(Activity activity, String pagePath, String param) {
        StatSdk.trackCustomBeginKVEvent(activity, pagePath, param);
    }

    public void trackCustomEndKVEvent(Activity activity, String pagePath, String param) {
        StatSdk.trackCustomEndKVEvent(activity, pagePath, param);
    }

    public void registerEvent(Context context, String userId){
        // Registration goes to three SDKs, and only TrackingSdk receives the user id.
        AppLogSdk.registerEvent();
        TurboSdk.registerEvent();
        TrackingSdk.registerEvent(userId);
    }

    public void loginEvent(Context context, String userId){
        TrackingSdk.loginEvent(userId);
    }

    public void payEvent(Context context){
        AppLogSdk.payEvent();
        // Reports a fixed amount of 1.0 to TurboSdk, since no amount is passed in.
        TurboSdk.payEvent(1.0);
    }
}
