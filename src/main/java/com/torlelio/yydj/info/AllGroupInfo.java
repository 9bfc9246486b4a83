/*
 * JSON response model carrying status, message and app version fields, with each body entry
 * holding tId, tName, teamNum and intro.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class AllGroupInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public int tId;
        public String tName;
        public int teamNum;
        public String intro;
    }
}
