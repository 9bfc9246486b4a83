// Stands in for the WeChat open SDK (com.tencent.mm.sdk), a service that cannot be had here: makes the API handle. No WeChat app or server here: sendReq
// keeps the request and answers false; handleIntent answers onResp only for an intent that carries a response
// (extras _wxapi_command_type: 1 sign-in, 5 payment; _wxapi_baseresp_errcode; _wxapi_sendauth_resp_token), so a
// payment stays unpaid unless a test's own intent says otherwise.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    public static final List<BaseReq> SENT = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            // This always answers true and drops the id, where the WeChat SDK registers the app id
            // with the installed WeChat.
            public boolean registerApp(String id) { return true; }

            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            public boolean sendReq(BaseReq req) {
                SENT.add(req);
                return false;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_command_type")) return false;
                final int type = intent.getIntExtra("_wxapi_command_type", 0);
                BaseResp resp;
                if (type == 1) {
                    SendAuth.Resp r = new SendAuth.Resp();
                    r.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                    resp = r;
                } else {
                    resp = new BaseResp() {
                        public int getType() { return type; }
                    };
                }
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -2);
                resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
