/*
 * String helpers: joining two strings and checking for a plain decimal number.
 */
package com.torlelio.yydj.utils;

/** 字符串：拼接、是否数字 */
public class StringUtil {

    public static String join(String a, String b) {
        // The + operator writes null as "null", so join(null, "x") gives "nullx".
        return a + b;
    }

    /** 整数或小数 */
    public static boolean isNumeric(String s) {
        // An optional minus sign, digits, then optionally a dot and more digits: "-3.14" passes,
        // ".5", "1." and "+2" fail.
        return s != null && s.matches("^-?\\d+(\\.\\d+)?$");
    }
}
