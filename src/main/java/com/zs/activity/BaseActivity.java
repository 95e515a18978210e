/*
 * Game activity on the Cocos engine that starts ZSSdk and builds the SDK and ad proxies, then
 * forwards resume and pause to both in a fixed order. evalString is the one path from Java to the
 * game's script: it builds a cc.game.emit call and runs it on the engine's thread.
 */
package com.zs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zs.ad.ZSAdProxy;
import com.zs.model.ZSGameInfo;
import com.zs.proxy.ZSSdkProxy;
import com.zs.sdk.ZSSdk;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BaseActivity extends Cocos2dxActivity {
    /**
     * Both proxies are set in onCreate, which the lifecycle always runs before onResume and
     * onPause, so those methods never see null.
     */
    private ZSSdkProxy sdkProxy;
    private ZSAdProxy adProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZSSdk.getInstance().onCreate(this);
        // ZSSdk gets this activity before either proxy is built, and on resume and pause ZSSdk is
        // always told before the proxy.
        sdkProxy = new ZSSdkProxy(this);
        adProxy = new ZSAdProxy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZSSdk.getInstance().onResume(this);
        sdkProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZSSdk.getInstance().onPause(this);
        sdkProxy.onPause();
    }

    public ZSAdProxy getAdProxy() {
        return adProxy;
    }

    /** Hands an event to the game's script on the engine's GL thread. */
    public void evalString(String eventName, String value) {
        // The script has the form cc.game.emit("NAME", "value"); eventName ON_SHOW with value abc
        // gives cc.game.emit("ON_SHOW", "abc"). value is placed between the quotes as it is.
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(
                "cc.game.emit(\"" + eventName + "\", \"" + value + "\")"));
    }

    public void openWeb(ZSGameInfo gameInfo) {
        // If no app on the device handles the URL, startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gameInfo.downUrl)));
    }
}
