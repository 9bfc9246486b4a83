/*
 * Plain data holder for one course's details: author text, int cIid, content, img, videoImg and
 * videoUrl, a shareUrl, a string price, and payStatus kept as a boolean rather than an int.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class CourseDetailInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public String author;
        public String author_bz;
        public int cIid;
        public String content;
        public String img;
        public boolean payStatus;
        public String price;
        public String shareUrl;
        public String title;
        public String videoImg;
        public String videoUrl;
    }
}
