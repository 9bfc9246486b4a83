/*
 * Plain data holder with no logic. Each body entry holds content strings, start, end and now times
 * kept as strings, int eid and payStatus, a double pirce, a shareUrl and a string status.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ClassSignInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public String content;
        public String content1;
        public int eid;
        public String ename;
        public String endTime;
        public String img;
        public String now;
        public int payStatus;
        public double pirce;
        public String shareUrl;
        public String startTime;
        public String status;
        public String zy;
    }
}
