/*
 * Gives the scan screen a square viewfinder centred on the screen. Its side is 5/8 of the screen
 * width, clamped to 240-480 px, and one lazily created shared instance caches it.
 */
package com.torlelio.yydj.ui.QRcode.camera;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 扫码相机管理：提供取景框（屏幕中央的正方形，边长为屏幕宽的 5/8，限制在 240~480 像素之间）
 */
public final class CameraManager {

    private static final int MIN_FRAME = 240;
    private static final int MAX_FRAME = 480;
    /**
     * Created on the first get() call and kept for the life of the process.
     */
    private static CameraManager cameraManager;
    private Rect framingRect;

    public static CameraManager get() {
        if (cameraManager == null) cameraManager = new CameraManager();
        return cameraManager;
    }

    private CameraManager() {
    }

    public Rect getFramingRect() {
        // The rect is computed once, so a later screen rotation or size change does not update it.
        if (framingRect == null) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            // Example: a width of 1080 gives 675, which is clamped to 480; a width of 320 gives
            // 200, which is raised to 240.
            int size = Math.max(MIN_FRAME, Math.min(MAX_FRAME, dm.widthPixels * 5 / 8));
            int left = (dm.widthPixels - size) / 2;
            int top = (dm.heightPixels - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }
}
