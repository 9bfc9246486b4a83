/*
 * Reply envelope whose body entries carry four paging ints and a list of photos, each an int pid
 * with a url string.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PhotoListInfo {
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
		public List<ListBean> list;
	}

	public static class ListBean {
		public int pid;
		public String url;
	}
}
