package com.torlelio.yydj.utils.log;

import com.torlelio.yydj.utils.LogUtils;

/** 与 LogUtils 同一个日志工具 */
public class Logger extends LogUtils {
}
