/*
 * A ScrollBar of one fixed colour whose size is resolved against the tab. A width or height of
 * zero means the tab's own size is used, and an explicit width is capped at the tab width.
 */
package com.torlelio.yydj.widgets.indicator;

import android.content.Context;

/**
 * 纯色滑块；宽度为 0 时与 Tab 同宽
 */
public class ColorBar implements ScrollBar {

    private final int color;
    private final int height;
    private final Gravity gravity;
    /**
     * Stays 0, meaning tab width, until setWidth is called.
     */
    private int width;

    public ColorBar(Context context, int color, int height, Gravity gravity) {
        this.color = color;
        this.height = height;
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public int getHeight(int tabHeight) {
        return height == 0 ? tabHeight : height;
    }

    @Override
    public int getWidth(int tabWidth) {
        // For example, a width of 80 on a 60 px tab gives 60.
        return width == 0 ? tabWidth : Math.min(width, tabWidth);
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
