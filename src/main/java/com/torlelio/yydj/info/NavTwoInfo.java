/*
 * Reply envelope whose body entries carry four paging ints and a recru list. Each entry has a name
 * and intro, the ints neednum and nownum, a groupId string, and lists of admins and group members.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class NavTwoInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public int currentPage;
		public int pageSize;
		public int totalPage;
		public int rows;
		public List<RecruBean> recru;
	}

	public static class RecruBean {
		public String rid;
		public String name;
		public String intro;
		public int neednum;
		public int nownum;
		public String groupId;
		public List<AdminBean> admin;
		public List<Group> groups;

	}

	/**
	 * Group and AdminBean declare the same four strings yet are separate types, so a list of one
	 * cannot be assigned to the other.
	 */
	public static class Group {
		public String uname;
		public String images;
		public String position;
		public String u_honor;
	}

	public static class AdminBean {
		public String uname;
		public String images;
		public String position;
		public String u_honor;
	}
}
