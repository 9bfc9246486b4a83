/*
 * Holds a coupon list that starts empty and is returned by getCouponList().
 */
package com.torlelio.yydj.info.coupon;

import java.util.ArrayList;
import java.util.List;

public class Body {

    private List<CouponList> couponList = new ArrayList<CouponList>();

    public List<CouponList> getCouponList() {
        return couponList;
    }
}
