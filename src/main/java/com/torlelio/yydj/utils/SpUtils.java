/*
 * Reads and writes one private SharedPreferences file, "config", shared by every page. All writes
 * use commit, so they finish synchronously. Integer reads go through number, so a value stored as
 * int can be read as long and the other way round.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 工具：所有页面共用一个文件（uid、昵称、缓存的 JSON 等）
 */
public class SpUtils {

    public static final String NAME = "config";

    /**
     * The preferences are looked up on every call, so any Context reaches the same file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context context) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        // commit writes synchronously, so a read right after returns the new value; its success
        // result is ignored.
        sp(context).edit().putString(key, value).commit();
    }

    /** 存的是哪种整数都按数值读（如 uid 以 long 存、有的页面按 int 读） */
    private static Number number(String key, Context context) {
        // Reading from getAll avoids the ClassCastException that getLong or getInt throw when the
        // stored type differs. A value saved with putLong(123L) is read by getInt as 123.
        Object value = sp(context).getAll().get(key);
        // Non-number values, such as the string "5", give null, so the caller gets its default.
        return value instanceof Number ? (Number) value : null;
    }

    public static long getLong(String key, long defValue, Context context) {
        Number value = number(key, context);
        return value == null ? defValue : value.longValue();
    }

    public static void putLong(String key, long value, Context context) {
        sp(context).edit().putLong(key, value).commit();
    }

    public static int getInt(String key, int defValue, Context context) {
        Number value = number(key, context);
        // intValue truncates: a stored long 4294967297 reads as 1, and a stored float 2.7 reads as
        // 2.
        return value == null ? defValue : value.intValue();
    }

    public static void putInt(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).commit();
    }

    /**
     * Unlike the integer reads, a non-boolean value stored under this key makes SharedPreferences
     * throw.
     */
    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    /** 按值的类型存 */
    public static void put(String key, Object value, Context context) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, such as Double 1.5, are stored as the string "1.5" and must be read
            // back with getString. A null value clears the key, as SharedPreferences does for a
            // null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.commit();
    }

    public static void remove(String key, Context context) {
        sp(context).edit().remove(key).commit();
    }
}
