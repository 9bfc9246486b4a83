/*
 * Paged response holder: each body entry gives the page size, the total page count and the page's
 * items as ObjsBean, which only extends BaseTask.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 计划/任务列表（分页）：今日计划、全部计划、全部任务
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
