/*
 * Holds a paged list: each BodyEntity carries pageSize and totalPage plus a list of PypBean items,
 * and repeats the img, addTime and pypId fields that a PypBean has.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PaiInfo {

    public String status;
    public String msg;
    public List<BodyEntity> body;

    public static class BodyEntity {

        public String img;
        public String addTime;
        public String pypId;
        public int pageSize;
        public int totalPage;
        public List<PypBean> pyp;

    }

    public static class PypBean {
        public String img;
        public String addTime;
        public String pypId;
    }
}
