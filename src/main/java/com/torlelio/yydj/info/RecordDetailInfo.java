/*
 * Parsed record detail: BodyBean carries a title, content and a list of GoodsListBean. Each goods
 * entry has an int gid and an int inventory, but its prices and buy_type are strings, so price
 * arithmetic needs parsing first.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 一条记录的详情和推荐商品
 */
public class RecordDetailInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String title;
        public String content;
        public List<GoodsListBean> goodsList;
    }

    public static class GoodsListBean {
        public int gid;
        public String goods_name;
        public String goods_price;
        public String current_price;
        public int goods_inventory;
        public String buy_type;
    }
}
