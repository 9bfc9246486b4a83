/*
 * JSON response model for a class and course page: each body entry groups lists named myClass,
 * near, yykx, liveList, comments, enList, courseInfos and artcles. All nested classes are static,
 * so they can be created without an outer instance. MyClassBean and NearBean declare the same
 * fields, but their classPost lists use different element types.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ClassCourseInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<MyClassBean> myClass;
        public List<NearBean> near;
        public List<YYKXBean> yykx;
        public List<LiveListBean> liveList;
        public List<CommentBean> comments;
        public List<EnListBean> enList;
        public List<CourseInfosBean> courseInfos;
        public List<ArtclesBean> artcles;

        public static class MyClassBean {

            public String cid;
            public String img;
            public String cName;
            public String sNum;
            public String postNum;
            /**
             * ClassPostBean here resolves to the member class declared just below, not to
             * BodyBean.ClassPostBean; because it is a subclass, code expecting
             * BodyBean.ClassPostBean still accepts these items.
             */
            public List<ClassPostBean> classPost;

            /**
             * 我的班级里的帖子；与 BodyBean.ClassPostBean 相同
             */
            public static class ClassPostBean extends BodyBean.ClassPostBean {
            }
        }

        public static class ClassPostBean {

            public String cpId;
            public String title;
        }

        public static class NearBean {
            public String cid;
            public String img;
            public String cName;
            public String sNum;
            public String postNum;
            /**
             * Here ClassPostBean resolves to BodyBean.ClassPostBean, unlike the same-named field
             * in MyClassBean.
             */
            public List<ClassPostBean> classPost;
        }

        public static class YYKXBean {
            public String zy;
            public String img;
            public String title;
            public String path;
        }

        public static class LiveListBean {
            public String clId;
            public String img;
            public String startTime;
            public String endTime;
            public String now;
            public String title;
            public int ctype;
            public int enter;
            public String enterMsg;
            public int liveStatus;
        }

        public static class CommentBean {

            public String content;
            public String userImg;
            /**
             * uid, zanNum, cid and aid are longs, while the ids in the other entry types are
             * strings or ints.
             */
            public long uid;
            public long zanNum;
            public String trueName;
            public long cid;
            public long aid;
        }

        public static class EnListBean {

            public String ename;
            public String img;
            public String eid;
        }

        public static class CourseInfosBean {

            public String img;
            public String learnNum;
            public String timeStr;
            public String title;
            public String crsId;
        }

        public static class ArtclesBean {

            /**
             * id is an int here, while other ids in this model are strings or longs.
             */
            public int id;
            public String title;
        }
    }
}
