/*
 * Sends log lines and debug toasts only when isDebug is true, which starts from BuildConfig.DEBUG.
 * The one-argument overloads use the shared "yydj" tag. Every message goes through String.valueOf,
 * so a null message is logged as "null" rather than passed on as null.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.torlelio.yydj.BuildConfig;

/**
 * 日志工具：只在调试版输出
 */
public class LogUtils {

    private static final String TAG = "yydj";
    /**
     * Public and not final, so it can be switched at runtime to turn logging on or off in any
     * build.
     */
    public static boolean isDebug = BuildConfig.DEBUG;

    public static void log(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /** 调试版弹出提示 */
    public static void showDebug(Context context, String msg) {
        // The log line is gated by isDebug just like the toast; a null context skips only the
        // toast.
        log(TAG, msg);
        if (isDebug && context != null) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
