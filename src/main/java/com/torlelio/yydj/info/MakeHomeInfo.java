/*
 * Reply envelope whose body entry holds team and user names with lists of managers and purposes.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class MakeHomeInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String teamName;
		public String userImg;
		public String trueName;
		public List<ManagerBean> manager;
		public List<PurposeBean> purpose;
	}

	public static class ManagerBean {
		public String userImg;
		public String honor;
		public String trueName;
		public String desc;
		public String type;
	}

	/**
	 * Unlike HomeInfo.PuposeBean, which keeps sender and pId as strings, this class holds both as
	 * ints, so values need converting when moved between the two.
	 */
	public static class PurposeBean {
		public String uImg;
		public int zanNum;
		public String imageUrl;
		public int sender;
		public String honor;
		public int pId;
		public String time;
		public String content;
		public String trueName;
		public List<String> zanImgs;
	}
}
