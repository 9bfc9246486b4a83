/*
 * Parsed detail of a program item: each BodyBean has a title, zy text, context, a share image and
 * link, a video cover and URL, and recipe entries. RecipeBean pairs an aid with a boolean isGou,
 * whereas ProgramInfo.TasksBean stores isGou as an int.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ProgramChildInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String title;
        public String zy;
        public String context;
        public String shareImg;
        public String shareUrl;
        public String videoImg;
        public String videoUrl;
        public List<RecipeBean> recipe;
    }

    public static class RecipeBean {
        public String aid;
        public boolean isGou;
    }
}
