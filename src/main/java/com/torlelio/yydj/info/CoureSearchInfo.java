/*
 * Plain data holder for paged results. Each body entry has page counters and an objs list whose
 * items carry an int ciId, an img, an int orderNum and a title.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class CoureSearchInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int rows;
        public int totalPage;
        public List<ObjsBean> objs;


    }

    public static class ObjsBean {

        public int ciId;
        public String img;
        public int orderNum;
        public String title;

    }
}
