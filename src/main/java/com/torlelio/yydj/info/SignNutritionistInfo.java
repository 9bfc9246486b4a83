/*
 * Parsed reply: BodyBean has type, exam, eid, price, uuid and ifpay as strings and tId as an int.
 * Because ifpay is a string, checking it means comparing text.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SignNutritionistInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String type;
        public String exam;
        public String eid;
        public int tId;
        public String price;
        public String uuid;
        public String ifpay;
    }
}
