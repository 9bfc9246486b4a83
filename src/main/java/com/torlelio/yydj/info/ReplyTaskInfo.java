/*
 * Parsed page of replies: BodyBean pairs the total page count with ObjsBean entries that each
 * carry only an image string.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 任务下的回复（分页）
 */
public class ReplyTaskInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public String img;
    }
}
