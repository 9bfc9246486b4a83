/*
 * Plain data holder for a device list; each body entry keeps bangDate, dId, deviceName, goods_id,
 * img, sn and zy, all as strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class DeviceListInfo {

    public String ANDROID_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION;
    public String IOS_VERSION_CODE;
    public String msg;
    public String status;
    public List<BodyBean> body;


    public static class BodyBean {

        public String bangDate;
        public String dId;
        public String deviceName;
        public String goods_id;
        public String img;
        public String sn;
        public String zy;
    }
}
