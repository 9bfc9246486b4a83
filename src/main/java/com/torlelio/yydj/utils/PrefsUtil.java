package com.torlelio.yydj.utils;

/** 与 SpUtils 同一个工具（同一个文件，同样的调用） */
public class PrefsUtil extends SpUtils {
}
