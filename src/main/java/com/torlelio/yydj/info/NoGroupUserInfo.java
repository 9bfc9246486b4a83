/*
 * Reply envelope whose body entries hold only the user's image, name and tjCode, all as strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class NoGroupUserInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String userImg;
		public String trueName;
		public String tjCode;
	}
}
