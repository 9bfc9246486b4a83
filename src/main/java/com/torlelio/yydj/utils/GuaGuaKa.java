/*
 * A TextView that draws a grey cover bitmap over its own text and erases the cover along the
 * finger's path. onSizeChanged creates the cover, onTouchEvent extends a Path and clears that path
 * out of the cover, and onDraw paints the text first and the cover on top. The first touch-up
 * after any drag posts one EventGuaGuale on the default EventBus, once for the view's lifetime.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.torlelio.yydj.info.EventGuaGuale;

import de.greenrobot.event.EventBus;

/**
 * 刮刮卡：文字上盖一层灰色涂层，手指划过的地方被刮开；刮过后手指抬起时发一次 EventGuaGuale("guakali")
 */
public class GuaGuaKa extends TextView {

    private Bitmap cover;
    private Canvas coverCanvas;
    /**
     * One path holds every stroke and is never reset, so each move redraws all earlier strokes as
     * well.
     */
    private final Path path = new Path();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * scratched becomes true on the first drag; told ensures the event is posted only once.
     */
    private boolean scratched, told;

    public GuaGuaKa(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setStrokeWidth(40);
        // CLEAR makes the stroke set cover pixels to transparent instead of painting them, which
        // reveals the text beneath; the width of 40 is in pixels.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because createBitmap rejects them. A new size builds a fresh,
        // fully grey cover, but scratched and told keep their values.
        if (w > 0 && h > 0) {
            cover = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(cover);
            coverCanvas.drawColor(Color.parseColor("#C0C0C0"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a new sub-path at the touch point, so separate strokes are not joined by
                // a line.
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                scratched = true;
                if (coverCanvas != null) {
                    // The cover canvas is null until the view has a size.
                    coverCanvas.drawPath(path, erasePaint);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A tap without any movement does not count as a scratch.
                if (scratched && !told) {
                    told = true;
                    EventBus.getDefault().post(new EventGuaGuale("guakali"));
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps MOVE and UP events coming after DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) {
            // Drawn after super.onDraw, so the cover sits above the text.
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }
}
