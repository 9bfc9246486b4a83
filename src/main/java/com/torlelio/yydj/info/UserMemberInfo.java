/*
 * Response holder listing family members: each BodyBean gives uid, name, image, age, sex, tjCode,
 * tName, data and a list of MeteStrBean entries with unit, enName, name and bid.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员信息，meteStr 会原样转成 JSON 再发给服务器
 */
public class UserMemberInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String uid;
        public String name;
        public String images;
        public int age;
        public int sex;
        public String tjCode;
        public String tName;
        public String data;
        public ArrayList<MeteStrBean> meteStr;
    }

    public static class MeteStrBean {
        public String unit;
        public String enName;
        public String name;
        public int bid;
    }
}
