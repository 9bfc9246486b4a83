/*
 * Parsed page of goals: each BodyBean gives a total page count, an int delete flag and the goals
 * as PurposeBean, each with an id, a sender, content and a time. Here sender and delete are ints,
 * whereas GoalListInfo types them as strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 目标列表
 */
public class GoalInfoV2 {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public int delete;
        public List<PurposeBean> purpose;
    }

    public static class PurposeBean {
        public int pid;
        public int sender;
        public String content;
        public String time;
    }
}
