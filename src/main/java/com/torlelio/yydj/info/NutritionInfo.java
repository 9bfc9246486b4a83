/*
 * Reply envelope whose body entry mixes single blocks and lists: one mrtj and one kcyg object
 * beside the dykc and yykx lists, plus a version string.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class NutritionInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String version;
		public MrtjBean mrtj;
		public KcygBean kcyg;
		public List<DyKcBean> dykc;
		public List<YykxBean> yykx;
	}

	public static class DyKcBean {
		public String subId;
		public String img;
		public String title;
		public String title1;
	}

	public static class YykxBean {
		public String title;
		public String img;
		public String zy;
		public String path;
	}

	/**
	 * mrtj nests its user in an AUserBean through a_user; listen is the only int, while zan and
	 * videoTime stay strings.
	 */
	public static class MrtjBean {
		public String question;
		public String zan;
		public AUserBean a_user;
		public String img;
		public String title;
		public String path;
		public String  zy;
		public int listen;
		public String videoPath;
		public String videoTime;
	}

	public static class AUserBean {
		public String trueName;
		public String title;
		public String uid;
		public String remark;
		public String user_img;
	}

	/**
	 * kcyg holds only strings: title, image, context and zy.
	 */
	public static class KcygBean {
		public String title;
		public String img;
		public String context;
		public String zy;
	}
}
