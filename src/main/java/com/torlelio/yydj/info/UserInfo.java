/*
 * Holds a reply whose body lists InofBody user profiles.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class UserInfo {
    public String msg;
    public String status;
    public List<InofBody> body;

    /**
     * Inner, not static, so new needs a UserInfo instance; sex and the fd price fields are long
     * and read 0 when unset, while priceType is a String.
     */
    public class InofBody {
        public long uid;
        public String from;
        public String userName;
        public String trueName;
        public String remark;
        public String role;
        public String birthday;
        public String idcard;
        public String email;
        public long sex;
        public String title;
        public String userImg;
        public long  fd_min_price;
        public long  fd_max_price;
        public String  priceType;
        public long fd_price;
    }
}
