/*
 * Holds a reply's status, message, per-platform version strings and a body list whose BodyEntity
 * records each carry five string fields, such as prepay_id and timeStamp.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class AskPayInfo {
    public String status;
    public String msg;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public List<BodyEntity> body;
    public class BodyEntity {
        public String nStr;
        public String prepay_id;
        public String sgStr;
        public String timeStamp;
        public String fdId;

    }
}
