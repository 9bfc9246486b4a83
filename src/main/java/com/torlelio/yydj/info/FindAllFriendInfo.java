/*
 * Parsed response whose body entries each hold two lists: friends as FriendListBean, with uid,
 * name and images, and groups as GroupListBean, with only a gid. The friend and group beans are
 * declared beside BodyBean rather than inside it, so other code names them as
 * FindAllFriendInfo.FriendListBean and FindAllFriendInfo.GroupListBean.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 好友和小组
 */
public class FindAllFriendInfo {
    public String status;
    public String msg;
    public List<BodyBean> body;

    public static class BodyBean {
        public List<FriendListBean> friendList;
        public List<GroupListBean> groupList;
    }

    public static class FriendListBean {
        public String uid;
        public String name;
        public String images;
    }

    public static class GroupListBean {
        public String gid;
    }
}
