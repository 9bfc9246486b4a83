/*
 * Same reply envelope as the other info classes, but each body entry types task as List<?>, so its
 * elements carry no declared fields.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class HomeNoneInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public int hasMessage;
		public String userImg;
		public String trueName;
		public String tjCode;
		public List<?> task;
	}
}
