/*
 * Holds one page of search results: each Body gives paging counters and a list of Objs, each with
 * question text, a_trueName, a_title, an image link and the numeric zan, listen, auid and fdId.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SearchResultInfo {
    public String status;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String msg;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public List<Body> body;

    /**
     * All four paging counters are long, so they compare directly without the parsing that
     * PointRecordInfo.pageNo needs.
     */
    public class Body {
        public List<Objs> objs;

        public long pageSize;
        public long rows;

        public long totalPage;

        public long currentPage;

    }

    public class Objs {
        public String a_trueName;
        public String question;
        public long zan;

        public long listen;
        public long auid;
        public String a_title;
        public String userImg;

        public long fdId;

    }
}
