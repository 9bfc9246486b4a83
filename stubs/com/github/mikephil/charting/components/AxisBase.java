// Stands in for MPAndroidChart (com.github.PhilJay, not on Maven Central): what both axes have.
package com.github.mikephil.charting.components;

/**
 * Every setting here is only stored; the stub chart draws nothing by them.
 */
public class AxisBase {
    protected boolean enabled = true, drawGridLines = true, drawAxisLine = true, drawLabels = true;
    protected int textColor = 0xFF000000;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public void setTextColor(int color) { textColor = color; }

    public void setTextSize(float size) { textSize = size; }
}
