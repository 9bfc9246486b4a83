/*
 * Loads one Typeface from the assets path FONT and caches it in a static field on first use. It
 * then walks a view tree and sets that typeface on every TextView it finds.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 给一个视图（及其子视图）里的文字统一用 assets 里的字体
 */
public class FontUtil {

    public static final String FONT = "fonts/mini_simple_circle.ttf";
    private static Typeface typeface;

    public static void apply(Context context, View view) {
        if (typeface == null) {
            // The typeface is created only once; later calls reuse it whatever context they pass.
            typeface = Typeface.createFromAsset(context.getAssets(), FONT);
        }
        setFont(view);
    }

    private static void setFont(View view) {
        // Button and EditText are TextView subclasses, so they get the font too.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Only views already in the tree are changed; views added later need another call to
            // apply.
            for (int i = 0; i < group.getChildCount(); i++) {
                setFont(group.getChildAt(i));
            }
        }
    }
}
