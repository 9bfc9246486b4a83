/*
 * Parsed paging data (rows, page size and total pages) with objs items; ObjsBean declares no
 * fields, so the entries carry no parsed data.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 点评（分页）
 */
public class ReviewInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int rows;
        public int pageSize;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
    }
}
