/*
 * Lets pages pass any of four callback styles to one request API. request and post both send a
 * form POST, and get sends a GET, all through HttpUtils. adapt wraps the page's callback object in
 * an HttpUtils.HttpCallback that checks its runtime type and forwards success or error in the
 * matching shape, keeping network errors apart from other failures.
 */
package com.torlelio.yydj.utils;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 网络请求（走 HttpUtils / Volley），按页面给的回调类型交付结果，都在主线程
 */
public class HttpClient {

    public interface Callback {
        void onSuccess(String response);

        void onFailure(String msg);

        /** 网络不通 */
        void onIOException(String msg);
    }

    public static void request(Context context, String url, Map<String, ?> params, Object callback) {
        // Behaves the same as post: both go through HttpUtils.request, which sends the params as a
        // form.
        HttpUtils.request(context, url, params, adapt(context, callback));
    }

    public static void post(Context context, String url, Map<String, ?> params, Object callback) {
        HttpUtils.request(context, url, params, adapt(context, callback));
    }

    public static void get(String url, Context context, Object callback) {
        HttpUtils.get(context, url, adapt(context, callback));
    }

    private static boolean isNetError(Exception e) {
        // Only Volley's no-connection and timeout errors count as network errors; HTTP error codes
        // and parse errors take the failure path.
        return e instanceof NoConnectionError || e instanceof TimeoutError;
    }

    /** 把页面的回调（Callback / CbHttpResponse / ResultCallback / HttpResult）接到 HttpUtils 上 */
    private static HttpUtils.HttpCallback adapt(final Context context, final Object callback) {
        return new HttpUtils.HttpCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String result) {
                // ResultCallback always gets null as its first argument, both here and on failure.
                if (callback instanceof Callback) {
                    ((Callback) callback).onSuccess(result);
                } else if (callback instanceof CbHttpResponse) {
                    ((CbHttpResponse) callback).onSuccess(result);
                } else if (callback instanceof ResultCallback) {
                    ((ResultCallback<String>) callback).onSuccess(null, result);
                } else if (callback instanceof HttpResult) {
                    HttpResult<Object> httpResult = (HttpResult<Object>) callback;
                    Object bean;
                    try {
                        // The target type comes from the HttpResult subclass's generic argument.
                        // Malformed JSON or a type mismatch throws a RuntimeException, which turns
                        // into null.
                        bean = new Gson().fromJson(result, httpResult.resultType());
                    } catch (RuntimeException e) {
                        LogUtils.e("HttpClient", "解析失败: " + e);
                        bean = null;
                    }
                    // isNetError is never set here. isServerError is true whenever no object was
                    // produced, for example after a parse failure or for an empty body, which Gson
                    // returns as null.
                    httpResult.onResult(false, bean == null, context, bean);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onError(Exception e, String error) {
                // For HttpResult the two flags are opposites on error: a network error sets
                // isNetError, anything else sets isServerError, and the result is null.
                if (callback instanceof Callback) {
                    // For example, a timeout goes to onIOException, while a 500 response goes to
                    // onFailure with Volley's message.
                    if (isNetError(e)) {
                        ((Callback) callback).onIOException(error);
                    } else {
                        ((Callback) callback).onFailure(error);
                    }
                } else if (callback instanceof CbHttpResponse) {
                    ((CbHttpResponse) callback).onFailure(e);
                } else if (callback instanceof ResultCallback) {
                    ((ResultCallback<String>) callback).onFailure(null, error);
                } else if (callback instanceof HttpResult) {
                    ((HttpResult<Object>) callback).onResult(isNetError(e), !isNetError(e), context, null);
                }
            }
        };
    }
}
