/*
 * Reports whether external storage is mounted.
 */
package com.torlelio.yydj.utils;

import android.os.Environment;

/** 是否有外部存储 */
public class SdCardUtil {

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
