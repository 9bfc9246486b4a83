package com.torlelio.yydj.info;

import java.util.List;

/**
 * 今日计划（分页）
 */
public class TodayPlanListInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int pageSize;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean extends BaseTask {
    }
}
