// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: a platform's sign-in handler; added handlers are kept in
// SocializeConfig and found again by request code. No real account: authorizeCallBack only keeps the result code.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
    private final int requestCode;
    public int lastResultCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        lastResultCode = resultCode;
    }
}
