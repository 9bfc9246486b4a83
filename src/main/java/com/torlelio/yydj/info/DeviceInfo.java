/*
 * Parsed list of devices, where each BodyBean gives only a device name, wrapped in the usual
 * status and message.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 可绑定的设备
 */
public class DeviceInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String name;
    }
}
