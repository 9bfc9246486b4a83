/*
 * Phone-number checks that all delegate to ProvingUtil; each pair of methods gives the same
 * result.
 */
package com.torlelio.yydj.utils;

/** 手机号校验（同 ProvingUtil） */
public class PhoneUtils {

    public static boolean isMobile(String phone) {
        return ProvingUtil.isMobileNO(phone);
    }

    public static boolean isValidPhone(String phone) {
        return ProvingUtil.isMobileNO(phone);
    }

    public static boolean isMobilePrefix(String prefix) {
        return ProvingUtil.isMobileHead(prefix);
    }

    public static boolean isValidPhonePrefix(String prefix) {
        return ProvingUtil.isMobileHead(prefix);
    }
}
