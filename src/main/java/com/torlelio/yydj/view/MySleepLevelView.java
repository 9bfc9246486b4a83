/*
 * Draws a sleep timeline as coloured bars. On each draw it asks the listener for the segments,
 * finds the earliest start and latest end, and maps every segment's startTime and endTime linearly
 * across the content width, filling each bar with the segment's color. Time not covered by any
 * segment stays empty, and nothing is drawn without a listener or segments.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torlelio.yydj.info.SleepInfo;

import java.util.List;

/**
 * 睡眠分段图：每段按 startTime~endTime 在总时长中的位置画一块其 color 颜色的色条
 */
public class MySleepLevelView extends View {

    /** 提供睡眠分段 */
    public interface Interf {
        List<SleepInfo> getPassages();
    }

    private Interf listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySleepLevelView(Context context) {
        super(context);
    }

    public MySleepLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySleepLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnListener(Interf listener) {
        this.listener = listener;
        // Redrawing right away shows the new data source's segments.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<SleepInfo> passages = listener == null ? null : listener.getPassages();
        if (passages == null || passages.isEmpty()) return;
        int start = Integer.MAX_VALUE, end = Integer.MIN_VALUE;
        for (SleepInfo p : passages) {
            start = Math.min(start, p.startTime);
            end = Math.max(end, p.endTime);
        }
        // Forcing the span to at least 1 avoids dividing by zero when every segment starts and
        // ends at the same time.
        float total = Math.max(1, end - start);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (SleepInfo p : passages) {
            paint.setColor(p.color);
            // For example, segments 0–60 and 60–180 in a 240 px content width become bars from 0
            // to 80 and from 80 to 240 px after the left padding.
            float l = getPaddingLeft() + (p.startTime - start) / total * width;
            float r = getPaddingLeft() + (p.endTime - start) / total * width;
            canvas.drawRect(l, getPaddingTop(), r, getHeight() - getPaddingBottom(), paint);
        }
    }
}
