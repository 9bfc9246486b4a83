/*
 * Holds paged BodyBean entries with type, info, time, price and logId, plus status, message and
 * version strings. toString gives a short summary of these.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class JiaoyiDetailInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    @Override
    public String toString() {
        // The body part shows only the objs size of the first BodyBean, for example 3 for three
        // entries. It prints null when body is null or empty, when its first element is null, or
        // when that element has no objs list; the checks run left to right, so get(0) is reached
        // only after isEmpty fails.
        return "JiaoyiDetailInfo{" +
                "IOS_VERSION_CODE='" + IOS_VERSION_CODE + '\'' +
                ", IOS_VERSION='" + IOS_VERSION + '\'' +
                ", status='" + status + '\'' +
                ", ANDROID_VERSION_CODE='" + ANDROID_VERSION_CODE + '\'' +
                ", ANDROID_VERSION='" + ANDROID_VERSION + '\'' +
                ", msg='" + msg + '\'' +
                ", body=" + (body == null || body.isEmpty() || body.get(0) == null
                        || body.get(0).objs == null ? "null" : body.get(0).objs.size()) +
                '}';
    }

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;

        public static class ObjsBean {

            public String type;
            public String info;
            public String time;
            public double price;
            public int logId;
        }
    }
}
