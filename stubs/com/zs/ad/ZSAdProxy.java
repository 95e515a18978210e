package com.zs.ad;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.zs.proxy.ZSSdkProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad network: ads are valid once init has run, a show reports success to the
 * game, and the other calls go to android.util.Log.
 */
public class ZSAdProxy {
    private static final String TAG = "ZSAdProxy";
    private static boolean ready;

    public ZSAdProxy(Activity activity) {
    }

    public static void init(Application application) {
        ready = true;
    }

    public boolean isBannerAdValid() {
        return ready;
    }

    public boolean isInterstitialAdValid() {
        return ready;
    }

    public boolean isRewardedVideoAdValid() {
        return ready;
    }

    public void showBannerAd(int bannerType) {
        shown("BANNER_AD_SHOW");
    }

    public void showInterstitialAd(int interstitialType) {
        shown("INTERSTITIAL_AD_SHOW");
    }

    public void showRewardedVideoAd(int videoType) {
        shown("REWARDED_VIDEO_AD_SHOW");
    }

    public void hideBannerAd() {
        Log.d(TAG, "hideBannerAd");
    }

    public void showNativeAd(int type, int width, int marginLeft, int marginTop) {
        Log.d(TAG, "showNativeAd " + type + " " + width + " " + marginLeft + " " + marginTop);
    }

    public void hideNativeAd() {
        Log.d(TAG, "hideNativeAd");
    }

    private static void shown(String eventName) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", true);
        ZSSdkProxy.evalString(eventName, map);
    }
}
