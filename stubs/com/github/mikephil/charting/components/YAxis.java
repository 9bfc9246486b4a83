// Stands in for MPAndroidChart (com.github.PhilJay, not on Maven Central): a y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    Float axisMinValue;

    public void setAxisMinValue(float min) { this.axisMinValue = min; }

    public Float getAxisMinValue() { return axisMinValue; }
}
