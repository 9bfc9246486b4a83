/*
 * Joins two strings through KeyboardUtils.concat; both methods give the same result.
 */
package com.torlelio.yydj.utils;

/** 拼接文字（同 KeyboardUtils.concat） */
public class TextFormatUtil {

    public static String concat(String a, String b) {
        // A null argument becomes the text "null".
        return KeyboardUtils.concat(a, b);
    }

    public static String join(String a, String b) {
        return KeyboardUtils.concat(a, b);
    }
}
