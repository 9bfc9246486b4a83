/*
 * Holds three boolean flags beside an MMap whose token, id and time fields are all Strings, with
 * ret as its only numeric field.
 */
package com.torlelio.yydj.info;

public class QQJsonInfo {
    public boolean mAllowFds;
    public boolean mFdsKnown;
    public boolean mHasFds;
    public MMap mMap;
    public class MMap{
        public String access_token;
        public String appid;
        public String auth_time;
        /**
         * expires_in is a String, so any time arithmetic needs a parse first.
         */
        public String expires_in;
        public String openid;
        public String page_type;
        public String pay_token;
        public String pf;
        public String pfkey;
        public long ret;
        public String sendinstall;
        public String uid;

    }
}
