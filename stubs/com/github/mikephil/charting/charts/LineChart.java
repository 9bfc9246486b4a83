// Stands in for MPAndroidChart's LineChart (com.github.PhilJay, not on Maven Central): draws each data set as a line
// with circles over the x labels, the x labels under it (or the no-data text when there is no data).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private String description = "", noDataText = "No chart data available.";
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, drawGridBackground = true, highlightPerDrag = true, pinchZoom;
    private float dragDeceleration = 0.9f;
    private int borderColor = Color.BLACK;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) { this.data = data; invalidate(); }

    public LineData getData() { return data; }

    public void clear() { data = null; invalidate(); }

    public void setDescription(String desc) { description = desc; }

    public void setNoDataText(String text) { noDataText = text; }

    /**
     * The touch, drag, scale, deceleration and pinch-zoom settings are only stored, because this
     * view handles no touch; MPAndroidChart's chart pans and zooms by them.
     */
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setDragDecelerationFrictionCoef(float coef) { dragDeceleration = coef; }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDrag = enabled; }

    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setBorderColor(int color) { borderColor = color; }

    /**
     * Both animate calls only redraw at once in this stub; in MPAndroidChart they animate the
     * chart over the given milliseconds.
     */
    public void animateX(int durationMillis) { invalidate(); }

    public void animateY(int durationMillis) { invalidate(); }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    /**
     * Only the x labels, lines, circles and values are drawn here. The description, legend, grid,
     * axis lines and y labels that MPAndroidChart draws are left out, and the right axis is not
     * used.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(28);
        if (data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText, 10, getHeight() / 2f, paint);
            return;
        }
        float min = axisLeft.getAxisMinValue() != null ? axisLeft.getAxisMinValue() : Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets())
            for (Entry e : set.getEntries()) {
                if (axisLeft.getAxisMinValue() == null) min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        if (max <= min) max = min + 1;
        float left = 40, bottom = getHeight() - 40, w = getWidth() - 60, h = bottom - 20;
        int n = Math.max(1, data.getXVals().size() - 1);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < data.getXVals().size(); i++) canvas.drawText(data.getXVals().get(i), left + w * i / n, getHeight() - 8, paint);
        for (ILineDataSet set : data.getDataSets()) {
            float px = 0, py = 0;
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float x = left + w * e.getXIndex() / n, y = bottom - h * (e.getVal() - min) / (max - min);
                paint.setColor(set.getColor());
                paint.setStrokeWidth(set.getLineWidth() * 2);
                if (!first) canvas.drawLine(px, py, x, y, paint);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * 2, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(data.getValueTextColor());
                    canvas.drawText(String.valueOf(e.getVal()), x, y - 10, paint);
                }
                px = x;
                py = y;
                first = false;
            }
        }
    }
}
