/*
 * JSON response model for a class introduction: each body entry has type, name, ttype, flag,
 * addTime, studentNum and cid, lists of advantage and image strings, and teachers with tid, name,
 * intro, type and images.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ClassIntroInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String type;

        public String name;

        public String ttype;

        public boolean flag;

        public String addTime;

        public int studentNum;

        public List<String> advantage;

        public List<String> images;

        public List<TeachersBean> teachers;

        public int cid;
    }

    public static class TeachersBean {

        public int tid;

        public String name;

        public String intro;

        public String type;

        public String images;
    }
}
