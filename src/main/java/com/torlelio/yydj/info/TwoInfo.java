/*
 * Holds a reply whose body lists Body posts with author, media, text and counters.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class TwoInfo {

    public String aNDROID_VERSION_CODE;
    public String iOS_VERSION_CODE;
    public String status;
    public String aNDROID_VERSION;
    public String iOS_VERSION;
    public String msg;
    public List<Body> body;

    /**
     * Inner, not static, so new needs a TwoInfo instance; ids, counters and zanStatus are long and
     * read 0 when unset, while text fields stay null.
     */
    public class Body{
        public long collection;
        public long shareCount;
        public long readNum;
        public long hfNum;
        public long userId;
        public String remark;
        public long dashang;
        public String title;
        public long follow;
        public long scNum;
        public String type1;
        public String videoUrl;
        public String type2;
        public long artcleId;
        public String type3;
        public String meteDatas;
        public long dsnum;
        public String context;
        public String img;
        public String publishTime;
        public String thumUrl;
        public String  userName;
        public long  zanStatus;
        public String  user_img;
        public long zanNum;
    }
}
