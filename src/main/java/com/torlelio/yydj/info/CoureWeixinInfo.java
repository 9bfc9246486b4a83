/*
 * Plain data holder with no logic; each body entry holds nStr, order_no, prepay_id, sgStr and
 * timeStamp, all kept as strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class CoureWeixinInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public String nStr;
        public String order_no;
        public String prepay_id;
        public String sgStr;
        public String timeStamp;
    }
}
