/*
 * Holds a list of BodyBean entries, each with question text, time strings, int counters and price,
 * plus two user records: AUserBean, which adds a title, and QUserBean. The nested classes are
 * static, so they can be built without an outer instance.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class RecommendInfo {

    public String status;
    public String ANDROID_VERSION_CODE;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;

    public List<BodyBean> body;

    public static class BodyBean {

        public AUserBean aUser;
        public String addTime;
        public int fid;
        public int listen;
        public int price;

        public QUserBean qUser;
        public String question;
        public String videoTime;
        public String status;
        public int zan;

        public static class AUserBean {
            public String userName;
            public String userImg;
            public String title;
            public int uid;

        }

        public static class QUserBean {
            public String userName;
            public String userImg;
            public int uid;

        }
    }
}
