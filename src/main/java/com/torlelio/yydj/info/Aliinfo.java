/*
 * Status, message and a body list whose Body entries each carry three strings.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class Aliinfo {
    public ArrayList<Body> body;
    public String msg;
    public String status;
    public class Body{
        public String notify_url;
        public String it_b_pay;
        public String out_trade_no;
    }
}
