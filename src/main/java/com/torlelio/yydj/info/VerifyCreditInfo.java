/*
 * Response carrying status, msg, platform version strings and a list of Body entries, each with a
 * credit fee, a credit status and a price.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class VerifyCreditInfo {
    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public ArrayList<Body> body;

    public class Body {
        public long credit_fee;
        public String creditStatus;
        public double credit_price;
    }
}
