/*
 * Bridges the game's script side and native Android services through static methods that work on
 * one shared activity stored in app. Calls that touch views or SDKs are posted to the UI thread
 * with runOnUiThread, while queries such as ad validity answer directly on the caller's thread.
 * Results go back to the game through evalString, which serializes a value to JSON, Base64-encodes
 * it and hands it to the activity under an event name such as DOWNLOAD_APK or LOGIN. The
 * constructor or init must run before most calls, since they dereference app.
 */
package com.zs.proxy;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.orhanobut.logger.Logger;
import com.zs.activity.BaseActivity;
import com.zs.game.R;
import com.zs.listener.ZSDownloadApkListener;
import com.zs.model.ZSGameInfo;
import com.zs.sdk.WXSdk;
import com.zs.sdk.ZSSdk;
import com.zs.util.ZSSystemInfoUtil;
import com.zs.util.ZSUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSSdkProxy {
    /**
     * Reported to the game as SDKVersion by getSystemInfoSync.
     */
    private static final int SDK_VERSION = 2;
    /**
     * Shared by every static method and replaced by whichever of the constructor or init ran last;
     * creating an instance only writes this static field.
     */
    private static BaseActivity app;
    /**
     * Cached JSON from getSystemInfoSync; stays null until the first call builds it.
     */
    private static String systemInfo;

    public ZSSdkProxy(BaseActivity activity) {
        app = activity;
    }

    public static void log(String msg) {
        Logger.d(msg);
    }

    public static int getMarketer() {
        // Throws NumberFormatException if the marketer string resource is not a plain integer.
        return Integer.parseInt(app.getResources().getString(R.string.marketer));
    }

    public static String getGamePortalChannel() {
        return app.getResources().getString(R.string.game_portal_channel);
    }

    public static String getZSChannel() {
        return ZSSdk.getInstance().channel;
    }

    public static void init(BaseActivity activity) {
        app = activity;
    }

    public static boolean isAppDebug() {
        return false;
    }

    public static void updateApk(String downUrl, String mainDomain) {
    }

    public static void downloadApk(String model) {
        // Parses model before switching threads, so malformed JSON fails here on the caller's
        // thread; the download itself starts on the UI thread and each listener callback becomes a
        // DOWNLOAD_APK event.
        ZSGameInfo zsGameInfo = JSON.parseObject(model, ZSGameInfo.class);
        app.runOnUiThread(() -> {
            // One map is reused by all callbacks, so each event overwrites status and keeps
            // earlier keys; after onSuccess the model string stays under msg for any later event.
            Map<String, Object> map = new HashMap<>();
            new ZSDownloadProxy().downloadApk(app, zsGameInfo.downUrl, zsGameInfo.pkgName, zsGameInfo.name, new ZSDownloadApkListener() {
                @Override
                public void onExist() {
                    map.put("status", "onExist");
                    evalString("DOWNLOAD_APK", map);
                }

                @Override
                public void onStart() {
                    map.put("status", "onStart");
                    evalString("DOWNLOAD_APK", map);
                }

                @Override
                public void onPaused() {
                    map.put("status", "onPaused");
                    evalString("DOWNLOAD_APK", map);
                }

                @Override
                public void onPending() {
                    map.put("status", "onPending");
                    evalString("DOWNLOAD_APK", map);
                }

                @Override
                public void onRunning() {
                    map.put("status", "onRunning");
                    evalString("DOWNLOAD_APK", map);
                }

                @Override
                public void onSuccess() {
                    map.put("status", "onSuccess");
                    map.put("msg", model);
                    evalString("DOWNLOAD_APK", map);
                }

                @Override
                public void onFailed(String reason) {
                    // The reason parameter is not put in the map, so the game sees only the
                    // status.
                    map.put("status", "onFailed");
                    evalString("DOWNLOAD_APK", map);
                }
            });
        });
    }

    public static void navigateToWeb(String model) {
        app.runOnUiThread(() -> {
            // Parsing happens inside the UI-thread task, unlike downloadApk, so malformed JSON
            // fails on the UI thread rather than in the caller.
            ZSGameInfo zsGameInfo = JSON.parseObject(model, ZSGameInfo.class);
            app.openWeb(zsGameInfo);
        });
    }

    public static void showToast(String title, int duration) {
        ZSUtil.showToast(app, title, duration);
    }

    public static String getSystemInfoSync() {
        // Builds the info once and returns the cached string afterwards, so a later language
        // change is not reflected. The version joins name and code with a dot: name 2.0 and code 5
        // give 2.0.5.
        if (TextUtils.isEmpty(systemInfo)) {
            Map<String, Object> map = new HashMap<>();
            map.put("windowWidth", ZSSystemInfoUtil.getScreenDensityWidth(app));
            map.put("version", ZSSystemInfoUtil.getVersionName(app) + "." + ZSSystemInfoUtil.getVersionCode(app));
            map.put("language", ZSSystemInfoUtil.getLanguage(app));
            map.put("SDKVersion", SDK_VERSION);
            systemInfo = JSON.toJSONString(map);
        }
        return systemInfo;
    }

    public static void gameLoadResult() {
        app.runOnUiThread(() -> ZSSdk.getInstance().gameLoadResult());
    }

    public static void login() {
        // Answers at once through a LOGIN event whose code is the device UUID from
        // ZSSystemInfoUtil; nothing else is awaited here.
        HashMap<String, String> map = new HashMap<>();
        map.put("code", ZSSystemInfoUtil.getUUID(app));
        evalString("LOGIN", map);
    }

    public static void initWX(final String appId) {
        Logger.d("initWX appId= " + appId);
        app.runOnUiThread(() -> WXSdk.regToWx(app, appId));
    }

    public static void sendAuthRequest(int appType, final String state) {
        Logger.d("sendAuthRequest type= " + appType + " state= " + state);
        // Only appType 0 starts the WXSdk auth request; other values are logged and then ignored.
        if (appType == 0) {
            app.runOnUiThread(() -> WXSdk.sendAuthRequest(app, state));
        }
    }

    public static boolean isBannerAdValid() {
        if (app.getAdProxy() == null) return false;
        return app.getAdProxy().isBannerAdValid();
    }

    public static void showBannerAd(int bannerType) {
        // Without an ad proxy the game gets an immediate BANNER_AD_SHOW event with status false;
        // with a proxy, this method sends no event itself.
        if (app.getAdProxy() == null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("status", false);
            evalString("BANNER_AD_SHOW", map);
            return;
        }
        app.runOnUiThread(() -> app.getAdProxy().showBannerAd(bannerType));
    }

    public static void hideBannerAd() {
        if (app.getAdProxy() == null) return;
        app.runOnUiThread(() -> app.getAdProxy().hideBannerAd());
    }

    public static boolean isInterstitialAdValid() {
        if (app.getAdProxy() == null) return false;
        Logger.d("isInterstitialAdValid " + app.getAdProxy().isInterstitialAdValid());
        return app.getAdProxy().isInterstitialAdValid();
    }

    public static void showInterstitialAd(int interstitialType) {
        Logger.d("showInterstitialAd");
        // Same fallback as showBannerAd, reported as INTERSTITIAL_AD_SHOW with status false.
        if (app.getAdProxy() == null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("status", false);
            evalString("INTERSTITIAL_AD_SHOW", map);
            return;
        }
        app.runOnUiThread(() -> app.getAdProxy().showInterstitialAd(interstitialType));
    }

    public static void showInterstitialAdAd() {
    }

    public static boolean isRewardedVideoAdValid() {
        if (app.getAdProxy() == null) return false;
        return app.getAdProxy().isRewardedVideoAdValid();
    }

    public static void showRewardedVideoAd(int videoType) {
        // Same fallback, reported as REWARDED_VIDEO_AD_SHOW with status false.
        if (app.getAdProxy() == null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("status", false);
            evalString("REWARDED_VIDEO_AD_SHOW", map);
            return;
        }
        app.runOnUiThread(() -> app.getAdProxy().showRewardedVideoAd(videoType));
    }

    public static void showNativeAd(int type, int width, int marginLeft, int marginTop) {
        Logger.d("showNativeAd");
        // Native ads have no fallback event; with no proxy the call is dropped without telling the
        // game.
        if (app.getAdProxy() == null) return;
        app.runOnUiThread(() -> app.getAdProxy().showNativeAd(type, width, marginLeft, marginTop));
    }

    public static void hideNativeAd() {
        if (app.getAdProxy() == null) return;
        app.runOnUiThread(() -> app.getAdProxy().hideNativeAd());
    }

    public static void vibrateLong() {
        // Durations are milliseconds: 400 for the long pulse here and 15 for the short one below.
        app.runOnUiThread(() -> ZSUtil.vibrator(app, 400L));
    }

    public static void vibrateShort() {
        app.runOnUiThread(() -> ZSUtil.vibrator(app, 15L));
    }

    public static void registerEvent(String userId) {
        app.runOnUiThread(() -> ZSSdk.getInstance().registerEvent(app, userId));
    }

    public static void loginEvent(String userId) {
        app.runOnUiThread(() -> ZSSdk.getInstance().loginEvent(app, userId));
    }

    public static void payEvent() {
        app.runOnUiThread(() -> ZSSdk.getInstance().payEvent(app));
    }

    public static void reportCustomProperty(String data) {
        // Malformed JSON only prints a stack trace, so the property is not reported and the game
        // is not told.
        try {
            ZSSdk.getInstance().reportCustomProperty(app, new JSONObject(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackCustomKVEvent(String event, String param) {
        // The three tracking methods run on the caller's thread without posting to the UI thread.
        ZSSdk.getInstance().trackCustomKVEvent(app, event, param);
    }

    public static void trackCustomBeginKVEvent(String pagePath, String param) {
        ZSSdk.getInstance().trackCustomBeginKVEvent(app, pagePath, param);
    }

    public static void trackCustomEndKVEvent(String pagePath, String param) {
        ZSSdk.getInstance().trackCustomEndKVEvent(app, pagePath, param);
    }

    /**
     * The payload is JSON, then Base64 with NO_WRAP so the string has no line breaks. The
     * game side must decode in the same order.
     */
    public static void evalString(String eventName, Object value) {
        // An object such as a Map becomes {"status":false}, and the empty string sent by onPause
        // and onResume becomes a JSON string made of two quote marks.
        String val = JSON.toJSONString(value);
        Logger.d("evalString event= " + eventName + " json= " + val);
        // getBytes uses the platform default charset, which on Android is UTF-8.
        app.evalString(eventName, Base64.encodeToString(val.getBytes(), Base64.NO_WRAP));
    }

    /**
     * These two are instance methods, reached through an object rather than statically, and send
     * ON_HIDE and ON_SHOW with an empty-string payload.
     */
    public void onPause() {
        evalString("ON_HIDE", "");
    }

    public void onResume() {
        evalString("ON_SHOW", "");
    }
}
