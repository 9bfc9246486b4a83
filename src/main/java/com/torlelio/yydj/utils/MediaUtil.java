/*
 * Builds a time-stamped file URI for a camera photo or video inside a "yydj" folder under the
 * public Pictures directory, creating that folder if needed.
 */
package com.torlelio.yydj.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 拍照/录像的输出文件 */
public class MediaUtil {

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    public static Uri getOutputMediaFileUri(int type) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yydj");
        // The result of mkdirs is ignored, so an existing folder or a failed creation both
        // continue to the URI.
        dir.mkdirs();
        // The name has one-second resolution, so two calls within the same second give the same
        // file.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // Every type other than MEDIA_TYPE_VIDEO, including unknown values such as 0, gets an IMG_
        // .jpg name.
        String name = type == MEDIA_TYPE_VIDEO ? "VID_" + time + ".mp4" : "IMG_" + time + ".jpg";
        return Uri.fromFile(new File(dir, name));
    }
}
