/*
 * Paged response holder: each body entry gives totalPage and a memberList whose entries carry only
 * uid and an image string.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 小组成员（分页）
 */
public class XiaoZuPersonInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public int totalPage;
        public List<MemberListBean> memberList;
    }

    public static class MemberListBean {
        public String uid;
        public String images;
    }
}
