// Stands in for the JPush push SDK, a service that cannot be had here: how a pushed notification looks.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable, notificationDefaults, notificationFlags;

    /**
     * The context is ignored and no notification is ever built from these fields.
     */
    public BasicPushNotificationBuilder(Context context) {
    }
}
