/*
 * Holds one answer option of a test question; every field is a String, so numeric-looking ids such
 * as qid and aid must be parsed before any arithmetic.
 */
package com.torlelio.yydj.info;

/**
 * 测试题bean类
 */

public class TestInfo {

    /**
     * aNo : a
     * value : 1
     * aid : 34
     * qid : 2
     */

    public String aNo;
    public String value;
    public String option;
    public String qid;
    public String aid;
    public String content;

    @Override
    public String toString() {
        return "TestInfo{" +
                "aNo='" + aNo + '\'' +
                ", value='" + value + '\'' +
                ", aid='" + option + '\'' +
                ", qid='" + qid + '\'' +
                '}';
    }
}
