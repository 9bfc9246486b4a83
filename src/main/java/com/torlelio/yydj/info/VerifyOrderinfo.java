/*
 * Response envelope whose body list carries order entries with order numbers, a price, prepay and
 * notify fields, and a list of package order numbers.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class VerifyOrderinfo {
    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<Body> body;

    public class Body {
        public String notify_url;
        public String it_b_pay;
        public String sonNum;
        public double price;
        public List<String> packages_order_no;
        public long oid;
        public String prepay_id;
        public String info;
        public String order_no;
    }
}
