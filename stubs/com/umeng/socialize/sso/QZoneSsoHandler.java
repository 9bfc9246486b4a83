// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: QZoneSsoHandler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public final String appId, appKey;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(5657);
        this.appId = appId;
        this.appKey = appKey;
    }
}
