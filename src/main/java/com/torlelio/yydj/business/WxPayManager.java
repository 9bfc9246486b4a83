/*
 * Sends a WeChat pay request for a server-issued prepay_id through the IWXAPI created and
 * registered in init; init must run before pay.
 */
package com.torlelio.yydj.business;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付：用服务器下单得到的 prepay_id 调起微信；结果由 wxapi.WXPayEntryActivity 以 FirstEvent 发出
 */
public class WxPayManager {

    /** 与 WXPayEntryActivity 相同的应用 ID */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static final WxPayManager INSTANCE = new WxPayManager();
    private IWXAPI api;

    public static WxPayManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);
    }

    public void pay(String prepayId) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        // Each request gets a fresh dash-free UUID nonce and a timestamp in whole seconds, e.g.
        // 123456789 ms becomes "123456".
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        api.sendReq(req);
    }
}
