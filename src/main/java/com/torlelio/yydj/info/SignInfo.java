/*
 * Holds status, message, version strings and a list of BodyEntity entries, each with four long
 * values.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SignInfo {

    public String status;
    public String ANDROID_VERSION_CODE;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION_CODE;
    public String IOS_VERSION;

    public List<BodyEntity> body;

    /**
     * Non-static inner class, so creating one needs an enclosing SignInfo instance.
     */
    public  class BodyEntity {
        public long signStatus;

        public long signCredit;
        public long signAlert;
        public long unReadNum;

    }
}
