/*
 * Parsed card list whose body is a list of lists of BodyEntity, each holding bid, bankNo, name and
 * type as strings. Fields are private with getters only, so a filled instance is read-only.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 银行卡列表，body 里每一组是一张卡
 */
public class MyBandMunListInfo {
    private String status;
    private String msg;
    /**
     * Because body is a list of lists, each entry takes two indexes to reach:
     * getBody().get(0).get(0) is the first entry of the first inner list. An empty inner list has
     * no entry to read.
     */
    private List<List<BodyEntity>> body;

    public List<List<BodyEntity>> getBody() {
        return body;
    }

    public static class BodyEntity {
        private String bid;
        private String bankNo;
        private String name;
        private String type;

        public String getBid() {
            return bid;
        }

        public String getBankNo() {
            return bankNo;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
