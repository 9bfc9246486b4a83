/*
 * Loads images into ImageViews with Glide, as plain, thumbnail-first, circular or resource images,
 * and shrinks local photos before upload. compress chains decodeScaledBitmap, a JPEG quality loop
 * and a write to the app cache directory. scaleBitmap is a separate resize done in memory.
 */
package com.torlelio.yydj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.torlelio.yydj.App;
import com.torlelio.yydj.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载（Glide）与上传前的压缩
 */
public class ImageLoader {

    /** 网络图片 */
    public static void load(ImageView view, String url) {
        // ph_photo is shown while the image loads.
        Glide.with(view.getContext()).load(url).placeholder(R.drawable.ph_photo).into(view);
    }

    /** 缩略图：先显示原图的十分之一 */
    public static void loadThumbnail(ImageView view, String url) {
        // thumbnail(0.1f) first loads the same url at a tenth of the target size, then replaces it
        // with the full image once that is ready.
        Glide.with(view.getContext()).load(url).thumbnail(0.1f).into(view);
    }

    /** 圆形图片 */
    public static void loadCircle(final ImageView view, String url) {
        // asBitmap yields a Bitmap that setResource can wrap, and centerCrop makes it fill the
        // view before it is rounded.
        Glide.with(view.getContext()).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(view) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
                // setCircular clips the image to a circle whose diameter is its shorter side.
                circle.setCircular(true);
                view.setImageDrawable(circle);
            }
        });
    }

    /** 本地资源图片 */
    public static void loadResource(ImageView view, int resId) {
        Glide.with(view.getContext()).load(resId).into(view);
    }

    /** 按最长边 maxSize 缩放解码 */
    public static Bitmap decodeScaledBitmap(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until the longest side fits. For example, 4000x3000 with maxSize 1280
        // tries 4000, then 2000, then 1000, stopping at sample 4 and decoding about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 最长边超过 maxSize 时等比缩小 */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSize) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int max = Math.max(w, h);
        if (max <= maxSize) {
            return bitmap;
        }
        // For example, 2000x1000 with maxSize 1000 gives scale 0.5 and a 1000x500 copy. At or
        // under the limit, the same bitmap is returned, not a copy.
        float scale = (float) maxSize / max;
        return Bitmap.createScaledBitmap(bitmap, Math.round(w * scale), Math.round(h * scale), true);
    }

    /**
     * 压缩成不超过 maxKb 的 JPEG，写到缓存目录的 fileName，返回该文件
     */
    public static File compress(String path, int maxKb, String fileName) {
        // Sampling first brings the longest side down to at most 1280.
        Bitmap bitmap = decodeScaledBitmap(path, 1280);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Lowers quality in steps of 10 from 100 until the size fits or quality reaches 10. For
        // example, with maxKb 200: 600 KB at 100, 400 at 90, 190 at 80, so it stops at 80. At
        // quality 10 it stops even if the image is still too large. Sizes are counted in whole KB,
        // so 200.9 KB counts as 200.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // A second call with the same fileName overwrites the earlier file.
        File file = new File(App.getContext().getCacheDir(), fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.close();
        } catch (IOException e) {
            LogUtils.e("ImageLoader", "保存压缩图片失败: " + e);
        }
        // The File is returned even when the write failed, so it may be missing or incomplete.
        return file;
    }
}
