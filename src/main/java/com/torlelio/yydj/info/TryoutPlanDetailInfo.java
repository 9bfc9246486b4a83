/*
 * Holds detail of one trial entry: goods name and photo, int status and num, a double try_price,
 * the bz and context texts and the tlId id.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class TryoutPlanDetailInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public String goodsName;
        public String goods_main_photo;
        public int status;
        public int num;
        public double try_price;
        public String bz;
        public String context;
        public int tlId;
    }
}
