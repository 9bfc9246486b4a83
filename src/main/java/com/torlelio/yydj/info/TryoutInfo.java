/*
 * Holds a trial-item reply: each BodyBean gives goods name, images, prices, counts, ids, text,
 * status and a share link.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class TryoutInfo {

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
         * try_price is a double and store_price an int; arithmetic on both widens the int to
         * double.
         */
        public double try_price;
        public int store_price;
        public int joinNum;
        public int kc;
        public int gid;
        public int tid;
        public String list_img;
        public String context;
        public int status;
        public String shareUrl;
    }
}
