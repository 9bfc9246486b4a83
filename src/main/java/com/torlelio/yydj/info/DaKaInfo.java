/*
 * Holds a reply's status, message, version strings and a body list of BodyBean records, each with
 * an int uid, a title, an image and a name.
 */
package com.torlelio.yydj.info;

import java.util.List;

public  class DaKaInfo {
    public String status;

    public String msg;

    public String ANDROID_VERSION;

    public String ANDROID_VERSION_CODE;

    public String IOS_VERSION_CODE;

    public String IOS_VERSION;

    public List<BodyBean> body;

    /**
     * Static, so it can be built without a DaKaInfo instance.
     */
    public static class BodyBean {
        public int uid;
        public String title;
        public String body_img;
        public String trueName;
    }
}
