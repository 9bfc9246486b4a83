/*
 * Parsed page: BodyBean gives a row count, a total page count and ObjsBean entries that each carry
 * only an int courId.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 订阅专栏下的课程（分页）
 */
public class SubscribeList {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        public int courId;
    }
}
