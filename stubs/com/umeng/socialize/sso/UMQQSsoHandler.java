// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: UMQQSsoHandler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public final String appId, appKey;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5658);
        this.appId = appId;
        this.appKey = appKey;
    }
}
