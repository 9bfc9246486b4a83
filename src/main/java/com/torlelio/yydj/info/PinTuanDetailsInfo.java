/*
 * Holds status, message, version strings and a list of Body records. Each Body describes one item
 * with time strings, stock and sales counts, prices and a list of UserList entries, each pairing a
 * uid with an image link.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class PinTuanDetailsInfo {

    public String status;
    public String msg;
    public String aNDROID_VERSION;
    public String iOS_VERSION;
    public String aNDROID_VERSION_CODE;
    public String iOS_VERSION_CODE;
    public ArrayList<Body> body;

    public class UserList {
        public long uid;
        public String user_img;
    }

    public class Body {
        public String nowTime;
        public String endTime;
        public String buyType;
        public long goods_inventory;
        public long goods_salenum;
        public String startTime;
        public double current_price;
        public long gid;

        /**
         * canBuy is a long, not a boolean; this class gives its values no meaning.
         */
        public long canBuy;
        public String goods_name;
        public double goods_price;
        public ArrayList<UserList> userList;
        public String goodImg;
        public String user_img;
        public String trueName;
    }
}
