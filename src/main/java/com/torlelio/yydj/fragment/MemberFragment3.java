package com.torlelio.yydj.fragment;

/**
 * 好友个人数据（参数 userId、friend），与 FriendDataFragment 同一页面
 */
public class MemberFragment3 extends FriendDataFragment {
}
