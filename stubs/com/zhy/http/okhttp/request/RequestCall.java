// Stands in for okhttputils (com.zhy.http.okhttp, not served by Maven Central): sends the request with okhttp3 and answers the callback.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    /**
     * okhttputils swaps a null callback for a do-nothing one, but this stub does not. A null
     * callback therefore ends in a NullPointerException on the main thread, when the posted
     * onError or onResponse runs.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                utils.post(new Runnable() {
                    public void run() { callback.onError(call, e, id); }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) throw new IOException("request failed, response's code is : " + response.code());
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.post(new Runnable() {
                        public void run() { callback.onResponse(result, id); }
                    });
                } catch (final Exception e) {
                    utils.post(new Runnable() {
                        public void run() { callback.onError(call, e, id); }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
