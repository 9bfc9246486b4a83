package com.torlelio.yydj.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 收起软键盘；屏幕尺寸（同 DensityUtils）；拼接文字
 */
public class KeyboardUtils extends DensityUtils {

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    public static void hide(Activity activity) {
        hideSoftInput(activity);
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int d(Context context) {
        return getScreenHeight(context);
    }

    /** 依次拼接 */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String join(String a, String b) {
        return concat(a, b);
    }

    public static String joinText(String a, String b) {
        return concat(a, b);
    }

    public static String format(String a, String b) {
        return concat(a, b);
    }

    public static String formatTitle(String a, String b) {
        return concat(a, b);
    }
}
