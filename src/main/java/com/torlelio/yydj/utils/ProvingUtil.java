/*
 * Regex checks that return false for null: an 11-digit mobile number, the first three digits of
 * one, and a 15- or 18-character ID number.
 */
package com.torlelio.yydj.utils;

/**
 * 校验：手机号、手机号前三位、身份证号
 */
public class ProvingUtil {

    public static boolean isMobileNO(String mobile) {
        // Starts with 1, then 3 to 9, then nine more digits; "13812345678" passes, "12812345678"
        // fails.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isMobileHead(String head) {
        return head != null && head.matches("^1[3-9]\\d$");
    }

    public static boolean isPersonId(String id) {
        // Only the shape is checked: 15 digits, or 17 digits plus a digit or X/x. The checksum is
        // not verified.
        return id != null && id.matches("^(\\d{15}|\\d{17}[\\dXx])$");
    }
}
