/*
 * Reply envelope whose body entries carry four paging ints and a list of task objects.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class MoreTaskInfo {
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
		public List<ObjsBean> objs;
	}

	/**
	 * reply holds TaskInfo.ReplyBean elements, not the ReplyBean declared in this class;
	 * task_status is a string here.
	 */
	public static class ObjsBean {
		public String context;
		public String name;
		public int tid;
		public String task_status;
		public List<TaskInfo.ReplyBean> reply;
	}

	public static class ReplyBean {
		public String context;
		public String addTime;
		public String img;
		public int trid;
	}
}
