/*
 * Holds one page of message board posts: body entries give totalPage and a classPostList, and each
 * post carries its text, time, counters, flags and the posting user.
 */
package com.torlelio.yydj.info.group;

import java.util.List;

public class MessageBoardInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<ClassPostListBean> classPostList;
    }

    /**
     * isTop, status and zanStatus are plain ints; nothing in this class limits their range.
     */
    public static class ClassPostListBean {
        public String addTime;
        public int classPostId;
        public int commentNum;
        public String context;
        public int isTop;
        public int px;
        public int readnum;
        public int status;
        public UserBean user;
        public int zanNum;
        public int zanStatus;
    }

    public static class UserBean {
        public String img;
        public String trueName;
        public int userId;
        public String userName;
    }
}
