// Stands in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central): one button of a row's menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Unlike the library's SwipeMenuItem, this stub has no resource-id overloads such as setIcon(int)
 * or setBackground(int); these setters take only strings and drawables.
 */
public class SwipeMenuItem {
    private final Context context;
    private String title;
    private Drawable background, icon;
    private int width, titleSize = 15, titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public Drawable getBackground() { return background; }

    public void setBackground(Drawable background) { this.background = background; }

    public Drawable getIcon() { return icon; }

    public void setIcon(Drawable icon) { this.icon = icon; }

    public int getWidth() { return width; }

    public void setWidth(int width) { this.width = width; }

    public int getTitleSize() { return titleSize; }

    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }

    public int getTitleColor() { return titleColor; }

    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }
}
