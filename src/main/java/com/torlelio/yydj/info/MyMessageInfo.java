/*
 * Holds paged message data: each BodyBean has int page counters and ObjsBean entries with string
 * fields and an ExtraBean of user and opId details. All nested classes are static.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class MyMessageInfo {

    public String status;
    public String msg;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<BodyBean> body;

    public static class BodyBean {

        public int currentPage;
        public int pageSize;
        public int totalPage;
        public int rows;

        public List<ObjsBean> objs;

        public static class ObjsBean {

            /**
             * read, pid and type are kept as strings, so any numeric or flag meaning is left to
             * the reader to parse.
             */
            public String read;
            public String addTime;
            public String msg;
            public String type;
            public String pid;
            public ExtraBean extra;
            public String logType;

            public static class ExtraBean {

                public String trueName;
                public String user_img;
                public String type;
                public String opId;
            }
        }
    }
}
