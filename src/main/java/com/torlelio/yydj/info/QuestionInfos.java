/*
 * Parsed quiz: each BodyBean has an oid, a price kept as a string and a list of QuestionBean. Each
 * question holds a title and an int qid, and each of its answer options is an AnswersBean with a
 * name, an int aid and an anum string.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 报名小组前要答的题
 */
public class QuestionInfos {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String oid;
        public String price;
        public List<QuestionBean> question;
    }

    public static class QuestionBean {
        public String title;
        public int qid;
        /** 选项；没有选项的题按填空作答 */
        public List<AnswersBean> answers;
    }

    public static class AnswersBean {
        public String name;
        public int aid;
        /**
         * anum is a string beside the int aid, so each option carries two identifiers of different
         * types.
         */
        public String anum;
    }
}
