/*
 * Parsed page of schemes: BodyBean gives the total page count and ObjsBean entries, each with a
 * string sid and a title.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 方案列表（分页）
 */
public class SchemeInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public String sid;
        public String title;
    }
}
