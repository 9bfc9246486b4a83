/*
 * Shows images in an ImageView and turns image sources into files or bitmaps. Network URLs go
 * through Universal Image Loader with the shared OPTION_NORMAL cache and placeholder settings.
 * Local files and GIF resources go through Glide. Drawable resources and compression are handed to
 * the ImageLoader class in this package.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torlelio.yydj.R;

import java.io.File;
import java.util.UUID;

/**
 * 图片显示（Glide）与图片文件处理
 */
public class ImageUtil {

    /** Universal Image Loader 的通用选项：内存与磁盘缓存；无图或失败时显示占位图 */
    public static final DisplayImageOptions OPTION_NORMAL = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .showImageForEmptyUri(R.drawable.ph_photo).showImageOnFail(R.drawable.ph_photo).build();

    /** 网络图片（Universal Image Loader） */
    public static void show4(String url, ImageView view) {
        // The fully qualified name is needed because the unqualified ImageLoader in this package,
        // used below, is a different class.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, view, OPTION_NORMAL);
    }

    /**
     * Same as show4 with the arguments in the opposite order, so images shown through either
     * method use the same caching and placeholder.
     */
    public static void show8_big(ImageView view, String url) { show4(url, view); }

    /** 本地动图资源 */
    public static void showGIF(ImageView view, int resId) {
        // asGif makes Glide treat the resource as an animation rather than decoding only its first
        // frame.
        Glide.with(view.getContext()).load(resId).asGif().into(view);
    }

    /** 本地图片文件 */
    public static void display(ImageView view, String path) {
        Glide.with(view.getContext()).load(new File(path)).into(view);
    }

    public static void displayFromDrawable(int resId, ImageView view) {
        ImageLoader.loadResource(view, resId);
    }

    public static Bitmap resourceToBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static File uriToFile(Uri uri) {
        // Only the path part of the URI is kept, so this gives the real file for file URIs; for
        // other schemes it gives whatever that path part says.
        return new File(uri.getPath());
    }

    /** 上传前压缩到 1024KB 以内 */
    public static File getSmallBitmap(String path) {
        // A random UUID goes into each output name, so repeated compressions don't overwrite each
        // other's files.
        return ImageLoader.compress(path, 1024, "image" + UUID.randomUUID().toString() + ".jpg");
    }
}
