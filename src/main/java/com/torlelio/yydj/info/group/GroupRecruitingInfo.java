/*
 * Holds a response whose body entries each pair a shareUrl and type with two lists: orange, whose
 * entries hold xc and best lists, and zhaomu, whose entries name a group with its admin and group
 * member lists. Every class here is a plain field holder with no behaviour.
 */
package com.torlelio.yydj.info.group;

import java.util.List;

public class GroupRecruitingInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public String shareUrl;
        public int type;
        public List<OrangeBean> orange;
        public List<ZhaomuBean> zhaomu;
    }

    public static class OrangeBean {
        public List<XcBean> xc;
        public List<BestBean> best;
    }

    public static class XcBean {
        public String authorid;
        public String cid;
        public int commentNum;
        public String img;
        public int readnum;
        public String title;
        public int zanNum;
    }

    /**
     * per_daka, per_mission and per_today are floats, so fractional values are kept here, unlike
     * the int counters in XcBean.
     */
    public static class BestBean {
        public String bestimg;
        public String bestname;
        public float per_daka;
        public float per_mission;
        public float per_today;
    }

    public static class ZhaomuBean {
        public int groupId;
        public int ifpay;
        public String message;
        public String name;
        public List<AdminBean> admin;
        public List<GroupBean> group;
    }

    public static class AdminBean {
        public String images;
        public String u_intro;
        public String uname;
    }

    /**
     * AdminBean and GroupBean declare the same three fields but are separate types, so elements of
     * one list cannot be added to the other.
     */
    public static class GroupBean {
        public String images;
        public String u_intro;
        public String uname;
    }
}
