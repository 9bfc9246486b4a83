/*
 * JSON response model whose body entries pair a type with a group list; each group has gid, name
 * and zy, next to the common status and version fields.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class CheckInfo {

    public String status;
    public String msg;
    public String ANDROID_VERSION;
    public String IOS_VERSION;
    public String ANDROID_VERSION_CODE;
    public String IOS_VERSION_CODE;
    public List<BodyBean> body;

    public static class BodyBean {

        public String type;
        public List<GroupBean> group;
    }

    public static class GroupBean {

        public int gid;
        public String name;
        public String zy;
    }
}
