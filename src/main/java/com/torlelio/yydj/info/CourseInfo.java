/*
 * Parsed page of a course listing: body holds BodyBean entries with a row count, a total page
 * count and the courses on this page as ObjsBean, each with tid, title, img and endReport. Every
 * field is private and exposed through getters only, so an instance is read-only once it is
 * filled.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 课程列表（分页）
 */
public class CourseInfo {
    private String status;
    private String msg;
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * Neither rows nor totalPage is checked against the size of objs anywhere in this class.
         */
        private int rows;
        private int totalPage;
        private List<ObjsBean> objs;

        public int getRows() {
            return rows;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<ObjsBean> getObjs() {
            return objs;
        }

        public static class ObjsBean {
            private String tid;
            private String title;
            private String img;
            private String endReport;

            public String getTid() {
                return tid;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getEndReport() {
                return endReport;
            }
        }
    }
}
