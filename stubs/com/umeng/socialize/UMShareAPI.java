// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: the share API; isInstall asks the package manager whether
// the platform's app is installed, onActivityResult hands sign-in results to the handler of that request code.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (DeviceConfig.context == null && context != null) DeviceConfig.context = context.getApplicationContext();
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        String pkg;
        switch (media) {
            case WEIXIN: case WEIXIN_CIRCLE: pkg = "com.tencent.mm"; break;
            case QQ: case QZONE: pkg = "com.tencent.mobileqq"; break;
            case SINA: pkg = "com.sina.weibo"; break;
            default: return true;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler h = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (h != null) h.authorizeCallBack(requestCode, resultCode, data);
    }
}
