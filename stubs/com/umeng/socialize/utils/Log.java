// Stands in for the Umeng social (share / sign-in) SDK, a service that cannot be had here: its log helper; writes to android.util.Log.
package com.umeng.socialize.utils;

public class Log {
    public static void e(String tag, String msg) { android.util.Log.e(tag, String.valueOf(msg)); }

    public static void d(String tag, String msg) { android.util.Log.d(tag, String.valueOf(msg)); }

    public static void i(String tag, String msg) { android.util.Log.i(tag, String.valueOf(msg)); }

    public static void w(String tag, String msg) { android.util.Log.w(tag, String.valueOf(msg)); }
}
