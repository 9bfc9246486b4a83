/*
 * Parsed page of group announcements: BodyBean pairs the total page count with ObjsBean entries,
 * each holding an int pId, a title and its text in context.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 小组公告（分页）
 */
public class GongGaoInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<ObjsBean> objs;
        public int totalPage;
    }

    public static class ObjsBean {
        public int pId;
        public String title;
        public String context;
    }
}
