/*
 * Parsed list of lessons in one course: body is a list of BodyBean, one per lesson, each with an
 * id, a name, an image, zy text, a start time and an int lesson status. Fields are private with
 * getters only, so the bean is read-only once filled. Unlike the paged listings, body carries the
 * items directly and has no page count.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 一门课程下的课时列表
 */
public class CourseListInfo {
    private String status;
    private String msg;
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String lid;
        private String name;
        private String img;
        private String zy;
        private String startTime;
        /**
         * lessonStatus is an int code, and this class gives no meaning to its values.
         */
        private int lessonStatus;

        public String getLid() {
            return lid;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getZy() {
            return zy;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getLessonStatus() {
            return lessonStatus;
        }
    }
}
