/*
 * Response whose body list carries BodyBean entries with two double values, now and history;
 * BodyBean is static, so it needs no outer instance.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class WendaDetailInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public double now;
        public double history;
    }
}
