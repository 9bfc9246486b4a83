/*
 * The callback pair that HttpClient calls with the raw response text on success, or with the
 * request's exception on failure.
 */
package com.torlelio.yydj.utils;

/** 请求结果：成功给原文，失败给异常 */
public interface CbHttpResponse {
    void onSuccess(String result);

    void onFailure(Exception e);
}
