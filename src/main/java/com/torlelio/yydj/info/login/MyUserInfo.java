/*
 * Holds a user profile response: status, msg, version strings and a body list of entries with
 * names, role, image, uid, points and counters.
 */
package com.torlelio.yydj.info.login;

import java.util.List;

public class MyUserInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        /**
         * coponNum is a String while unReadNum and points are ints, so it needs parsing before
         * arithmetic.
         */
        public String coponNum;
        public String from;
        public String role;
        public String trueName;
        public int uid;
        public int unReadNum;
        public String user_img;
        public int needUserInfo;
        public int points;
        public String username;
    }
}
