/*
 * Shows a camera preview and looks for a barcode one frame at a time. A one-shot preview callback
 * hands a frame to a background HandlerThread, which rotates, crops and decodes it with zxing,
 * then posts the outcome back to the main thread. There a miss asks for the next frame and a hit
 * returns the text as the "result" extra with RESULT_OK. The camera opens from either onResume or
 * surfaceCreated, whichever finds the other ready. onPause closes the camera and quits the decode
 * thread. The finished flag stops everything after the first hit.
 */
package com.torlelio.yydj.ui.rq_code;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.QRcode.camera.CameraManager;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 扫描设备二维码：相机预览逐帧交给 zxing 解码，识别到后以 result 带回
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed, so onResume knows whether it may open
     * the camera itself or must wait for the surface.
     */
    private boolean surfaceReady;
    /**
     * Once true, requestFrame asks for no more frames and onScanned ignores later results.
     */
    private boolean finished;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler();
    /**
     * One reader is reused for every frame and used only on the decode thread, where decode resets
     * it after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.tv_Overall_title)).setText("扫一扫");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh thread on every resume, because onPause quits the previous one and a quit
        // HandlerThread cannot run again.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // If the surface is not ready yet, surfaceCreated opens the camera later instead.
        if (surfaceReady) {
            openCamera(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
        }
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated can call this, so a second call while the camera is
        // open does nothing.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Only the on-screen preview is turned 90° for portrait. The frame bytes still arrive
            // in landscape, which is why decode rotates them itself.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Starts the loop. Each later frame is requested only after the previous one has been
            // decoded.
            requestFrame();
        } catch (Exception e) {
            LogUtils.log("扫码", "相机打开失败 " + e.getMessage());
            ToastUtils.show(this, "无法打开相机");
            // Releases a partly opened camera. With camera null, requestFrame does nothing, so no
            // frames are requested.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered for
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null && !finished) {
            // A one-shot callback delivers a single frame and unregisters itself, so at most one
            // frame is being decoded at any time.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (data == null || decodeHandler == null || cam == null) {
            return;
        }
        // The preview size is read here, before posting, so the decode thread needs no access to
        // the camera.
        final Camera.Size size = cam.getParameters().getPreviewSize();
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, size.width, size.height);
                // The outcome is handled on the main thread, where camera and finished are also
                // used.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            onScanned(text);
                        } else {
                            requestFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the decoded text, or null when no code is found or decoding throws.
     */
    private String decode(byte[] data, int width, int height) {
        // 竖屏预览：先把横向帧转成竖向，再只解取景框里的部分
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates 90° clockwise: source pixel (x, y) lands at row x, column height-1-y of
                // an image that is height pixels wide. For example, with width 4 and height 3,
                // pixel (0,0) goes to index 0*3+3-0-1 = 2, the end of the first row.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Rotation swaps the dimensions, so the new width is the old height.
        int w = height;
        int h = width;
        Rect frame = CameraManager.get().getFramingRect();
        // The crop is a centred square whose side is the smallest of the framing-rect width and
        // the two image sides. For example, w 720, h 1280 and frame width 600 give size 600, left
        // 60, top 340.
        int size = Math.min(Math.min(frame.width(), w), h);
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        try {
            // The last argument, false, means the crop is not mirrored horizontally.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, w, h, left, top, size, size, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after both success and failure, so no state carries over to the next frame.
            reader.reset();
        }
    }

    private void onScanned(String text) {
        // Guards against a second hit, since finish() does not stop an already posted result.
        if (finished) {
            return;
        }
        finished = true;
        LogUtils.log("扫码结果", text);
        Intent intent = new Intent();
        intent.putExtra("result", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }
}
