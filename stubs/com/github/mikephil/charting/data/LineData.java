// Stands in for MPAndroidChart (com.github.PhilJay, not on Maven Central): the x labels and the lines.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<ILineDataSet> dataSets;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 9f;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public List<String> getXVals() { return xVals; }

    public List<ILineDataSet> getDataSets() { return dataSets; }

    public int getValueTextColor() { return valueTextColor; }

    public void setValueTextColor(int color) { this.valueTextColor = color; }

    public float getValueTextSize() { return valueTextSize; }

    /**
     * Stored only; the stub chart draws values at its own fixed text size.
     */
    public void setValueTextSize(float size) { this.valueTextSize = size; }
}
