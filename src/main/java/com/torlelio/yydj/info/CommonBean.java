/*
 * Holds a reply's status, message, per-platform version strings and a body list of Body records.
 * Each Body has an order id, an order number, an info string, a double price and a list of package
 * order numbers.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class CommonBean {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public ArrayList<Body> body;
    public class Body{
        public long oid;
        public String order_no;
        public String info;
        public String it_b_pay;
        public ArrayList<String>packages_order_no;
        public double price;
        public String  sonNum;
    }

}
