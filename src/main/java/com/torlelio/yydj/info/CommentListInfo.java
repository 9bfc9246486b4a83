/*
 * Same shape as CommentInfo, but ObjsBean has no purposeStatus and SendUserBean has no label. It
 * holds page counters and an objs list of posts with text, time, zanNum and accessorys strings,
 * plus the sender's trueName and userImg.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class CommentListInfo {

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
        public SendUserBean sendUser;
        public String title;
        public int zanNum;
        public List<String> accessorys;


    }

    public static class SendUserBean {

        public String trueName;
        public String userImg;


    }
}
