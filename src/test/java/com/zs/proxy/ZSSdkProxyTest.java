/*
 * Robolectric tests that launch BaseActivity, call ZSSdkProxy's static entry points as the game
 * would, and check the results the stubs leave behind. The checks cover logcat lines per tag,
 * scripts sent through the bridge stub, started activities, toasts and the vibrator. events reads
 * back what the game heard: it matches the cc.game.emit lines for one event and Base64-decodes
 * each value, so payloads are compared as decoded JSON text. idle advances the main looper 500 ms,
 * the same as the download poll interval, so one idle lets one poll run.
 */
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
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ZSSdkProxyTest {
    /**
     * Events the ad stub emits on a show; both ad tests expect each exactly once.
     */
    private static final String[] AD_EVENTS = {"BANNER_AD_SHOW", "INTERSTITIAL_AD_SHOW", "REWARDED_VIDEO_AD_SHOW"};
    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;

    @Before
    public void launch() {
        // setup drives the activity through create, start and resume, so ON_SHOW and TurboSdk's
        // onResume have already been sent when each test starts.
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
    }

    private static List<String> events(String eventName) {
        // The event name goes into the pattern as it is; the names used here contain no regex
        // metacharacters.
        Pattern emit = Pattern.compile("cc\\.game\\.emit\\(\"" + eventName + "\", \"(.*)\"\\)");
        return logs("Cocos2dxJavascriptJavaBridge").stream().map(emit::matcher).filter(Matcher::matches)
                .map(m -> new String(Base64.getDecoder().decode(m.group(1)))).collect(Collectors.toList());
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static void idle() {
        // Runs everything due on the main looper within the next 500 ms of fake time, such as one
        // download poll or a posted toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void startSetsUpTheSdks() {
        // Nothing in this test triggers the channel or the SDK init logs, so they come from setup
        // alone.
        assertEquals("cggsyz1", ZSSdk.getInstance().channel);
        assertTrue(ZSSdkProxy.isBannerAdValid());
        for (String tag : new String[]{"StatSdk", "TrackingSdk", "AppLogSdk", "TurboSdk"}) {
            assertEquals(tag, "init", logs(tag).get(0));
        }
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The assertion expects a rerun of initSdk to pick up the ANDROID_ID set just above as
        // oaId.
        ZSSdk.getInstance().initSdk(activity.getApplication());
        assertEquals("device-1", ZSSdk.getInstance().oaId);
    }

    @Test
    public void resumeAndPauseReachTheGame() {
        // The decoded value is two quote characters, an empty JSON string.
        assertEquals(List.of("\"\""), events("ON_SHOW"));
        controller.pause();
        assertEquals(List.of("\"\""), events("ON_HIDE"));
        // Three lines: init, the onResume from setup, and the onPause just triggered.
        assertEquals(List.of("init", "onResume", "onPause"), logs("TurboSdk"));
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
        // Both sides are parsed, so key order does not matter.
        assertEquals(JSON.parseObject("{\"windowWidth\":320,\"version\":\"1.1.1.1\",\"language\":\"en\",\"SDKVersion\":2}"),
                JSON.parseObject(ZSSdkProxy.getSystemInfoSync()));
    }

    @Test
    public void loginSendsTheSameDeviceId() {
        ZSSdkProxy.login();
        ZSSdkProxy.login();
        List<String> logins = events("LOGIN");
        assertFalse(JSON.parseObject(logins.get(0)).getString("code").isEmpty());
        // Both payloads must be identical, so the code must not change from one login to the next.
        assertEquals(List.of(logins.get(0), logins.get(0)), logins);
    }

    @Test
    public void weChatSignIn() {
        ZSSdkProxy.initWX("wx-app");
        // A first argument of 1 must start nothing; only 0 opens WeChat carrying the state.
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
        // onResp is called directly here instead of through WeChat.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // errCode is 0 because the response was never given one.
        assertEquals(List.of("{\"code\":\"code-1\",\"errCode\":0,\"state\":\"state-1\"}"), events("WX_AUTH"));
    }

    /** Starts a download taken through the given statuses; returns those the game heard. */
    private List<String> download(int... statuses) {
        ZSSdkProxy.downloadApk("{\"downUrl\":\"http://localhost/g.apk\",\"pkgName\":\"com.example.g\",\"name\":\"G\"}");
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        for (int status : statuses) {
            // Sets the status on the latest queued request, then idles so one poll sees it: one
            // status per poll.
            shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).setStatus(status);
            idle();
        }
        // Each DOWNLOAD_APK payload has a status field holding the name of the listener method
        // that fired.
        return events("DOWNLOAD_APK").stream().map(e -> JSON.parseObject(e).getString("status"))
                .collect(Collectors.toList());
    }

    @Test
    public void downloadFollowsEachStatusThenOpensTheInstaller() {
        // The repeated RUNNING adds no event, and onStart comes before any poll.
        assertEquals(List.of("onStart", "onPending", "onRunning", "onSuccess"), download(DownloadManager.STATUS_PENDING,
                DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_RUNNING, DownloadManager.STATUS_SUCCESSFUL));
        // Nothing else was started in this test, so the next started activity is the installer.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void failedDownload() {
        // onFailed ends polling after the first poll.
        assertEquals(List.of("onStart", "onFailed"), download(DownloadManager.STATUS_FAILED));
    }

    @Test
    public void installedPackageIsNotDownloaded() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.g";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        // No statuses means no idle and no poll; onExist must be the only event.
        assertEquals(List.of("onExist"), download());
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
        // The toast is posted to the main looper, so it exists only after idling.
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        ZSSdkProxy.vibrateShort();
        // getMilliseconds reports the most recent vibrate length, so each assertion checks the
        // latest call.
        assertEquals(15, shadowOf(vibrator).getMilliseconds());
        ZSSdkProxy.vibrateLong();
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void adsShowAndHide() {
        assertTrue(ZSSdkProxy.isInterstitialAdValid() && ZSSdkProxy.isRewardedVideoAdValid());
        ZSSdkProxy.showBannerAd(0);
        ZSSdkProxy.showInterstitialAd(0);
        ZSSdkProxy.showRewardedVideoAd(0);
        for (String event : AD_EVENTS) {
            assertEquals(event, List.of("{\"status\":true}"), events(event));
        }
        ZSSdkProxy.hideBannerAd();
        ZSSdkProxy.showNativeAd(1, 300, 10, 20);
        ZSSdkProxy.hideNativeAd();
        // These three calls only log in the ad stub, so their order in its log is what is checked.
        assertEquals(List.of("hideBannerAd", "showNativeAd 1 300 10 20", "hideNativeAd"), logs("ZSAdProxy"));
    }

    @Test
    public void adsFailWithoutAnAdProxy() {
        // The activity was never created, so its onCreate never built an ad proxy, and every ad
        // call must fail.
        ZSSdkProxy.init(Robolectric.buildActivity(BaseActivity.class).get());
        assertFalse(ZSSdkProxy.isBannerAdValid() || ZSSdkProxy.isInterstitialAdValid());
        ZSSdkProxy.showBannerAd(0);
        ZSSdkProxy.showInterstitialAd(0);
        ZSSdkProxy.showRewardedVideoAd(0);
        ZSSdkProxy.showNativeAd(0, 0, 0, 0);
        ZSSdkProxy.hideNativeAd();
        idle();
        for (String event : AD_EVENTS) {
            assertEquals(event, List.of("{\"status\":false}"), events(event));
        }
    }

    @Test
    public void statistics() {
        ZSSdkProxy.reportCustomProperty("{\"level\":3}");
        // The malformed JSON must not reach StatSdk; only the valid property is logged.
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
        // subList(2, 4) skips TurboSdk's init and the onResume from setup.
        assertEquals(List.of("registerEvent", "payEvent 1.0"), logs("TurboSdk").subList(2, 4));
    }
}
