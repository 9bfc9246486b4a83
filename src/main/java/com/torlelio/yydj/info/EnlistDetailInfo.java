/*
 * Plain data holder for one enlist entry. It holds text fields such as title, context and
 * shareUrl, endTime and nowTime as strings, a long examId, int tid, type, teamStatus and teamType,
 * and a string price.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class EnlistDetailInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public String adminName;
        public String context;
        public String endTime;
        public long examId;
        public String img;
        public String metaName;
        public String nowTime;
        public String price;
        public String shareUrl;
        public int teamStatus;
        public int teamType;
        public int tid;
        public String title;
        public int type;
        public String userImg;
        public String uuid;
        public String zy;

    }
}
