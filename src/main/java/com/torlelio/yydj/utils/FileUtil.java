/*
 * An alias for CacheUtil's folder size and size formatting, so the results always match CacheUtil.
 */
package com.torlelio.yydj.utils;

import java.io.File;

/** 缓存大小（同 CacheUtil） */
public class FileUtil {

    public static long getSize(File dir) {
        return CacheUtil.getFolderSize(dir);
    }

    public static String formatSize(double size) {
        return CacheUtil.getFormatSize(size);
    }
}
