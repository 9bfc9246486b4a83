/*
 * Lets the user draw red freehand strokes on top of the shown image. Touch events build a list of
 * Path objects: a press starts a new path, moves extend it, and a release ends it. onDraw paints
 * the image and then replays every stored path. repealBitmap drops the newest path, resetBitmap
 * drops them all, and both then reload the base image through restoreImage. The strokes stay in
 * the view's coordinates and are never written into the bitmap.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦：在图片上用手指画红线；repealBitmap 撤销最后一笔，resetBitmap 清除全部笔画回到原图
 */
public class CropImage extends ImageView {

    /** 提供原图 */
    public interface Interf {
        Bitmap getBitmap();
    }

    private final List<Path> paths = new ArrayList<>();
    private Path current;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Interf listener;

    public CropImage(Context context) {
        this(context, null);
    }

    public CropImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width is 6 dp converted to pixels, so 12 px at a density of 2.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setListener(Interf listener) {
        this.listener = listener;
    }

    /** 撤销最后一笔 */
    public void repealBitmap(Bitmap bitmap) {
        if (!paths.isEmpty()) paths.remove(paths.size() - 1);
        restoreImage(bitmap);
    }

    /** 清除全部笔画 */
    public void resetBitmap(Bitmap bitmap) {
        paths.clear();
        restoreImage(bitmap);
    }

    private void restoreImage(Bitmap bitmap) {
        // An explicit bitmap is used first, then the listener's bitmap; if neither exists the
        // current drawable stays as it is, and only the stroke list change is redrawn.
        Bitmap source = bitmap != null ? bitmap : listener != null ? listener.getBitmap() : null;
        if (source != null) setImageBitmap(source);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The new path joins the list at once, so it is drawn while the finger is still
                // down; a move that arrives with no current path is ignored.
                current = new Path();
                current.moveTo(x, y);
                paths.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) current.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                current = null;
                break;
        }
        invalidate();
        // Returning true for every event is what makes the view keep receiving the MOVE and UP
        // events of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that the strokes land on top of it.
        super.onDraw(canvas);
        for (Path p : paths) canvas.drawPath(p, paint);
    }
}
