/*
 * Plain data holder for one post's details. It holds text, addTime, the counts cNum, readNum and
 * zanNum, an int zanStatus, and accessorys as an ArrayList of strings. It also holds a
 * SendUserBean with trueName, uid and userImg.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;
import java.util.List;

public class FamilyDetailInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public int accessoryStatus;
        public String addTime;
        public int cNum;
        public String context;
        public int pId;
        public int readNum;
        public SendUserBean sendUser;
        public String title;
        public int zanNum;
        public int zanStatus;
        public ArrayList<String> accessorys;

    }

    public static class SendUserBean {

        public String trueName;
        public String uid;
        public String userImg;

    }
}
