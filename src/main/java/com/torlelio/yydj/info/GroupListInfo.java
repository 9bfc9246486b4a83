/*
 * Parsed page of group posts: BodyBean gives the total page count and classPostList. The list's
 * items add nothing to ClassPostInfo.ClassPostListBean, but they give this response its own
 * element type.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 小组动态（分页）
 */
public class GroupListInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<ClassPostListBean> classPostList;
    }

    /** 与班级动态同一结构 */
    public static class ClassPostListBean extends ClassPostInfo.ClassPostListBean {
    }
}
