// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: the WeChat / WeChat-moments handler.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.DeviceConfig;

public class UMWXHandler extends UMSsoHandler {
    public final String appId, appSecret;
    public boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(10085);
        this.appId = appId;
        this.appSecret = appSecret;
        if (DeviceConfig.context == null && context != null) DeviceConfig.context = context.getApplicationContext();
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }
}
