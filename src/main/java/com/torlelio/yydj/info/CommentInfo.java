/*
 * Plain data holder for a page of comments. Body entries carry page counters and an objs list.
 * Each ObjsBean holds a post's text, time, zanNum, purposeStatus, an accessorys list of strings,
 * and a SendUserBean with label, trueName and userImg.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class CommentInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;

    }

    public static class ObjsBean {

        public int accessoryStatus;
        public String addTime;
        public String context;
        public int pId;
        public int purposeStatus;
        public SendUserBean sendUser;
        public String title;
        public int zanNum;
        public List<String> accessorys;


    }

    public static class SendUserBean {

        public String label;
        public String trueName;
        public String userImg;

    }
}
