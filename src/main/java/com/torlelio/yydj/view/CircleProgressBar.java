/*
 * Draws a ring-shaped progress indicator: a full background circle, then a progress arc starting
 * at the top and going clockwise, then an optional filled dot at the arc's end. Every setter
 * stores its value and calls invalidate, so onDraw recomputes the whole picture from the current
 * fields. The progress fraction is firstProgress divided by maxProgress, capped at one full turn.
 * All drawing shares one Paint and one RectF that onDraw resets on each pass.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：底环（最大进度）上画当前进度弧，可在进度末端画一个圆点
 */
public class CircleProgressBar extends View {

    private float maxProgress = 100f;
    private float firstProgress = 0f;
    private int maxProgressColor = Color.parseColor("#e5e5e5");
    private int firstProgressColor = Color.parseColor("#4ebb7f");
    private float maxProgressWidth = 5f;
    private float firstProgressWidth = 5f;
    private boolean canDisplayDot = false;
    private float dotDiameter = 10f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setFirstProgress(float firstProgress) {
        this.firstProgress = firstProgress;
        invalidate();
    }

    public float getFirstProgress() {
        return firstProgress;
    }

    public void setMaxProgressColor(int color) {
        this.maxProgressColor = color;
        invalidate();
    }

    public void setFirstProgressColor(int color) {
        this.firstProgressColor = color;
        invalidate();
    }

    public void setMaxProgressWidth(float width) {
        this.maxProgressWidth = width;
        invalidate();
    }

    public void setFirstProgressWidth(float width) {
        this.firstProgressWidth = width;
        invalidate();
    }

    public void setCanDisplayDot(boolean canDisplayDot) {
        this.canDisplayDot = canDisplayDot;
        invalidate();
    }

    public void setDotDiameter(float dotDiameter) {
        this.dotDiameter = dotDiameter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Strokes and the dot are centred on the oval's edge, so the oval is inset by half the
        // widest of them to keep them inside the view; with widths 5 and 5 and a dot of 10, the
        // inset is 5.
        float pad = Math.max(Math.max(maxProgressWidth, firstProgressWidth), canDisplayDot ? dotDiameter : 0) / 2f;
        oval.set(pad, pad, getWidth() - pad, getHeight() - pad);
        // The style is set back to STROKE on every pass because the dot step at the end leaves the
        // shared paint in FILL.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(maxProgressColor);
        paint.setStrokeWidth(maxProgressWidth);
        canvas.drawArc(oval, 0, 360, false, paint);
        // A maxProgress of zero or less gives no arc instead of a division by zero; firstProgress
        // 30 of 100 gives 0.3 × 360 = 108 degrees, and 150 of 100 is capped at 360.
        float sweep = maxProgress <= 0 ? 0 : Math.min(firstProgress / maxProgress, 1f) * 360f;
        paint.setColor(firstProgressColor);
        paint.setStrokeWidth(firstProgressWidth);
        canvas.drawArc(oval, -90, sweep, false, paint);
        if (canDisplayDot) {
            // Canvas angles count from the 3 o'clock direction, so subtracting 90 matches the
            // arc's start at the top; the dot is placed on the oval at that angle, using the paint
            // colour that is still firstProgressColor.
            double a = Math.toRadians(sweep - 90);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle((float) (oval.centerX() + oval.width() / 2 * Math.cos(a)),
                    (float) (oval.centerY() + oval.height() / 2 * Math.sin(a)), dotDiameter / 2f, paint);
        }
    }
}
