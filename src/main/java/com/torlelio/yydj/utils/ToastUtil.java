package com.torlelio.yydj.utils;

/** 与 ToastUtils 同一个 Toast 工具 */
public class ToastUtil extends ToastUtils {
}
