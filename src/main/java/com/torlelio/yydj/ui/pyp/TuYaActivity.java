/*
 * Lets the user adjust a picture loaded from a file path and uploads the result. The path comes
 * from the url extra and is decoded once into originalBitmap. The CropImage view receives that
 * bitmap, and the apply and reset buttons pass it back to the view. The save button snapshots the
 * view into a JPEG, fetches an upload key and token from the app server and uploads the bytes to
 * Qiniu. It then reads accessoryId from Qiniu's JSON reply and posts it with the uid to a save
 * endpoint; on status 1 it opens PaiyipaiActivity and closes. One LoadingDialog is shown at the
 * start of this chain and dismissed on the failure paths handled below.
 */
package com.torlelio.yydj.ui.pyp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.PaiInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.UploadTokenInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.CropImage;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 裁剪
 */
public class TuYaActivity extends BaseActivity implements View.OnClickListener {

    private CropImage cropImageView;
    private Button extraButton;
    private Button saveButton;
    private Button cancelButton;
    private Button applyButton;
    private Button resetButton;
    /**
     * Snapshot of the CropImage view taken by the last save attempt.
     */
    private Bitmap croppedBitmap;
    /**
     * Boxed uid read from preferences in initImage and read again in saveAccessory before the save
     * request.
     */
    private Long uid;
    private LoadingDialog loadingHelper;
    private String uploadUrl;
    private PaiInfo paiInfo;
    /**
     * Decoded once in initImage and handed unchanged to CropImage for drawing, reset and apply.
     */
    private Bitmap originalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuya);
        // initViews must run first because initImage and initListeners use the views it finds.
        initViews();
        initImage();
        initListeners();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initImage() {
        loadingHelper = LoadingDialog.getLoading(this);
        uid = SpUtils.getLong("uid", 0, this);
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            // decodeFile returns null when the file is missing or cannot be decoded, and the view
            // then receives null.
            originalBitmap = BitmapFactory.decodeFile(url);
            cropImageView.setImageBitmap(originalBitmap);
            // The listener gives CropImage the unmodified original whenever it asks for its source
            // bitmap.
            cropImageView.setListener(new CropImage.Interf() {
                @Override
                public Bitmap getBitmap() {
                    return originalBitmap;
                }
            });
        }
    }


    /**
     * Final step of the save chain. Returns without a request when the stored uid or accessoryId
     * is 0; otherwise sends both as query parameters.
     */
    private void saveAccessory(int accessoryId) {
        uid = SpUtils.getLong("uid", 0, this);
        if (uid == 0) {
            return;
        }
        if (accessoryId == 0) {
            return;
        }
        String url = "https://app.example/json/savePYPai.htm?accessoryId=" + accessoryId + "&uid=" + uid;

        LogUtils.debug("保存拍医拍接口url", url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("保存拍医拍 info == " + result);
                SimpleInfo savePypInfo = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (savePypInfo == null) {
                    LogUtils.debug("保存拍医拍", "JSON解析失败");
                    loadingHelper.dismiss();
                } else {
                    if (savePypInfo.status.equals("1")) {
                        // Success opens PaiyipaiActivity with isUploaded true and closes this
                        // screen.
                        Intent intent = new Intent(TuYaActivity.this, PaiyipaiActivity.class);
                        intent.putExtra("isUploaded",true);
                        startActivity(intent);
                        finish();
                        // The dialog is dismissed here and on each failed answer or error below.
                        loadingHelper.dismiss();
                    } else {
                        loadingHelper.dismiss();
                        ToastUtils.show(TuYaActivity.this, savePypInfo.msg);
                    }

                }

            }

            @Override
            public void onError(Exception ex, String error) {
                loadingHelper.dismiss();
                LogUtils.debug("保存拍医拍", ex.getMessage());
                ToastUtils.show(TuYaActivity.this, error);
            }
        });

    }


    /**
     * Returns a copy of the view's current drawing, or null when no drawing cache can be built.
     * For the capture, caching is forced on and the cache background set to 0, which is
     * transparent; both settings are restored afterwards.
     */
    public Bitmap captureView(View view) {
        view.clearFocus();
        view.setPressed(false);

        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);

        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);

        // A cache built with an earlier background colour is dropped so the rebuild uses the
        // transparent one.
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            return null;
        }

        // A separate copy is needed because destroyDrawingCache below releases the cache bitmap.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);

        return bitmap;
    }

    private void initListeners() {
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    private void initViews() {
        cropImageView = (CropImage) findViewById(R.id.imageview);
        saveButton = (Button) findViewById(R.id.click1);
        cancelButton = (Button) findViewById(R.id.click2);
        applyButton = (Button) findViewById(R.id.click3);
        resetButton = (Button) findViewById(R.id.click4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * click1 saves and uploads, click2 closes, click3 runs applyCrop and click4 runs resetCrop.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click1:
                cropAndUpload();
                break;
            case R.id.click2:
                cancel();
                break;
            case R.id.click3:
                applyCrop();
                break;
            case R.id.click4:
                resetCrop();
                break;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG under Pictures in external storage. nextInt(1)
     * always returns 0, so the file is always named 0.jpg and each call overwrites it.
     */
    private void saveToGallery(Bitmap bitmap) {
        Random random = new Random(1000);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + random.nextInt(1) + ".jpg";
        File f = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void resetCrop() {
        cropImageView.repealBitmap(originalBitmap);
    }

    private void applyCrop() {
        cropImageView.resetBitmap(originalBitmap);
    }

    private void cancel() {
        finish();
    }

    /**
     * Entry point of the save chain. The loading dialog is shown first so the later stages can
     * dismiss it, and false is returned only when the snapshot is null.
     */
    private boolean cropAndUpload() {
        loadingHelper.show();

        croppedBitmap = captureView(cropImageView);
        if (croppedBitmap == null) {
            loadingHelper.dismiss();
            return false;
        }

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // A null capture (no drawing cache) is handled above.
        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        // The whole JPEG is held in memory and passed on as one byte array.
        byte[] bytes = outputStream.toByteArray();

        uploadImage(bytes);
        return true;
    }


    /**
     * Asks the app server for an upload key and token for a jpg file. The upload goes ahead only
     * when the answer parses and has at least one body entry.
     */
    public void uploadImage(final byte[] bytes) {
        uploadUrl = "https://app.example/json/getAppImagesUpToken.htm?buffix=jpg&func=commentImg";
        Log.e("传图片前url", uploadUrl);
        HttpUtils.get(TuYaActivity.this, uploadUrl, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                Log.e("传图片前result", result);
                UploadTokenInfo uploadTokenInfo = JsonUtils.parseJsonToBean(result, UploadTokenInfo.class);
                if (uploadTokenInfo == null) {
                    Log.e(" Json解释失败", "传图片前Json");
                    loadingHelper.dismiss();
                } else if (uploadTokenInfo.body == null || uploadTokenInfo.body.isEmpty()) {
                    loadingHelper.dismiss();
                } else {
                    // Uses only the first token entry.
                    Log.e("上传的文件key", uploadTokenInfo.body.get(0).key);
                    uploadToQiniu(bytes, uploadTokenInfo.body.get(0).key, uploadTokenInfo.body.get(0).token);
                }
            }

            @Override
            public void onError(Exception ex, String error) {
                loadingHelper.dismiss();
                LogUtils.debug("七牛图片上传", ex.getMessage());
            }
        });
    }

    /**
     * Uploads the bytes to Qiniu under the server-issued key and token, and attaches uid and key
     * as custom x: parameters.
     */
    public void uploadToQiniu(final byte[] bytes, final String key, String token) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("x:uid", "" + uid);
        map.put("x:path", key);
        Log.e("uid", "" + uid);
        Log.e("path", key);
        // The options carry the custom parameters with no MIME type, no CRC check and no progress
        // or cancel handler.
        UploadOptions opt1 = new UploadOptions(map, null, false, null, null);
        UploadManager uploadManager = new UploadManager();
        // The completion handler runs when the upload ends; its key parameter shadows the method's
        // key.
        uploadManager.put(bytes, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.debug("key=", key);
                LogUtils.debug("qiniu=", info.toString());
                if (response == null) {
                    loadingHelper.dismiss();
                    return;
                }
                try {
                    // response is null when the upload fails; that case is handled above.
                    int accessoryId = response.getInt("accessoryId");
                    LogUtils.debug("accessoryId = ", accessoryId + "");
                    saveAccessory(accessoryId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, opt1);
    }
}
