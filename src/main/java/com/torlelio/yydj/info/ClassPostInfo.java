/*
 * JSON response model for a paged list of class posts: each body entry gives totalPage,
 * isPermitted and two lists, classPostTopList and classPostList, that share one item type. Each
 * post carries counters, title and text, times, ordering fields, an author UserBean, an img string
 * list and picDesc entries pairing a desc with an img and addTime.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ClassPostInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public long totalPage;
        public long isPermitted;
        public List<ClassPostListBean> classPostTopList;
        public List<ClassPostListBean> classPostList;
    }

    public static class ClassPostListBean {

        public int readnum;
        public int isTop;
        public UserBean user;
        public int zanNum;
        public int commentNum;
        public String classPostId;
        public String title;
        public String context;
        public int status;
        public String addTime;
        public String startTime;
        public String endTime;
        public int planStatus;
        public int px;
        /**
         * img holds plain strings, while picDesc pairs each image with its desc and addTime.
         */
        public List<String> img;
        public List<PicDescBean> picDesc;
    }

    public static class UserBean {

        public int userId;
        public String userName;
        public String trueName;
        public String img;
    }

    public static class PicDescBean {

        public String desc;
        public String img;
        public String addTime;
    }
}
