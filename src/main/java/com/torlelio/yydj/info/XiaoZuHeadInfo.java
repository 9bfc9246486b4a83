/*
 * Response holder for a group's header: each body entry has name, intro, images, an int type,
 * postings with pId and title, and a rank list carrying only user images.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 小组主页头部
 */
public class XiaoZuHeadInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String name;
        public String intro;
        public String images;
        public int type;
        public List<PostingsBean> postings;
        public List<RankListBean> rankList;
    }

    public static class PostingsBean {
        public String pId;
        public String title;
    }

    public static class RankListBean {
        public String userImages;
    }
}
