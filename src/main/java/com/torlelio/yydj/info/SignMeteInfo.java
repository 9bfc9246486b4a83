/*
 * Parsed options: BodyBean lists MetesBean entries, each pairing a string mid with an mName.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 签约时可选的健康指标和症状
 */
public class SignMeteInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<MetesBean> metes;
    }

    public static class MetesBean {
        public String mid;
        public String mName;
    }
}
