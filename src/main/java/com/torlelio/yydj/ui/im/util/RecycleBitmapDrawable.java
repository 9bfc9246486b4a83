/*
 * Counts how many views currently display this drawable. Once it has been shown at least once and
 * the count falls to zero or below, the bitmap is recycled. Callers must pair each
 * setIsDisplayed(true) with one setIsDisplayed(false).
 */
package com.torlelio.yydj.ui.im.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 记录显示次数的 BitmapDrawable：不再有任何 View 显示它时回收位图
 */
public class RecycleBitmapDrawable extends BitmapDrawable {

    private int displayRefCount = 0;
    /**
     * Keeps a drawable that was never shown from being recycled, because its count also starts at
     * zero.
     */
    private boolean hasBeenDisplayed;

    public RecycleBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** 被 View 显示时传 true，View 不再显示时传 false */
    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                hasBeenDisplayed = true;
            } else {
                displayRefCount--;
            }
        }
        // Runs after every change. For example, true, true, false leaves the count at 1 and keeps
        // the bitmap; a second false drops it to 0 and recycles it.
        checkState();
    }

    private synchronized void checkState() {
        if (displayRefCount <= 0 && hasBeenDisplayed) {
            Bitmap bitmap = getBitmap();
            // The isRecycled check prevents a second recycle when the count drops below zero.
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
    }
}
