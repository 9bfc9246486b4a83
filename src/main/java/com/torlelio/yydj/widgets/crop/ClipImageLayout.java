/*
 * Stacks a pannable, pinch-zoomable image view under an overlay that darkens everything outside a
 * centred square. The square's side is the layout width minus the padding on each side. The
 * overlay, the initial fit and clip() all compute that square from mHorizontalPadding, so the
 * frame, the fit and the crop line up. setImage clears the fitted flag, so the next layout scales
 * the new picture to cover the square. clip() renders the image view into a bitmap and cuts the
 * square out of it, so it needs the layout to have been measured.
 */
package com.torlelio.yydj.widgets.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 裁剪头像：图片可拖动、双指缩放，中间正方形框（左右各留 20dp）以内的部分由 clip() 裁出
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView mZoomImageView;
    private final ClipBorderView mClipBorderView;
    /**
     * Starts in dp and is converted to pixels once in the constructor. All square math uses the
     * pixel value.
     */
    private int mHorizontalPadding = 20;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, density 3 turns 20dp into 60 px.
        mHorizontalPadding = (int) (mHorizontalPadding * context.getResources().getDisplayMetrics().density);
        mZoomImageView = new ClipZoomImageView(context);
        mClipBorderView = new ClipBorderView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mZoomImageView, lp);
        // The overlay is added second so it draws on top of the image. It does not handle touches,
        // so they pass through to the image view.
        addView(mClipBorderView, lp);
    }

    public void setImage(Drawable drawable) {
        mZoomImageView.setImageDrawable(drawable);
        // Clearing the flag makes the next onLayout fit the new drawable. requestLayout ensures
        // that layout happens.
        mZoomImageView.fitted = false;
        mZoomImageView.requestLayout();
    }

    public Bitmap clip() {
        // Snapshots the image view exactly as shown, with its current matrix. A zero width or
        // height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mZoomImageView.draw(new Canvas(bitmap));
        int size = getWidth() - 2 * mHorizontalPadding;
        // For a 1080×1920 layout with 60 px padding, the size is 960 and the top is (1920 - 960) /
        // 2 = 480. The crop spans x 60..1020 and y 480..1440.
        return Bitmap.createBitmap(bitmap, mHorizontalPadding, (getHeight() - size) / 2, size, size);
    }

    private class ClipZoomImageView extends ImageView {
        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private float lastX, lastY;
        /**
         * Package-visible so that setImage can reset it. Once it is true, later layouts keep the
         * user's pan and zoom.
         */
        boolean fitted = false;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Pinch scaling happens around the focal point between the fingers. It
                    // accumulates in the same matrix as drags, so the two gestures compose.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            Drawable d = getDrawable();
            // Fitting is skipped if it is already done, if there is no image, if the view is not
            // laid out yet, or if the drawable reports no intrinsic size (for example -1).
            if (fitted || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
            fitted = true;
            int clipSize = getWidth() - 2 * mHorizontalPadding;
            // Taking the larger ratio makes the image cover the square in both directions. A
            // 2000×1000 image with a 960 square gets max(0.48, 0.96) = 0.96, giving 1920×960: it
            // fills the height and overflows the width.
            float scale = Math.max(clipSize / (float) d.getIntrinsicWidth(), clipSize / (float) d.getIntrinsicHeight());
            matrix.reset();
            // The image is centred first and then scaled about the view centre, so it stays
            // centred after scaling.
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth()) / 2f, (getHeight() - d.getIntrinsicHeight()) / 2f);
            matrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(matrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first, so isInProgress below is up to date.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The image pans only with a single finger and no pinch running, so a pinch
                    // does not also drag the image.
                    if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        setImageMatrix(matrix);
                    }
                    // The last point is updated even when not panning, so going from a pinch back
                    // to one finger does not make the image jump.
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP: {
                    // When a finger lifts, tracking continues from the other one. If pointer 0
                    // lifted, pointer 1 is used; otherwise pointer 0.
                    int remain = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remain);
                    lastY = event.getY(remain);
                    break;
                }
            }
            // The view always consumes the event so it keeps receiving the rest of the gesture.
            return true;
        }
    }

    private class ClipBorderView extends android.view.View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipBorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // This is the same square as in clip(). Four translucent black rectangles cover the
            // areas above, below, left and right of it, and then a 2 px white stroke outlines it.
            int size = getWidth() - 2 * mHorizontalPadding;
            int top = (getHeight() - size) / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xaa000000);
            canvas.drawRect(0, 0, getWidth(), top, paint);
            canvas.drawRect(0, top + size, getWidth(), getHeight(), paint);
            canvas.drawRect(0, top, mHorizontalPadding, top + size, paint);
            canvas.drawRect(getWidth() - mHorizontalPadding, top, getWidth(), top + size, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2);
            canvas.drawRect(mHorizontalPadding, top, getWidth() - mHorizontalPadding, top + size, paint);
        }
    }
}
