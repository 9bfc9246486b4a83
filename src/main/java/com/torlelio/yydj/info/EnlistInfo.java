/*
 * Plain data holder for a paged enlist list. Each objs item holds a title, img, endTime and string
 * price, with examId, tid, teamStatus and type as long while teamType stays int. It also holds a
 * manager list of ManagerBean entries whose desc, honor, trueName, type and userImg are all
 * strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class EnlistInfo {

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

        public String endTime;
        public long examId;
        public String img;
        public String price;
        public long teamStatus;
        public int teamType;
        public long tid;
        public String title;
        public long type;
        public String zy;
        public List<ManagerBean> manager;


    }

    public static class ManagerBean {

        public String desc;
        public String honor;
        public String trueName;
        public String type;
        public String userImg;


    }
}
