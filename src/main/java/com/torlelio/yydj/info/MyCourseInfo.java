/*
 * Reply envelope whose body entries carry four paging ints and an objs list. Each object has the
 * ints id and paynum, and keeps its title, image and two time values as strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class MyCourseInfo {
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
		public int id;
		public String img;
		public int paynum;
		public String addTime;
		public String title;
		public String timeStr;
	}
}
