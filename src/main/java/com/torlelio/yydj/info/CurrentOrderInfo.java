/*
 * Holds a reply's status, message, version strings and a body list of Body records. Each Body has
 * a numeric order status, shipping codes, a double total price and a list of image strings.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class CurrentOrderInfo {
    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public ArrayList<Body> body;
    public class Body{
        public long order_status;
        public String shipCode;
        public String yun_order_no;
        public double total_price;
        public ArrayList<String> goodsImg;
    }
}
