/*
 * Holds a reply's status, message, version strings and a body list of BodyEntity records with an
 * id, a title, an answer count, a price type and int prices. BodyEntity is an inner Serializable
 * class, so serializing one also writes its enclosing ExpertInfo.
 */
package com.torlelio.yydj.info;

import java.io.Serializable;
import java.util.List;

public class ExpertInfo implements Serializable{
    public String status;

    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public String ANDROID_VERSION_CODE;
    public List<BodyEntity> body;
    public class BodyEntity implements Serializable {
        /**
         * Kept as a string here, while other beans such as ExpertFeiLeiInfo type uid as int.
         */
        public String uid;
        public String title;
        public long answerNum;
        public String priceType;
        public int fd_price;
        public String trueName;
        public String userImg;
        public String shareUrl;
        public int fd_max_price;
        public String remark;
        public int fd_min_price;
    }
}
