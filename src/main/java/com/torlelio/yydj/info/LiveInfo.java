/*
 * Reply envelope listing live entries: clId, title, image and three time strings kept as text,
 * plus the int flags enter, liveStatus and ctype; the codes for enter and ctype are noted below.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class LiveInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public int clId;
		public String title;
		public String img;
		public String startTime;
		public String now;
		public String endTime;
		// 进入直播间是否是直播者，对直播间控制控件的权限控制，1是能够控制，0，是不能控制，普通观众。
		public int enter;
		public int liveStatus;
		// 0 普通人 现场 回放  1 管理员看回放
		public int ctype;
	}
}
