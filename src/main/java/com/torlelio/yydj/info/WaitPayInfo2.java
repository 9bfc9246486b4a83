/*
 * Paged response: each Body entry carries paging counters and an objs list of order entries with
 * status, price, images and identifiers.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;
import java.util.List;

public class WaitPayInfo2 {
    public String msg;
    public List<Body> body;
    public String status;

    public class Body {
        public ArrayList<Objs> objs;
        public long totalPage;
        public long currentPage;
        public long pageSize;
        public long rows;
    }

    /**
     * Objs is declared beside Body, not inside it, though Body's objs list is its only use here.
     */
    public class Objs {
        public long order_status;
        public String shipCode;
        public List<String> goodsImg;
        public double total_price;
        public String yun_order_no;
        public long ofid;
    }
}
