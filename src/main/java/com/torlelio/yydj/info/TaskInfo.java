/*
 * Response holder whose body entries each carry a list of TaskBean, a BaseTask subtype adding no
 * members; ReplyBean holds one reply's text, time, image and trid.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 小组成员的任务
 */
public class TaskInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<TaskBean> task;
    }

    public static class TaskBean extends BaseTask {
    }

    /**
     * 任务下的一条回复（MoreTaskInfo 也用它）
     */
    public static class ReplyBean {
        public String context;
        public String addTime;
        public String img;
        public int trid;
    }
}
