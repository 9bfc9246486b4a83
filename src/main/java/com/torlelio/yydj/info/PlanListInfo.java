/*
 * Reply envelope whose body entries carry four paging ints and objs, a list of tasks.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PlanListInfo {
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
	 * task_status is an int here, while MoreTaskInfo.ObjsBean keeps the same name as a string;
	 * reply uses this file's own ReplyBean with an int trid.
	 */
	public static class ObjsBean {
		public int tid;
		public String name;
		public String endTime;
		public String context;
		public int finish;
		public int type;
		public int task_status;
		public List<ReplyBean> reply;
	}

	public static class ReplyBean {
		public String context;
		public String addTime;
		public String img;
		public int trid;
	}
}
