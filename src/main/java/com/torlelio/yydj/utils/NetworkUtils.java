package com.torlelio.yydj.utils;

/** 与 NetworkUtil 同一个网络状态工具 */
public class NetworkUtils extends NetworkUtil {
}
