package com.torlelio.yydj.utils;

/** 与 HttpUtils 同一个网络工具 */
public class HttpUtil extends HttpUtils {
}
