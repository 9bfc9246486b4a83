/*
 * Reply envelope whose body entries carry four paging ints and objs. Each obj is a record with
 * text, an image, times, the ints type and trid, and an answer list.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PlanDetailInfo2 {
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

	public static class ObjsBean {
		public String context;
		public String img;
		public String addTime;
		public int type;
		public String time;
		public int trid;
		public List<AnswerBean> answer;
	}

	/**
	 * Each answer keeps anid and pxs as ints, but opUrls, vals and onos as single strings.
	 */
	public static class AnswerBean {
		public int anid;
		public String opUrls;
		public String vals;
		public String onos;
		public int pxs;
	}
}
