/*
 * Sets up TakePhoto for one crop-and-compress pick from the gallery or the camera. A fluent chain
 * sets the crop ratio and the compression limits. The pick method then applies the compression and
 * starts the pick, with a new output file on external storage each time. Settings must be made
 * before the pick, because they are read only at that moment.
 */
package com.torlelio.yydj.utils.takephoto;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

import java.io.File;

/**
 * 选图/拍照并裁剪、压缩（TakePhoto 库）：先设比例与压缩，再选来源
 */
public class TakePhotoHelper {

    /**
     * Crop ratio defaults to 1:1 if setAspect is not called.
     */
    private int aspectX = 1, aspectY = 1;
    /**
     * These stay 0 until setCompress runs, and those zeros go into the compression config.
     */
    private int maxSize, maxWidth, maxHeight;

    public static TakePhotoHelper of() {
        return new TakePhotoHelper();
    }

    /** 裁剪比例 */
    public TakePhotoHelper setAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    /** 压缩到 maxSize 字节以内，长边不超过 max(width, height) */
    public TakePhotoHelper setCompress(int maxSize, int width, int height) {
        this.maxSize = maxSize;
        this.maxWidth = width;
        this.maxHeight = height;
        return this;
    }

    private Uri outputUri() {
        // The file name is the current millisecond time, so each pick writes a new file under
        // temp.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // The temp folder is created first so the crop output has a place to be written.
        file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    private CropOptions cropOptions() {
        // setWithOwnCrop(true) uses the TakePhoto library's own crop screen.
        return new CropOptions.Builder().setAspectX(aspectX).setAspectY(aspectY).setWithOwnCrop(true).create();
    }

    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize)
                .setMaxPixel(Math.max(maxWidth, maxHeight)).create();
        takePhoto.onEnableCompress(config, true);
    }

    public void pickFromGallery(TakePhoto takePhoto) {
        // Compression is configured before each pick, so the values set at that moment apply.
        configCompress(takePhoto);
        takePhoto.onPickFromGalleryWithCrop(outputUri(), cropOptions());
    }

    public void pickFromCapture(TakePhoto takePhoto) {
        configCompress(takePhoto);
        takePhoto.onPickFromCaptureWithCrop(outputUri(), cropOptions());
    }
}
