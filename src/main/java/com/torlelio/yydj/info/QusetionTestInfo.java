/*
 * Parsed questionnaire whose BodyBean lists HqBean entries, each with a string hqid and an int
 * type; this class gives no meaning to the type values.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 健康问卷
 */
public class QusetionTestInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<HqBean> hq;
    }

    public static class HqBean {
        public String hqid;
        public int type;
    }
}
