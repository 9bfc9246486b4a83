// Stands in for MPAndroidChart (com.github.PhilJay, not on Maven Central): the legend.
package com.github.mikephil.charting.components;

/**
 * These are stored only; the stub chart draws no legend, unlike MPAndroidChart.
 */
public class Legend {
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT, BELOW_CHART_RIGHT, BELOW_CHART_CENTER }

    LegendForm form = LegendForm.SQUARE;
    LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    float formSize = 8f, textSize = 10f;
    int textColor = 0xFF000000;

    public void setForm(LegendForm form) { this.form = form; }

    public void setFormSize(float size) { this.formSize = size; }

    public void setTextSize(float size) { this.textSize = size; }

    public void setTextColor(int color) { this.textColor = color; }

    public void setPosition(LegendPosition position) { this.position = position; }
}
