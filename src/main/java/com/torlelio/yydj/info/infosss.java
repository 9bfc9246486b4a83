/*
 * Paged list response: each BodyBean carries paging counts and objs entries with a message, read
 * flag, type codes, time and an extra block holding user_img, opId and type.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class infosss {

    public String status;
    public List<BodyBean> body;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public List<ObjsBean> objs;
        public int totalPage;
        public int rows;

        public static class ObjsBean {

            public int logType;
            public String msg;
            public int read;
            public ExtraBean extra;
            public String addTime;
            public int type;
            public int pid;

            /**
             * ExtraBean.type is a separate field from ObjsBean.type, and neither value is read
             * from the other.
             */
            public static class ExtraBean {

                public String user_img;
                public int opId;
                public int type;
            }
        }
    }
}
