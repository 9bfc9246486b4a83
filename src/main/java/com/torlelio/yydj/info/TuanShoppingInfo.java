/*
 * Holds a list of BodyEntity sessions, each with a time window, id, name, status and a goods list;
 * every field, times and counts included, is a String, so readers must parse values before
 * comparing them.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class TuanShoppingInfo {

    public String status;
    public String msg;
    public List<BodyEntity> body;

    public static class BodyEntity {

        public String now;
        public String endTime;
        public String shanId;
        public String name;
        public String startTime;
        public String status;
        public List<GoodsEntity> goods;

        public static class GoodsEntity {

            public String goodsId;
            public String kc;
            public String img;
            public String price;
            public String name;
            public String xdnum;
            public String g_status;
        }
    }
}
