// Stands in for MPAndroidChart (com.github.PhilJay, not on Maven Central): the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    XAxisPosition position = XAxisPosition.TOP;
    int spaceBetweenLabels = 4;

    /**
     * Position is ignored; the stub always draws the labels at the bottom.
     */
    public void setPosition(XAxisPosition position) { this.position = position; }

    public void setSpaceBetweenLabels(int space) { this.spaceBetweenLabels = space; }
}
