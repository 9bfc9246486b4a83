/*
 * Read-only coupon record. The amount fields are boxed Double, so they may be null, and unboxing a
 * null to double throws NullPointerException.
 */
package com.torlelio.yydj.info.coupon;

public class Coupon {

    private Double couponAmount;
    private String couponEndTime;
    private String couponName;
    private Double couponOrderAmount;

    public Double getCouponAmount() {
        return couponAmount;
    }

    public String getCouponEndTime() {
        return couponEndTime;
    }

    public String getCouponName() {
        return couponName;
    }

    public Double getCouponOrderAmount() {
        return couponOrderAmount;
    }
}
