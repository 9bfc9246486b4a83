/*
 * Holds a list in which each BodyEntity describes one item through string fields and nests further
 * ObjsEntity items. Every price, count and id is a String, so callers must parse them before any
 * arithmetic.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PintuanListInfo {

    public String status;
    public String msg;
    public List<BodyEntity> body;

    public static class BodyEntity {

        public String nowTime;
        public String goods_salenum;
        public String endTime;
        public String buyType;
        public String goods_name;
        public String goodImg;
        public String goods_inventory;
        public String gid;
        public String current_price;
        public String startTime;
        public String goods_price;
        public List<ObjsEntity> objs;

        /**
         * Nested items repeat the parent's string fields and add enter and gbId, the only fields
         * typed as int.
         */
        public static class ObjsEntity {

            public String buyType;
            public String goods_inventory;
            public String goods_price;
            public String goods_salenum;
            public String gid;
            public String goodImg;
            public int enter;
            public String current_price;
            public String goods_name;
            public int gbId;
        }
    }
}
