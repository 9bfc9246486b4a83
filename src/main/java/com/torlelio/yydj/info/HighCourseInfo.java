/*
 * Holds a list of BodyBean records, each with int status values, share strings and QuestionBean
 * entries. Each QuestionBean in turn lists AnswersBean options, and all nested classes are static.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class HighCourseInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public int eid;
        public int skipStatus;
        /**
         * This status is an int while the outer status is a String; the two fields share a name
         * but not a type.
         */
        public int status;
        public int qaStatus;
        public int wendaStatus;
        public int infoStatus;
        public int fendaNum;
        public String shareUrl;
        public String shareZy;
        public String shareTile;
        public String shareImage;
        public List<QuestionBean> question;
    }

    public static class QuestionBean {

        public String title;
        public int qid;
        public List<AnswersBean> answers;
    }

    public static class AnswersBean {

        public String name;
        public int aid;
        public String anum;

        /**
         * For name "A", aid 2 and anum "5" it returns AnswersBean{name='A', aid=2, anum='5'}; a
         * null name prints as 'null'.
         */
        @Override
        public String toString() {
            return "AnswersBean{" +
                    "name='" + name + '\'' +
                    ", aid=" + aid +
                    ", anum='" + anum + '\'' +
                    '}';
        }
    }
}
