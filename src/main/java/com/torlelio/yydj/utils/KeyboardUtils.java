/*
 * Hides the soft keyboard for an activity and joins strings. hideSoftInput needs a window token,
 * taken from the focused view or else from the decor view. concat is also used by TextFormatUtil.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 收起软键盘；拼接文字
 */
public class KeyboardUtils {

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no token to hide from, so the decor view's token is used;
        // the keyboard still belongs to that window.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** 依次拼接 */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        // A null part is appended as the text "null", so concat("a", null) gives "anull".
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
