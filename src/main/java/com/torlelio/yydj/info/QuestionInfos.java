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
    }
}
