// Stands in for MPAndroidChart (com.github.PhilJay, not on Maven Central): a line: its entries and how it is drawn.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final List<Entry> entries;
    private final String label;
    private int color = 0xFF8CEAFF, circleColor = 0xFF8CEAFF;
    private float lineWidth = 1f, circleRadius = 4f;
    private boolean drawValues = true, drawCubic;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }

    public String getLabel() { return label; }

    public int getColor() { return color; }

    public void setColor(int color) { this.color = color; }

    public int getCircleColor() { return circleColor; }

    public void setCircleColor(int color) { this.circleColor = color; }

    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float width) { this.lineWidth = width; }

    public float getCircleRadius() { return circleRadius; }

    public void setCircleRadius(float radius) { this.circleRadius = radius; }

    public boolean isDrawValuesEnabled() { return drawValues; }

    public void setDrawValues(boolean enabled) { this.drawValues = enabled; }

    public boolean isDrawCubicEnabled() { return drawCubic; }

    /**
     * Stored only; the stub chart always draws straight segments, while MPAndroidChart curves the
     * line when this is set.
     */
    public void setDrawCubic(boolean enabled) { this.drawCubic = enabled; }
}
