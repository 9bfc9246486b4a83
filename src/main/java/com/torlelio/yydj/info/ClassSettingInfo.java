/*
 * Plain holder with no logic: the common version, msg and status strings plus a body list whose
 * entries each carry a students list and a teachers list.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ClassSettingInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<StudentsBean> students;
        public List<TeachersBean> teachers;


    }

    public static class StudentsBean {

        public String images;
        public int studentId;
        public String studentName;
    }
    /**
     * Adds intro text to the same images, id and name fields that StudentsBean has.
     */
    public static class TeachersBean {

        public String images;
        public String intro;
        public int teacherId;
        public String teacherName;
    }
}
