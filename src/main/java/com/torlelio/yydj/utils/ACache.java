/*
 * Stores strings as UTF-8 files in one cache folder, one file per key, and reads each back whole.
 * ACache.get places the folder under the app's cache directory and the constructor creates it if
 * needed. put and getAsString derive the file name from the key the same way, so a value written
 * by put is found again by getAsString for an equal key.
 */
package com.torlelio.yydj.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件缓存：一个键一个文件，放在应用缓存目录的 ACache 下
 */
public class ACache {

    protected final File dir;

    protected ACache(File dir) {
        this.dir = dir;
        // mkdirs returns false when the folder already exists; the result is not checked, so
        // building a second instance for the same folder does no harm.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    public void put(String key, String value) {
        try {
            // The file name is the decimal form of key.hashCode(), so a negative hash gives a name
            // starting with "-"; an existing file for the key is overwritten.
            OutputStream out = new FileOutputStream(new File(dir, String.valueOf(key.hashCode())));
            out.write(value.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            LogUtils.e("ACache", "写缓存失败: " + e);
        }
    }

    public String getAsString(String key) {
        File file = new File(dir, String.valueOf(key.hashCode()));
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            // The buffer is sized to the file length. The loop is needed because one read may
            // return fewer bytes than asked; it stops at end of stream, and only the bytes
            // actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int off = 0, n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            in.close();
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            // A read error is reported the same way as a missing key, as null.
            return null;
        }
    }
}
