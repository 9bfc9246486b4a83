/*
 * Wraps one shared Gson instance so that any parse failure becomes a logged error and a null
 * result instead of an exception. Callers must treat null as "could not parse".
 */
package com.torlelio.yydj.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 解析工具（Gson）：解析失败返回 null
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * Gson also returns null for null or empty input, so a null result can mean either empty input
     * or bad JSON.
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            LogUtils.e("JsonUtils", "解析失败: " + e);
            return null;
        }
    }

    /**
     * Returns Object so callers cast it to the collection type described by the Type they pass in,
     * such as one built with a Gson TypeToken.
     */
    public static Object parseJsonToList(String json, Type type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            LogUtils.e("JsonUtils", "解析失败: " + e);
            return null;
        }
    }
}
