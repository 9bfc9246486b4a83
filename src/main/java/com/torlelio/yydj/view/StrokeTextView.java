/*
 * Draws a text view's text twice: first its layout as a white 4 px outline, then the normal text
 * on top, so the text gets a white border.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描边文字：先用白色粗描边画一遍，再画原文字
 */
public class StrokeTextView extends TextView {

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // The layout is null until the view has been measured; in that case only the normal pass
        // runs.
        if (getLayout() != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
            canvas.save();
            // Shifts by the same paddings TextView uses, so the outline lines up with the text
            // drawn by super.onDraw.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
        }
        // The outline pass changed the view's own paint, which super.onDraw also uses; resetting
        // style and width makes the second pass fill the glyphs.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        super.onDraw(canvas);
    }
}
