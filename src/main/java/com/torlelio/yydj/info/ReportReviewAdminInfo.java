/*
 * Parsed report detail: each BodyBean holds the submitter's name, image and sex, a tjCode, an int
 * status, a bz note, the reviewer's name, image and a_honor, and the comment with its date and
 * status. It also holds six lists of entries, accessories and videos. Every nested class
 * implements Serializable because serializing the outer object reaches each element and would
 * throw NotSerializableException on any element that does not.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

/**
 * 报告详情，整个放进 Intent 传递，所以要能序列化
 */
public class ReportReviewAdminInfo implements Serializable {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean implements Serializable {
        public String trueName;
        public String userImg;
        public int sex;
        public String tjCode;
        /**
         * This status is an int and is separate from the response-level string status.
         */
        public int status;
        public String bz;
        public String aTrueName;
        public String auserImg;
        public String a_honor;
        public String comment;
        public String commentDate;
        public String commentStatus;
        public List<UserMeteBean> userMete;
        public List<PjsBean> pjs;
        public List<LibqBean> libq;
        public List<LibrBean> libr;
        /**
         * accessory is declared as ArrayList rather than List, so it can be passed straight to
         * APIs that require an ArrayList.
         */
        public ArrayList<AccessoryBean> accessory;
        public List<VideoListBean> videoList;
    }

    public static class UserMeteBean implements Serializable {
        public String name;
    }

    public static class PjsBean implements Serializable {
        public String name;
    }

    /**
     * LibqBean and LibrBean have identical fields but are separate types, so they cannot share one
     * list without conversion.
     */
    public static class LibqBean implements Serializable {
        public int id;
        public String mid;
        public String name;
    }

    public static class LibrBean implements Serializable {
        public int id;
        public String mid;
        public String name;
    }

    public static class AccessoryBean implements Serializable {
        public int id;
        public String url;
    }

    public static class VideoListBean implements Serializable {
        public String url;
        public String time;
    }
}
