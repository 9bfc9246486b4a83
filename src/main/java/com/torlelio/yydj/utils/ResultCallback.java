/*
 * Callback for a request result, passing along the view that started the request, or null.
 */
package com.torlelio.yydj.utils;

import android.view.View;

/** 请求结果，附带发起请求的控件（没有时为 null） */
public interface ResultCallback<T> {
    void onSuccess(View v, T response);

    void onFailure(View v, String error);
}
