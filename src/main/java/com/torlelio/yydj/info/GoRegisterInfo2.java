/*
 * Models a reply whose body list holds Body records with a uid, two long times and a CouponInfo.
 * Each CouponInfo has a time and a couponMsg list whose amounts and count are all strings.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class GoRegisterInfo2 {
    public ArrayList<Body>body;
    public String status;
    public String msg;
    public class Body{
        public String give;
        public long uid;
        public long activeTime;
        public long cretime;
        public CouponInfo couponInfo;

    }

    public class CouponInfo{
        public String time;
        public ArrayList<CouponMsg> couponMsg;

    }
    public class CouponMsg{
        public String amount;
        public String order_amount;
        public String num;
    }
}
