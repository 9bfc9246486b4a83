/*
 * Sets one font from an assets path on any number of TextViews. Unlike FontUtil, it loads a new
 * Typeface on every call.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/** 给一组 TextView 设置 assets 里的字体 */
public class FontUtils {

    public static void setTypeface(Context context, String fontPath, TextView... views) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        // With an empty list of views the font is still loaded but nothing changes.
        for (TextView view : views) {
            view.setTypeface(typeface);
        }
    }
}
