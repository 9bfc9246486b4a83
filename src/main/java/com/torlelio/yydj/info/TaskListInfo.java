package com.torlelio.yydj.info;

import java.util.List;

/**
 * 全部任务（分页）
 */
public class TaskListInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean extends BaseTask {
    }
}
