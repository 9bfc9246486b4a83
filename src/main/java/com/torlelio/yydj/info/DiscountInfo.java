/*
 * Models a reply whose body list holds Body records, each with a couponInfosList. Every entry in
 * that list has an id, a serial, an add time, a numeric status and a nested Coupon with its
 * amount, order amount and begin and end times.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class DiscountInfo {
    public String status;
    public String msg;
    public ArrayList<Body> body;
    public class Body{
        public ArrayList<CouponInfosList> couponInfosList;
    }
    public class CouponInfosList{
        public long couponInfoId;
        public String couponSn;
        public String addTime;
        public long status;
        public Coupon coupon;
    }
    public class Coupon{
        public long  couponId;
        public String couponName;
        public double couponAmount;
        public double couponOrderAmount;
        public String  couponBeginTime;
        public String  couponEndTime;
    }
}
