/*
 * Holds status, message, four version strings and a list of BodyBean records. Each record has an
 * int uid, names, role, image, int counters such as unReadNum and points, and coponNum kept as a
 * String.
 */
package com.torlelio.yydj.info;

import java.util.List;

/**
 * 用户数据相关
 */
public class MyUserInfo {
	public String status;
	public String msg;
	public String IOS_VERSION_CODE;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String ANDROID_VERSION;
	public List<BodyBean> body;

	public static class BodyBean {

		public int uid;
		public String trueName;
		public String username;
		public String role;
		public String from;
		public String coponNum;
		public String user_img;
		public int unReadNum;
		public int needUserInfo;
		public int points;
	}
}
