/*
 * Holds a paged list of records: body holds BodyBean pages, and each page's objs holds ObjsBean
 * entries with an id, text, amount, time and int status.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 提现记录
 */

public class TixianDetailInfo {
    /**
     * IOS_VERSION_CODE :
     * IOS_VERSION :
     * status : 1
     * ANDROID_VERSION_CODE :
     * ANDROID_VERSION :
     * msg :
     * body : [{"currentPage":1,"pageSize":6,"totalPage":1,"rows":3,"objs":[{"rid":18,"info":"审核未通过","price":1,"time":"2017-07-10 11:47","status":3}]}]
     */

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    /**
     * In the sample, 3 rows at a pageSize of 6 fit on a single page, matching totalPage 1.
     */
    public static class BodyBean {
        /**
         * currentPage : 1
         * pageSize : 6
         * totalPage : 1
         * rows : 3
         * objs : [{"rid":18,"info":"审核未通过","price":1,"time":"2017-07-10 11:47","status":3}]
         */

        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int rows;
        public List<ObjsBean> objs;
    }

    public static class ObjsBean {
        /**
         * rid : 18
         * info : 审核未通过
         * price : 1.0
         * time : 2017-07-10 11:47
         * status : 3
         */

        public int rid;
        public String info;
        /**
         * A float keeps about seven significant digits, so amounts with many digits or decimals
         * are only approximate.
         */
        public float price;
        public String time;
        public int status;
    }
}
