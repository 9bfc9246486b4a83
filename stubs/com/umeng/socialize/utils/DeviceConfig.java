// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: the application context the SDK keeps (set by UMShareAPI.get).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
