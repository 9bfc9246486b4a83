/*
 * Parsed home page response in which each BodyBean bundles seven independent lists, each with its
 * own nested bean type. Several of those beans carry only an id. FendaBean nests its user fields
 * in AUserBean, and TaskBean takes all its fields from BaseTask.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 首页数据：直播、问答、营养师说、专题方案、文章、商品、今日任务
 */
public class HomeDataInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<LiveListBean> liveList;
        public List<FendaBean> fenDaList;
        public List<YysdBean> yysdList;
        public List<FanganBen> ztfaList;
        public List<ArtclesBean> artcles;
        public List<GoodsListBean> goodsList;
        public List<TaskBean> task;
    }

    public static class LiveListBean {
        /**
         * liveStatus is an int code that this class gives no meaning to; startTime, endTime and
         * now are kept as plain strings.
         */
        public int clId;
        public int liveStatus;
        public String img;
        public String startTime;
        public String endTime;
        public String now;
    }

    public static class FendaBean {
        /**
         * Ids, duration, listen and zan are all strings here, so numeric use needs parsing;
         * QuestInfo holds zan as an int.
         */
        public String fdId;
        public String question;
        public String videoUrl;
        public String duration;
        public String listen;
        public String zan;
        public AUserBean a_user;

        public static class AUserBean {
            public String title;
            public String trueName;
            public String user_img;
        }
    }

    public static class YysdBean {
        public String id;
        public String title;
        public String zy;
    }

    public static class FanganBen {
        public String id;
        public String eid;
        /**
         * isAnswer and isPass are ints rather than booleans, so callers have to compare them
         * against specific values.
         */
        public int isAnswer;
        public int isPass;
        public String msg;
    }

    public static class ArtclesBean {
        public String id;
    }

    public static class GoodsListBean {
        public String gid;
    }

    /**
     * Adds no fields of its own, so each task entry holds exactly what BaseTask declares.
     */
    public static class TaskBean extends BaseTask {
    }
}
