package com.zs.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.youzi.cggs.wxapi.WXEntryActivity;
import com.zs.activity.BaseActivity;
import com.zs.sdk.ZSSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ZSSdkProxyTest {
    private static final Pattern EMIT = Pattern.compile("cc\\.game\\.emit\\(\"(\\w+)\", \"(.*)\"\\)");
    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
    }

    /** The decoded payloads of the events named eventName that reached the game. */
    private static List<String> events(String eventName) {
        List<String> payloads = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            Matcher m = EMIT.matcher(item.msg);
            assertTrue(item.msg, m.matches());
            if (m.group(1).equals(eventName)) {
                payloads.add(new String(Base64.getDecoder().decode(m.group(2))));
            }
        }
        return payloads;
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startSetsUpTheSdks() {
        assertEquals("cggsyz1", ZSSdk.getInstance().channel);
        assertTrue(ZSSdkProxy.isBannerAdValid());
        for (String tag : new String[]{"StatSdk", "TrackingSdk", "AppLogSdk", "TurboSdk"}) {
            assertTrue(tag, logs(tag).contains("init"));
        }
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ZSSdk.getInstance().initSdk(activity.getApplication());
        assertEquals("device-1", ZSSdk.getInstance().oaId);
    }

    @Test
    public void resumeAndPauseReachTheGame() {
        assertEquals(List.of("\"\""), events("ON_SHOW"));
        controller.pause();
        assertEquals(List.of("\"\""), events("ON_HIDE"));
        assertEquals(List.of("onResume com.zs.activity.BaseActivity", "onPause com.zs.activity.BaseActivity"),
                logs("TurboSdk").subList(1, 3));
    }

    @Test
    public void channelAndConfig() {
        assertEquals(1, ZSSdkProxy.getMarketer());
        assertEquals("cggs", ZSSdkProxy.getGamePortalChannel());
        assertEquals("cggsyz1", ZSSdkProxy.getZSChannel());
        assertFalse(ZSSdkProxy.isAppDebug());
    }

    @Test
    public void systemInfo() {
        JSONObject info = JSON.parseObject(ZSSdkProxy.getSystemInfoSync());
        assertEquals(320, info.getIntValue("windowWidth"));
        assertEquals("1.1.1.1", info.getString("version"));
        assertEquals("en", info.getString("language"));
        assertEquals(2, info.getIntValue("SDKVersion"));
    }

    @Test
    public void loginSendsTheSameDeviceId() {
        ZSSdkProxy.login();
        ZSSdkProxy.login();
        List<String> logins = events("LOGIN");
        String code = JSON.parseObject(logins.get(0)).getString("code");
        assertFalse(code.isEmpty());
        assertEquals(List.of("{\"code\":\"" + code + "\"}", "{\"code\":\"" + code + "\"}"), logins);
    }

    @Test
    public void weChatSignIn() {
        ZSSdkProxy.initWX("wx-app");
        ZSSdkProxy.sendAuthRequest(1, "other");
        assertNull(shadowOf(activity).getNextStartedActivity());
        ZSSdkProxy.sendAuthRequest(0, "state-1");
        Intent toWeChat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertTrue(toWeChat.getExtras().toString().contains("state-1"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code-1";
        resp.state = "state-1";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertEquals(List.of("{\"code\":\"code-1\",\"errCode\":0,\"state\":\"state-1\"}"), events("WX_AUTH"));
    }

    private DownloadManager.Request startDownload() {
        ZSSdkProxy.downloadApk("{\"downUrl\":\"http://localhost/g.apk\",\"pkgName\":\"com.example.g\",\"name\":\"G\"}");
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
    }

    private static List<String> downloadStatuses() {
        return events("DOWNLOAD_APK").stream().map(e -> JSON.parseObject(e).getString("status"))
                .collect(Collectors.toList());
    }

    @Test
    public void downloadFollowsEachStatusThenOpensTheInstaller() {
        DownloadManager.Request request = startDownload();
        shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
        idle(1000);
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        idle(1000);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        idle(1000);
        assertEquals(List.of("onStart", "onPending", "onRunning", "onSuccess"), downloadStatuses());
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void failedDownload() {
        shadowOf(startDownload()).setStatus(DownloadManager.STATUS_FAILED);
        idle(1000);
        assertEquals(List.of("onStart", "onFailed"), downloadStatuses());
    }

    @Test
    public void installedPackageIsNotDownloaded() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.g";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        startDownload();
        assertEquals(List.of("onExist"), downloadStatuses());
    }

    @Test
    public void navigateToWebOpensTheDownUrl() {
        ZSSdkProxy.navigateToWeb("{\"downUrl\":\"http://localhost/game\"}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/game", view.getDataString());
    }

    @Test
    public void toastAndVibration() {
        ZSSdkProxy.showToast("hello", 0);
        idle(0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        ZSSdkProxy.vibrateShort();
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        ZSSdkProxy.vibrateLong();
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void adsShowAndHide() {
        assertTrue(ZSSdkProxy.isInterstitialAdValid());
        assertTrue(ZSSdkProxy.isRewardedVideoAdValid());
        ZSSdkProxy.showBannerAd(0);
        ZSSdkProxy.showInterstitialAd(0);
        ZSSdkProxy.showRewardedVideoAd(0);
        for (String event : new String[]{"BANNER_AD_SHOW", "INTERSTITIAL_AD_SHOW", "REWARDED_VIDEO_AD_SHOW"}) {
            assertEquals(event, List.of("{\"status\":true}"), events(event));
        }
        ZSSdkProxy.hideBannerAd();
        ZSSdkProxy.showNativeAd(1, 300, 10, 20);
        ZSSdkProxy.hideNativeAd();
        assertEquals(List.of("hideBannerAd", "showNativeAd 1 300 10 20", "hideNativeAd"), logs("ZSAdProxy"));
    }

    @Test
    public void adsFailWithoutAnAdProxy() {
        ZSSdkProxy.init(Robolectric.buildActivity(BaseActivity.class).get());
        assertFalse(ZSSdkProxy.isBannerAdValid());
        ZSSdkProxy.showBannerAd(0);
        ZSSdkProxy.showInterstitialAd(0);
        ZSSdkProxy.showRewardedVideoAd(0);
        idle(0);
        for (String event : new String[]{"BANNER_AD_SHOW", "INTERSTITIAL_AD_SHOW", "REWARDED_VIDEO_AD_SHOW"}) {
            assertEquals(event, List.of("{\"status\":false}"), events(event));
        }
    }

    @Test
    public void statistics() {
        ZSSdkProxy.reportCustomProperty("{\"level\":3}");
        ZSSdkProxy.reportCustomProperty("{level");
        ZSSdkProxy.trackCustomKVEvent("win", "{\"stage\":1}");
        assertEquals(List.of("init", "reportCustomProperty {\"level\":3}", "trackCustomKVEvent win {\"stage\":1}"),
                logs("StatSdk"));
    }

    @Test
    public void attributionEvents() {
        ZSSdkProxy.registerEvent("user-1");
        ZSSdkProxy.loginEvent("user-1");
        ZSSdkProxy.payEvent();
        assertEquals(List.of("init", "registerEvent user-1", "loginEvent user-1"), logs("TrackingSdk"));
        assertEquals(List.of("init", "registerEvent", "payEvent"), logs("AppLogSdk"));
        assertEquals(List.of("registerEvent", "payEvent 1.0"), logs("TurboSdk").subList(2, 4));
    }
}
