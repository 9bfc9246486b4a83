package com.torlelio.yydj.bitmap;

import android.os.Environment;

import java.io.File;

/** 拍照图片存放目录（外部存储下的 yydj/） */
public class FileUtils {

    /**
     * The path is built once, when the class loads, from the external storage root with "/yydj/"
     * appended; the names below are resolved against it.
     */
    public static final String SDPATH = Environment.getExternalStorageDirectory() + "/yydj/";

    public static boolean isFileExist(String fileName) {
        return new File(SDPATH + fileName).exists();
    }

    public static File createSDDir(String dirName) throws java.io.IOException {
        File dir = new File(SDPATH + dirName);
        // The result of mkdirs is not checked, so the returned File is the same whether or not the
        // directory exists afterward.
        dir.mkdirs();
        return dir;
    }
}
