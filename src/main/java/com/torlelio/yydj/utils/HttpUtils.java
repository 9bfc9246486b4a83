/*
 * Sends HTTP requests through Volley and hands the response text or the error to an HttpCallback.
 * Every request goes through enqueue, which builds a StringRequest with form params and
 * UTF-8-default decoding, turns caching off and adds it to the queue from App.getQueues. Volley
 * then calls the listeners on the main thread.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.torlelio.yydj.App;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求（Volley）：GET 取数据，POST 提交表单参数；结果在主线程回调
 */
public class HttpUtils {

    public interface HttpCallback {
        void onSuccess(String result);

        void onError(Exception e, String error);
    }

    /** 表单 POST */
    public static void request(Context context, String url, final Map<String, ?> params, HttpCallback callback) {
        // For POST, Volley sends params as a url-encoded form body taken from getParams.
        enqueue(Request.Method.POST, url, params, callback);
    }

    /** GET */
    public static void get(Context context, String url, HttpCallback callback) {
        enqueue(Request.Method.GET, url, null, callback);
    }

    /** GET，参数拼在 url 后 */
    public static void get(Context context, String url, Map<String, ?> params, HttpCallback callback) {
        // For example, url "list?page=1" with params {size: 10} gives "list?page=1&size=10"; a url
        // with no "?" gets "?" before the first pair. The check runs for every pair, so only the
        // first pair added can take "?".
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            // Values pass through toStringMap, so null becomes an empty value. The HashMap gives
            // no fixed pair order.
            for (Map.Entry<String, String> e : toStringMap(params).entrySet()) {
                // Uri.encode percent-escapes keys and values; for example, a space becomes %20.
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(e.getKey())).append('=')
                        .append(Uri.encode(e.getValue()));
            }
        }
        get(context, sb.toString(), callback);
    }

    private static void enqueue(int method, String url, final Map<String, ?> params, final HttpCallback callback) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error may carry no message; then its toString is used, so the error
                // text is never null.
                callback.onError(error, error.getMessage() != null ? error.getMessage() : String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads this only for methods that have a body, such as POST; it does not
                // read it for GET, so GET params must go in the url.
                return toStringMap(params);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return parseUtf8(response);
            }
        };
        // Responses are not stored in Volley's cache, so every call goes to the network.
        request.setShouldCache(false);
        App.getQueues().add(request);
    }

    static Map<String, String> toStringMap(Map<String, ?> params) {
        if (params == null) {
            // A null map stays null, which Volley treats as no body.
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Null values become "", and other values use String.valueOf; for example, 10 becomes
            // "10".
            map.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        return map;
    }

    /** 服务器不写字符集时按 UTF-8 解码 */
    public static Response<String> parseUtf8(NetworkResponse response) {
        String text;
        try {
            // The charset comes from the Content-Type header; when the header gives none, UTF-8 is
            // used.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the platform default charset.
            text = new String(response.data);
        }
        // Cache headers are still parsed into the Response, although setShouldCache(false) keeps
        // it out of the cache.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }
}
