/*
 * Reply envelope whose body entries carry four paging ints and a schedule list.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class ManagerNoteInfo {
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
		public List<ScheduleListBean> scheduleList;
	}

	/**
	 * Each schedule entry holds the ints isFinish, sid and type, text fields including two
	 * separate times and an audio string, and a list of image strings.
	 */
	public static class ScheduleListBean {
		public int isFinish;
		public int sid;
		public int type;
		public String msg;
		public String time1;
		public String content;
		public String audio;
		public String userImg;
		public String time2;
		public List<String> imgList;
	}
}
