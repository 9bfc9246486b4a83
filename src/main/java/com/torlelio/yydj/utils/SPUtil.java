/*
 * Calls SpUtils with the application Context from App, so callers need no Context. It reads and
 * writes the same "config" file.
 */
package com.torlelio.yydj.utils;

import com.torlelio.yydj.App;

/**
 * 不带 Context 的 SharedPreferences 工具，用应用的 Context，与 SpUtils 同一个文件
 */
public class SPUtil {

    public static String getString(String key) {
        // A missing key gives an empty string, not null.
        return SpUtils.getString(key, "", App.getContext());
    }

    public static void putString(String key, String value) {
        SpUtils.putString(key, value, App.getContext());
    }

    public static boolean getBoolean(String key) {
        // A missing key gives true, so an unset flag counts as on.
        return SpUtils.getBoolean(key, true, App.getContext());
    }

    public static void putBoolean(String key, boolean value) {
        SpUtils.putBoolean(key, value, App.getContext());
    }
}
