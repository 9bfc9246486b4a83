/*
 * Holds status, message and a list of BodyEntity records, each with string fields and a nested
 * list of DataEntity values; toString gives a readable dump of one record.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PaiyipaiReadedInfo {

    public String status;
    public String msg;
    public List<BodyEntity> body;

    public static class BodyEntity {

        public String addTime;
        public String age;
        public String hospital;
        public String name;
        public String pypId;
        public String report_type;
        public String sex;
        public String img;
        public List<DataEntity> data;

        /**
         * Wraps each string field in single quotes and appends data through the list's own
         * toString, so a null field prints as 'null' and a null list as data=null.
         */
        @Override
        public String toString() {
            return "BodyEntity{" +
                    "addTime='" + addTime + '\'' +
                    ", age='" + age + '\'' +
                    ", hospital='" + hospital + '\'' +
                    ", name='" + name + '\'' +
                    ", pypId='" + pypId + '\'' +
                    ", report_type='" + report_type + '\'' +
                    ", sex='" + sex + '\'' +
                    ", img='" + img + '\'' +
                    ", data=" + data +
                    '}';
        }

        /**
         * Declares no fields, so each element of data prints with Object's default
         * class-name-and-hash form.
         */
        public static class DataEntity {
        }
    }
}
