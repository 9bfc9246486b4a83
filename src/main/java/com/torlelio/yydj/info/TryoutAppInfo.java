package com.torlelio.yydj.info;

import java.util.List;

/**
 * Holds an application reply: each BodyBean names the goods and trial price, carries one
 * AddressBean and a questions list, and each QuestionBean holds its answers as AnswersBean items.
 * All nested classes are static, so each can be created on its own.
 */
public class TryoutAppInfo {

    public String IOS_VERSION_CODE;
    public String IOS_VERSION;
    public String status;
    public String ANDROID_VERSION_CODE;
    public String ANDROID_VERSION;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {

        public String goods_name;
        public String goods_main_img;
        public double try_price;
        public AddressBean address;
        public List<QuestionBean> questions;
    }

    public static class AddressBean {

        public int addressId;
        public String name;
        public String area_info;
        public String mobile;
        public int state;
        public String zip;
        public String IDCard;
        public String areaName;
        public String areaId;
    }

    public static class QuestionBean {
        /**
         * qid : 1
         * title : 问题id
         * qNo : 0
         * answers : [{"name":"答案a","aid":1,"anum":"a"},{"name":"答案b","aid":1,"anum":"b"}]
         */

        public int qid;
        public String title;
        public int qNo;
        public List<AnswersBean> answers;
    }

    public static class AnswersBean {
        /**
         * name : 答案a
         * aid : 1
         * anum : a
         */

        public String name;
        /**
         * In the sample both answers share aid 1 and differ only in anum, a and b, so aid alone
         * may not tell two answers of one question apart.
         */
        public int aid;
        public String anum;

        @Override
        public String toString() {
            return "AnswersBean{" +
                    "name='" + name + '\'' +
                    ", aid=" + aid +
                    ", anum='" + anum + '\'' +
                    '}';
        }
    }
}
