/*
 * Reply envelope whose body entries carry four paging ints and a list of report objects.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;
import java.util.List;

public class MyInterpretationReportList {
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
	 * isPlay starts false on every new object until it is set; id, no, bh and time are all
	 * strings.
	 */
	public static class ObjsBean {
		//播放状态
		public boolean isPlay;
		public String id;
		public String no;
		public String bh;
		public String time;
		 // 0 解读中， 1 已完成 ， 2 拒绝 3 次异常
		public int status;
		//解读图片url
		public ArrayList<String> imgs;
		//解读音频url
		public ArrayList<String> videos;
	}
}
