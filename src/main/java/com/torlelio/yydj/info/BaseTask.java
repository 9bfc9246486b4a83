/*
 * Task model with ids, name, status, end time, icon and text fields, plus replies that each hold
 * text, image, time and a taskOption list pairing url with val.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class BaseTask {

    public int tid;
    public int aid;
    public String name;
    public int finish;
    public int scheme_type;
    public int fenlei;
    public int type;
    public String task_status;
    public int carry;
    public String context;
    public String endTime;
    public String iconUrl;
    public List<ReplyBean> reply;

    public static class ReplyBean {

        public String context;
        public String img;
        public String time;
        public List<TaskOptionBean> taskOption;
    }

    public static class TaskOptionBean {

        public String url;
        public String val;
    }
}
