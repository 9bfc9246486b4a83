// Stands in for TakePhoto (com.jph.takephoto, not served by Maven Central): asks the system gallery or camera for a
// photo, then crops it centred to the ratio and writes a JPEG no larger than the compress settings to the given
// file; the listener gets the original and the compressed path, or takeFail / takeCancel.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int PICK = 1005, CAPTURE = 1006;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), CAPTURE);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here; the library shows a progress dialog while it
        // compresses.
        this.compressConfig = config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) outPutUri = savedInstanceState.getParcelable("takephoto_out");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_out", outPutUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == PICK ? (data == null ? null : data.getData()) : outPutUri;
        try {
            Bitmap bitmap;
            try (InputStream in = activity.getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IllegalStateException("not an image");
            String original = requestCode == PICK ? source.toString() : outPutUri.getPath();
            File out = new File(outPutUri.getPath());
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            try (FileOutputStream fo = new FileOutputStream(out)) {
                fo.write(compress(crop(bitmap)));
            }
            listener.takeSuccess(TResult.of(new TImage(original, out.getPath())));
        } catch (Exception e) {
            listener.takeFail(TResult.of(new TImage(null, null)), String.valueOf(e.getMessage()));
        }
    }

    /**
     * Crops without asking the user, unlike the library, which opens a crop screen: 4000x3000 at
     * 1:1 first gives ch 4000, which is over h, so the crop is 3000x3000 taken from x 500, y 0.
     */
    private Bitmap crop(Bitmap b) {
        if (cropOptions == null) return b;
        int w = b.getWidth(), h = b.getHeight(), ax = cropOptions.aspectX, ay = cropOptions.aspectY;
        int cw = w, ch = w * ay / ax;
        if (ch > h) { ch = h; cw = h * ax / ay; }
        return Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
    }

    private byte[] compress(Bitmap b) {
        if (compressConfig != null && compressConfig.maxPixel > 0) {
            int longest = Math.max(b.getWidth(), b.getHeight());
            if (longest > compressConfig.maxPixel) {
                float s = compressConfig.maxPixel / (float) longest;
                b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * s)), Math.max(1, Math.round(b.getHeight() * s)), true);
            }
        }
        int quality = 95;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        while (compressConfig != null && compressConfig.maxSize > 0 && bos.size() > compressConfig.maxSize && quality > 10) {
            quality -= 10;
            bos.reset();
            b.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        return bos.toByteArray();
    }
}
