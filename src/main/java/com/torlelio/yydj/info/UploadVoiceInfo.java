/*
 * Holds a reply whose body lists BodyBean entries, each pairing a question text with two users,
 * q_user and a_user, plus price, counts, like data, times, a picDesc list and a share link.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class UploadVoiceInfo {


    /**
     * zanStatus 点赞状态，1、点赞，0、未点赞
     */

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public QUserBean q_user;
        public AUserBean a_user;
        public int fdId;
        public String question;
        public int price;
        public int listen;
        public int zanStatus;
        public int status;
        public int zan;
        public String time;
        public String videoTime;
        public List<PicDesc> picDesc;
        public String shareUrl;

        public static class QUserBean {

            public String user_img;
            public String trueName;
            public int uid;
        }

        /**
         * Has the QUserBean fields plus remark and title, so the two user types are not
         * interchangeable.
         */
        public static class AUserBean {

            public String remark;
            public String user_img;
            public String title;
            public String trueName;
            public int uid;
        }
        public static class PicDesc {

        }
    }
}
