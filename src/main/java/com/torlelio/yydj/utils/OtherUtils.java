/*
 * Gathers small helpers: screen width in pixels, two-decimal price text, and hiding the keyboard
 * through KeyboardUtils.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.content.Context;

import java.text.DecimalFormat;

/**
 * 杂项：显示宽度、价格格式、收起键盘
 */
public class OtherUtils {

    /** 屏幕显示宽度（像素） */
    public static int getShieldingWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 价格保留两位小数 */
    public static String formatPrice(double price) {
        // Rounding is DecimalFormat's default half-even, so 3 gives "3.00" and 0.125 gives "0.12".
        // The decimal separator follows the default locale.
        return new DecimalFormat("0.00").format(price);
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }
}
