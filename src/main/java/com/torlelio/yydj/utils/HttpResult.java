/*
 * Base class for typed callbacks. HttpClient parses the response with Gson into the type that
 * resultType reports, then calls onResult with flags for network and server errors.
 */
package com.torlelio.yydj.utils;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 请求结果解析成 T（取自子类的泛型参数）后回调；网络错误、服务器错误（含解析失败）各有标记
 */
public abstract class HttpResult<T> {

    protected abstract void onResult(boolean isNetError, boolean isServerError, Context context, T result);

    Type resultType() {
        // Reads the type argument from the runtime class's direct superclass. This works only for
        // a class that directly extends HttpResult with a concrete type, such as new
        // HttpResult<String>() {}; otherwise the cast throws ClassCastException.
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
