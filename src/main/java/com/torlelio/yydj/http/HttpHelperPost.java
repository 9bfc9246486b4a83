package com.torlelio.yydj.http;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torlelio.yydj.App;
import com.torlelio.yydj.utils.LogUtils;


/**
 * POST 请求：参数写在 url 里（Volley），或放在 RequestParams 里（xUtils）；结果在主线程交给 OnResultListener
 */
public class HttpHelperPost {

    public interface OnResultListener {
        void getResult(String result);
    }

    public static void post(String url, Context context, final OnResultListener listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                listener.getResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.e("HttpHelperPost", "请求失败: " + error);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return com.torlelio.yydj.utils.HttpUtils.parseUtf8(response);
            }
        };
        request.setShouldCache(false);
        App.getQueues().add(request);
    }

    public static void post(String url, RequestParams params, Context context, final OnResultListener listener) {
        new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                listener.getResult(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtils.e("HttpHelperPost", "请求失败: " + msg);
            }
        });
    }
}
