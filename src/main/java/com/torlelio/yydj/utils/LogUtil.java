package com.torlelio.yydj.utils;

/** 与 LogUtils 同一个日志工具 */
public class LogUtil extends LogUtils {
}
