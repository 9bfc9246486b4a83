/*
 * Parsed reply: BodyBean carries an smsg text and a list of users, where each UserListBean gives
 * only an image string.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 签约成功后的提示和专家
 */
public class SignExpertInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public String smsg;
        public List<UserListBean> userList;
    }

    public static class UserListBean {
        public String userImg;
    }
}
