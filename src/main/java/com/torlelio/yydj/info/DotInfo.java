/*
 * Holds a reply's status, message, version strings and a body list of BodyBean records with two
 * int counters.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 红点
 */
public class DotInfo {

    public String status;
    public String msg;

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;

    public List<BodyBean> body;

    /**
     * Static nested class; signStatus and unReadNum default to 0 when not set.
     */
    public static class BodyBean {
        public int signStatus;
        public int unReadNum;
    }
}
