/*
 * Holds the detail of one post: body entries carry its text, title, counters and flags, the group
 * and user it belongs to, a picDesc object and a list of image strings.
 */
package com.torlelio.yydj.info.group;

import java.util.ArrayList;
import java.util.List;

public class PostDetailsInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public String addTime;
        public int commentNum;
        public String context;
        public GroupBean group;
        public int isPermitted;
        public int isTop;
        public PicDescBean picDesc;
        public int px;
        public int readnum;
        public int source;
        public int status;
        public String title;
        public int type;
        public UserBean user;
        public int zanNum;
        public int zanStatus;
        /**
         * Declared as ArrayList rather than List, so whatever fills it must supply an ArrayList
         * instance.
         */
        public ArrayList<String> img;
    }

    public static class GroupBean {
        public int groupId;
        public String groupName;
    }

    public static class UserBean {
        public String img;
        public String trueName;
        /**
         * userId is a String here, while MessageBoardInfo.UserBean stores it as an int.
         */
        public String userId;
        public String userName;
    }

    public static class PicDescBean {
    }
}
