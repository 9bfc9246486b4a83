package com.torlelio.yydj.info;

import java.util.List;

/**
 * Holds a paged reply: each BodyBean carries page counters and an obj list of ObjBean entries.
 */
public class TryoutPlanInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public int totalPage;
        public int pageSize;
        public int currentPage;
        public int rows;
        public List<ObjBean> obj;
    }

    /**
     * Has the same fields as the BodyBean of TryoutPlanDetailInfo minus bz and context.
     */
    public static class ObjBean {

        public String goodsName;
        public String goods_main_photo;
        public int status;
        public int num;
        public double try_price;
        public int tlId;

    }
}
