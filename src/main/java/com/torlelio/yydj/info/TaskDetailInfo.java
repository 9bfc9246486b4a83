/*
 * Response holder whose body lists task details: name, context, end time, and the int fields
 * finish and task_status.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class TaskDetailInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String name;
        public String context;
        public String endTime;
        public int finish;
        public int task_status;
    }
}
