/*
 * Receives WeChat's replies: handleIntent reads the intent WeChat started this activity with and
 * calls back onReq or onResp here. WXSdk.api must already be set by WXSdk.regToWx before WeChat
 * opens this activity. An auth reply reaches the game through ZSSdkProxy.evalString, and any reply
 * closes the activity.
 */
package com.youzi.cggs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zs.proxy.ZSSdkProxy;
import com.zs.sdk.WXSdk;

import java.util.HashMap;
import java.util.Map;

/** WeChat calls this activity with its answer; an auth answer goes on to the game as WX_AUTH. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXSdk.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the reply that reached this
        // activity after it was first created.
        setIntent(intent);
        WXSdk.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            Map<String, Object> map = new HashMap<>();
            // errCode is an int boxed into the map; the code is only meaningful when errCode is 0.
            map.put("errCode", authResp.errCode);
            map.put("code", authResp.code);
            map.put("state", authResp.state);
            ZSSdkProxy.evalString("WX_AUTH", map);
        }
        // Runs for every response type, not only auth, so the activity never stays on screen after
        // a reply.
        finish();
    }
}
