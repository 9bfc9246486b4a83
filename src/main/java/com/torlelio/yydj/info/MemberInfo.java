/*
 * Reply envelope whose body entries give a group's intro and name plus its users.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class MemberInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String intro;
		public String name;
		public List<GroupUsersBean> groupUsers;
	}

	/**
	 * uid is a long here, whereas MyFamilyInfo.MyselfBean uses an int; messageCount and type are
	 * ints.
	 */
	public static class GroupUsersBean {
		public long uid;
		public String images;
		public String honor;
		public int messageCount;
		public String name;
		public String position;
		public int type;
	}
}
