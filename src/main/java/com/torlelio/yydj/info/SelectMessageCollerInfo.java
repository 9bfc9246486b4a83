/*
 * Parsed reply whose only payload is an int commentstate in each BodyBean.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SelectMessageCollerInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int commentstate;
    }
}
