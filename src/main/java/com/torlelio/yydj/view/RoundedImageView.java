/*
 * Clips an image view's drawing to a circle centered in the view, with a diameter equal to the
 * view's smaller side.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按宽高较小边裁成圆
 */
public class RoundedImageView extends ImageView {

    private final Path clip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // Rebuilt on every draw so size changes apply; e.g. 200×100 gives a circle at (100, 50)
        // with radius 50.
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        // save and restore bracket the clip so it does not affect drawing that happens after
        // onDraw.
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
