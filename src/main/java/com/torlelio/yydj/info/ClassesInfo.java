/*
 * Plain data holder with no logic. Each body entry describes one class by images, name, remark,
 * share title and share content, with int counts postNum, studentNum and timeTableNum.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ClassesInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public String images;
        public String name;
        public int postNum;
        public String remark;
        public String shareContent;
        public String shareTitle;
        public int studentNum;
        public int timeTableNum;
    }
}
