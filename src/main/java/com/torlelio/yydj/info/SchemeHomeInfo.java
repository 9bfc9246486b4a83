/*
 * Parsed scheme home response: each BodyBean carries todayReport as a JrbbBean, a family entry
 * with only a tid, and lists of task, daren, yysd, fangan and enlish items, each as its own nested
 * bean. TaskBean adds nothing to BaseTask; it matches HomeDataInfo.TaskBean in shape but is a
 * distinct type.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 方案首页：今日播报、任务、达人、营养师说、专题方案、报名
 */
public class SchemeHomeInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public JrbbBean todayReport;
        public FamilyBean family;
        public List<TaskBean> task;
        public List<DarenBean> daren;
        public List<YysdBean> yysd;
        public List<FanganBean> fangan;
        public List<EnlishBean> enlish;
    }

    public static class JrbbBean {
        public String title;
        public String zy;
        public String img;
        public String time;
        /**
         * second is a long while time is a string, and the class keeps both as they were parsed.
         */
        public long second;
        public String shareUrl;
        public String videoUrl;
    }

    public static class FamilyBean {
        public String tid;
    }

    public static class TaskBean extends BaseTask {
    }

    public static class DarenBean {
        public String id;
        public String title;
    }

    public static class YysdBean {
        /**
         * id is an int here, while DarenBean.id is a string, so matching the two needs conversion.
         */
        public int id;
        /** "daren" for a talent's story (they come first, as the daren list holds them), else an article */
        public String type;
        public String title;
    }

    public static class FanganBean {
        public String sid;
        public String title;
    }

    public static class EnlishBean {
        public String id;
        public String name;
    }
}
