package com.torlelio.yydj.utils;

/** dp 转 px（同 DensityUtil） */
public class Util extends DensityUtil {
}
