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

    public static class ReplyBean {
    }
}
