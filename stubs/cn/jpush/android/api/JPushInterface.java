// Stands in for the JPush push SDK, a service that cannot be had here: no push server, so nothing is ever pushed; the alias and
// tags set are kept (ALIAS, TAGS) and answered with code 0, the notification builders kept by id.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

    public static String ALIAS;
    public static Set<String> TAGS = new LinkedHashSet<>();
    public static boolean stopped, initialized;
    public static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<>();

    public static void init(Context context) {
        // Only sets the flag, where JPush would register with its push server.
        initialized = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        setAliasAndTags(context, null, tags, callback);
    }

    /** A null alias or tags leaves that one as it is. */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) ALIAS = alias;
        if (tags != null) TAGS = new LinkedHashSet<>(tags);
        // Answers at once on the calling thread, always with code 0, where JPush answers later,
        // once its server replies.
        if (callback != null) callback.gotResult(0, ALIAS, TAGS);
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        BUILDERS.put(id, builder);
    }
}
