/*
 * Paged response holder: each body entry gives totalPage and a page of posts carrying pId, title,
 * context and the ints zanNum and zanStatus.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 小组帖子（分页）
 */
public class XiaoZuListInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public String pId;
        public String title;
        public String context;
        public int zanNum;
        public int zanStatus;
    }
}
