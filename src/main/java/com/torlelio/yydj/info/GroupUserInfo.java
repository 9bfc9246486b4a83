/*
 * Parsed group member list: each BodyBean holds the members as MemberBean, each with a string uid
 * and an int count of unread messages.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class GroupUserInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<MemberBean> member;
    }

    public static class MemberBean {
        public String uid;
        public int unreadMessages;
    }
}
