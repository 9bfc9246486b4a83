/*
 * Holds a user record response: body entries mix profile strings such as names, email, idcard and
 * birthday with long fields for uid, sex, fd_price, fd_min_price and fd_max_price.
 */
package com.torlelio.yydj.info.login;

import java.util.List;

public class UserInfo {

    public String status;
    public String msg;

    public List<InofBody> body;

    public class InofBody{
        public long fd_min_price;
        public String userImg;
        public String from;
        public String priceType;
        public long sex;
        public String trueName;
        public long uid;
        public String remark;
        public long fd_max_price;
        public String role;
        public String title;
        public String email;
        public long fd_price;
        public String userName;
        public String idcard;
        public String birthday;
    }
}
