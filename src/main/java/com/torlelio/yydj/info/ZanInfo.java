/*
 * Response whose body entries pair a numeric orderNo with a list of user_imgs strings, alongside
 * status, msg and version fields.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class ZanInfo {
    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public ArrayList<Body> body;

    public class Body {
        public long orderNo;
        public ArrayList<String> user_imgs;
    }
}
