/*
 * JSON response model whose body entries each carry a datalist of time/value string pairs, next to
 * the common status, message and version fields.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ChartInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<DataListBean> datalist;
    }

    public static class DataListBean {

        public String time;
        public String value;
    }
}
