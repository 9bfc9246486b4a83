/*
 * Measures, formats and deletes cache folders. getFolderSize and deleteFolderFile both walk the
 * directory tree recursively. getFormatSize turns a byte count, such as the result of
 * getFolderSize, into a two-decimal string with a unit.
 */
package com.torlelio.yydj.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存目录：大小、格式化、清除
 */
public class CacheUtil {

    public static long getFolderSize(File file) {
        long size = 0;
        // listFiles returns null for a plain file or an unreadable path, so those give 0, not the
        // file's own length.
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            // Each subfolder is summed by a recursive call.
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }

    /** 字节数转 B/KB/MB/GB */
    public static String getFormatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return new BigDecimal(kb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        // Example: 2048 bytes gives kb 2 and mb about 0.002, so the KB branch returns "2.00KB";
        // 1572864 bytes gives kb 1536 and mb 1.5, so the result is "1.50MB".
        double mb = kb / 1024;
        if (mb < 1) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }

    /** 删除目录下的文件，deleteThisPath 为 true 时连目录一起删 */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Children are always deleted with true, so everything below the root goes;
                    // the root itself goes only when deleteThisPath is true.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            // Children are removed before this point, so a folder is already empty when its own
            // delete runs.
            file.delete();
        }
    }
}
