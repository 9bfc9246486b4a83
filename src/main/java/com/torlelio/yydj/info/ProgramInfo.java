/*
 * Parsed program detail: each BodyBean carries a title, zy text, share fields, a completion count,
 * a tj_resion string and image URLs, plus the sender in SendUserBean and two lists, tasks as
 * TasksBean and suggests as SuggestsBean. finishNum is a string, so counting with it or comparing
 * it needs parsing.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ProgramInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String sid;
        public String title;
        public String zy;
        public String shareImg;
        public String shareUrl;
        public String finishNum;
        public String tj_resion;
        public List<String> imgs;
        public SendUserBean sendUser;
        public List<TasksBean> tasks;
        public List<SuggestsBean> suggests;
    }

    public static class SendUserBean {
        public String trueName;
        public String userImg;
        public String title;
        public String info;
        public String word;
    }

    public static class TasksBean {
        public String tid;
        public String name;
        public String context;
        /**
         * isGou is an int here, while ProgramChildInfo.RecipeBean keeps it as a boolean, so code
         * that copies between the two must convert.
         */
        public int isGou;
    }

    public static class SuggestsBean {
        public String aid;
        public String title;
        /**
         * type is an int code whose values this class does not define.
         */
        public int type;
    }
}
