/*
 * Draws a line chart whose points are a fixed distance apart horizontally, with labels along the
 * bottom. setDataList and setBottomTextList copy their lists in; onMeasure sizes the width from
 * the number of points, and onDraw calls layoutDots to place each point vertically by its value
 * before drawing lines, dots and labels. drawDot marks one point as selected, redraws and calls
 * the listener; a tap ends in drawDot with the nearest index. drawDotList holds one PointF per
 * value, and its positions are refreshed only during onDraw.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图：点与点之间固定间距，底部显示日期；drawDot 选中一个点并回调（日期、数值、下标），点击也可选点
 */
public class LineView extends View {

    public interface OnDotSelectedListener {
        void onDotSelected(String str, Float value, int index);
    }

    private final List<String> bottomTextList = new ArrayList<>();
    private final List<Float> dataList = new ArrayList<>();
    private final List<PointF> drawDotList = new ArrayList<>();
    private final int distance;
    private final int textArea;
    private int selectedIndex = -1;
    private OnDotSelectedListener listener;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Point spacing is 60 dp, for example 120 px at a density of 2; the text band is 24 dp.
        distance = (int) (60 * density);
        textArea = (int) (24 * density);
        linePaint.setColor(Color.parseColor("#4ebb7f"));
        linePaint.setStrokeWidth(2 * density);
        dotPaint.setColor(Color.parseColor("#4ebb7f"));
        textPaint.setColor(Color.parseColor("#888888"));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataListening(OnDotSelectedListener listener) {
        this.listener = listener;
    }

    public int getDistance() {
        return distance;
    }

    /**
     * The live list is returned, so callers see positions from the last draw and must not resize
     * it.
     */
    public List<PointF> getDrawDotList() {
        return drawDotList;
    }

    public void setBottomTextList(List<String> list) {
        bottomTextList.clear();
        bottomTextList.addAll(list);
        requestLayout();
    }

    public void setDataList(List<Float> list) {
        dataList.clear();
        dataList.addAll(list);
        drawDotList.clear();
        // One PointF is allocated per value so layoutDots can update the positions in place
        // without creating new objects.
        for (int i = 0; i < dataList.size(); i++) drawDotList.add(new PointF());
        requestLayout();
        invalidate();
    }

    /** 选中第 index 个点 */
    public void drawDot(int index) {
        // An index outside the data is ignored, so the selection and listener stay unchanged.
        if (index < 0 || index >= dataList.size()) return;
        selectedIndex = index;
        invalidate();
        if (listener != null) {
            // A missing bottom label is reported as an empty string.
            String text = index < bottomTextList.size() ? bottomTextList.get(index) : "";
            listener.onDotSelected(text, dataList.get(index), index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five points at 120 px spacing need 4 × 120 = 480 px plus padding; the height follows the
        // parent's spec as usual.
        int width = Math.max(0, dataList.size() - 1) * distance + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private void layoutDots() {
        float max = Float.MIN_VALUE, min = Float.MAX_VALUE;
        for (Float v : dataList) {
            max = Math.max(max, v);
            min = Math.min(min, v);
        }
        // The top band keeps room for the selected value text, and the bottom 1.5 bands keep room
        // for the date labels.
        float top = textArea, bottom = getHeight() - textArea * 1.5f;
        float span = max - min == 0 ? 1 : max - min;
        for (int i = 0; i < dataList.size(); i++) {
            // Values map linearly from bottom (minimum) to top (maximum); with 10, 20, 30, top 48
            // and bottom 328, they land at 328, 188 and 48, and all-equal values sit midway.
            float y = max - min == 0 ? (top + bottom) / 2 : bottom - (dataList.get(i) - min) / span * (bottom - top);
            drawDotList.get(i).set(getPaddingLeft() + i * distance, y);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty()) return;
        layoutDots();
        for (int i = 0; i < drawDotList.size(); i++) {
            PointF p = drawDotList.get(i);
            if (i > 0) {
                PointF prev = drawDotList.get(i - 1);
                canvas.drawLine(prev.x, prev.y, p.x, p.y, linePaint);
            }
            // The selected dot is drawn larger, radius distance / 8 against distance / 14, and its
            // value is drawn above it.
            canvas.drawCircle(p.x, p.y, i == selectedIndex ? distance / 8f : distance / 14f, dotPaint);
            if (i == selectedIndex) canvas.drawText(String.valueOf(dataList.get(i)), p.x, p.y - distance / 6f, textPaint);
            if (i < bottomTextList.size()) canvas.drawText(bottomTextList.get(i), p.x, getHeight() - textArea / 2f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !dataList.isEmpty()) {
            // The tap's x is turned into the nearest point index, so 1.6 spacings from the left
            // padding selects index 2; the result is clamped to the data range.
            int index = Math.round((event.getX() - getPaddingLeft()) / distance);
            drawDot(Math.max(0, Math.min(dataList.size() - 1, index)));
        }
        return true;
    }
}
