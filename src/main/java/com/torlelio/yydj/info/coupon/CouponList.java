/*
 * Wraps one Coupon, which stays null until assigned.
 */
package com.torlelio.yydj.info.coupon;

public class CouponList {

    private Coupon coupon;

    public Coupon getCoupon() {
        return coupon;
    }
}
