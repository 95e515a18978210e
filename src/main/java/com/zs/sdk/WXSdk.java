/*
 * Keeps the WeChat API handle in a static field. regToWx must run before sendAuthRequest or
 * WXEntryActivity use api, which stays null until then.
 */
package com.zs.sdk;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXSdk {
    public static IWXAPI api;

    public static void regToWx(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static void sendAuthRequest(Context context, String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat returns state unchanged in SendAuth.Resp, where WXEntryActivity passes it on to
        // the game.
        req.state = state;
        api.sendReq(req);
    }
}
