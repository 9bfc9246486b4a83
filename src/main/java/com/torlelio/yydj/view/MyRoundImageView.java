/*
 * Draws the normal ImageView content clipped to a rectangle with rounded corners, whose radius is
 * given in pixels.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：圆角半径由 setRectAdius 设置（像素）
 */
public class MyRoundImageView extends ImageView {

    private float rectAdius = 0;
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public MyRoundImageView(Context context) {
        super(context);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRectAdius(float adius) {
        rectAdius = adius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // The clip covers the whole view and is rebuilt on each draw, so size changes are picked
        // up; a radius of 0 gives square corners.
        clip.addRoundRect(rect, rectAdius, rectAdius, Path.Direction.CW);
        // save and restore keep the clip limited to the image drawing and leave the canvas
        // unchanged afterwards.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
