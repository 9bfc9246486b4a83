/*
 * Response holder whose body entries each carry a single int, unReadNum.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 未读消息数
 */
public class XiaoxiInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int unReadNum;
    }
}
