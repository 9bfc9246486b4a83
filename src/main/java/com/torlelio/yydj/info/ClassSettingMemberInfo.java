/*
 * Plain data holder for a paged member list: each body entry carries currentPage, pageSize, rows
 * and totalPage, a long studentNum and the studnets list of StudentsBean.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ClassSettingMemberInfo {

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
        public long studentNum;
        public int totalPage;
        public List<StudentsBean> studnets;


    }

    public static class StudentsBean {

        public String images;
        public int studentId;
        public String studentName;
    }
}
