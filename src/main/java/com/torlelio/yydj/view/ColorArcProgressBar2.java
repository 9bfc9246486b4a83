package com.torlelio.yydj.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 弧形进度条（270°，第二种样式）：setMaxValues 设最大值，setCurrentValues 带动画走到当前值
 */
public class ColorArcProgressBar2 extends View {

    private float maxValues = 100f;
    private float curValues = 0f;
    private float currentAngle = 0f;
    private final float sweepAngle = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorArcProgressBar2(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorArcProgressBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    /** 不带动画直接显示 current/max */
    public void setValues(float maxValues, float currentValues) {
        this.maxValues = maxValues;
        this.curValues = Math.min(currentValues, maxValues);
        currentAngle = maxValues <= 0 ? 0 : curValues / maxValues * sweepAngle;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        float last = currentAngle;
        curValues = Math.max(0, Math.min(currentValues, maxValues));
        float target = maxValues <= 0 ? 0 : curValues / maxValues * sweepAngle;
        ValueAnimator animator = ValueAnimator.ofFloat(last, target);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(4f, getWidth() / 20f);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawArc(oval, 135, sweepAngle, false, paint);
        paint.setColor(Color.parseColor("#4ebb7f"));
        canvas.drawArc(oval, 135, currentAngle, false, paint);
    }
}
