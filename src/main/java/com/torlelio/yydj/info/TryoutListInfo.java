/*
 * Holds a list of trial items; each BodyBean has goods name, images, prices, counts, the tid id,
 * title, text and zy.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class TryoutListInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public String goods_main_img;
        public String goods_name;
        /**
         * Unset numeric fields read 0 or 0.0, while unset strings stay null.
         */
        public double try_price;
        public int store_price;
        public int joinNum;
        public int kc;
        public int tid;
        public String list_img;
        public String title;
        public String context;
        public String zy;
    }
}
