/*
 * Holds status, message, four version strings and a list of BodyBean entries whose only field is a
 * lastTime string.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class LastTimeInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {
        public String lastTime;
    }
}
