/*
 * Formats a price with two decimals through OtherUtils.formatPrice.
 */
package com.torlelio.yydj.utils;

/** 价格格式：两位小数 */
public class PriceUtil {

    public static String format(double price) {
        return OtherUtils.formatPrice(price);
    }

    public static String format(String price) {
        // A non-numeric string throws NumberFormatException and null throws NullPointerException,
        // since nothing is caught.
        return format(Double.parseDouble(price));
    }
}
