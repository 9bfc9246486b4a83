/*
 * Parsed list of health data kinds, where each BodyBean gives a name, a unit and a word string.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 可录入的健康数据种类
 */
public class HealthDataInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String name;
        public String unit;
        public String word;
    }
}
