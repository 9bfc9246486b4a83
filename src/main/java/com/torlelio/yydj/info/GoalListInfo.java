/*
 * Plain holders for a goal-list reply: a status, a message and body pages, each with its goal
 * entries carrying id, sender, text and time.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class GoalListInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String addStatus;
        public String delete;
        public int totalPage;
        public List<PurposeBean> purpose;
    }

    public static class PurposeBean {
        public int pid;
        public String sender;
        public String content;
        public String time;
    }
}
