/*
 * Gives the external storage root path with a trailing slash, and delegates the SD card check to
 * SdCardUtil.
 */
package com.torlelio.yydj.utils;

import android.os.Environment;

/** 外部存储路径 */
public class FileUtils {

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/";
    }

    public static boolean hasSDCard() {
        return SdCardUtil.hasSdCard();
    }
}
