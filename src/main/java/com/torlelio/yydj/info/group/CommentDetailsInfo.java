/*
 * Holds one paged comment response: status, msg and four platform version strings, plus a body
 * list of pages, each carrying paging counters and its comments in objs.
 */
package com.torlelio.yydj.info.group;

import java.util.List;

public class CommentDetailsInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;


    public static class BodyBean {
        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    /**
     * One comment; sendUser and replyUser are separate classes with identical fields, so code
     * holding one cannot pass it where the other's type is expected.
     */
    public static class ObjsBean {
        public int cid;
        public String content;
        public ReplyUserBean replyUser;
        public SendUserBean sendUser;
        public String time;
        public int zanNum;
        public int zanStatus;
    }

    public static class ReplyUserBean {
        public int uid;
        public String userImg;
        public String userName;
    }

    public static class SendUserBean {
        public int uid;
        public String userImg;
        public String userName;
    }
}
