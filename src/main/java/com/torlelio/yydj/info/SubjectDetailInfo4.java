/*
 * Holds detail records: each Body describes one article with author, text, media links, numeric
 * counters (zanNum, hfNum, readNum, scNum, shareCount), share data and a list of Goods entries.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SubjectDetailInfo4 {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<Body> body;

    public class Body {
        public String img;
        public String userName;
        public String title;
        /**
         * meteDatas is one String, so any structure inside it must be parsed by the caller.
         */
        public String meteDatas;
        public long userId;
        public long artcleId;
        public String mName;
        public String zy;
        public String publishTime;
        /**
         * zanStatus is a long rather than a boolean; this class gives its values no meaning.
         */
        public long zanStatus;
        public long zanNum;
        public long hfNum;
        public long readNum;
        public long scNum;
        public String shareUrl;
        public String context;
        public String img1;
        public String video;
        public String videoUrl;
        public String user_img;
        public List<Goods> goods;
        public String shareImg;
        public long shareCount;
        public String remark;
        public String thumUrl;

    }

    /**
     * Goods mixes types: counts and weight are numeric, while both price fields, goodsCurrentPrice
     * and goods_price, are Strings that need parsing before arithmetic.
     */
    public class Goods {

        public String zy;
        public String g_status;
        public String goodsMainPhoto;
        public String goodsId;
        public String buyType;
        public long goodsSalenum;
        public double goodsWeight;
        public long kc;
        public String goodsName;
        public String goodsCurrentPrice;
        public String goods_price;
    }
}
