/*
 * Reply envelope whose body entries carry totalPage, an isPermitted int and a list of posts, each
 * with its author in a nested UserBean.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;
import java.util.List;

public class NotesInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public int totalPage;
		public int isPermitted;
		public List<ClassPostListBean> classPostList;
	}

	/**
	 * Counts, the ordering value px, isTop and status are all ints; img and imgDetail are two
	 * separate string lists.
	 */
	public static class ClassPostListBean {
		public int zanNum;
		public int commentNum;
		public String addTime;
		public int px;
		public UserBean user;
		public String context;
		public int isTop;
		public int readnum;
		public int classPostId;
		public int status;
		public ArrayList<String> img;
		public ArrayList<String> imgDetail;
	}

	public static class UserBean {
		public int userId;
		public String trueName;
		public String userName;
		public String img;
	}
}
