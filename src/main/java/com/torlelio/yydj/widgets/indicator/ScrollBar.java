/*
 * Gives the tab strip's bar its colour, sizes it from the tab's size, and places it.
 */
package com.torlelio.yydj.widgets.indicator;

/**
 * Tab 栏下的滑块：颜色、高度、宽度和位置
 */
public interface ScrollBar {

    enum Gravity { TOP, BOTTOM, CENTENT_BACKGROUND }

    int getColor();

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    Gravity getGravity();
}
