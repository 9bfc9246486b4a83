/*
 * Payment response envelope with version strings, where each Body carries prepay_id, timeStamp,
 * nStr and sgStr, all kept as strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class WeixinPayinfo {
    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<Body> body;

    public class Body {
        public String nStr;
        public String sgStr;
        public String prepay_id;
        public String timeStamp;
    }
}
