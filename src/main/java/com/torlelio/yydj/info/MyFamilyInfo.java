/*
 * Reply envelope whose body entry holds the current user as myself and a family list with the same
 * four fields.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class MyFamilyInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public MyselfBean myself;
		public List<FamilyBean> family;
	}

	public static class MyselfBean {
		public int uid;
		public String images;
		public String name;
		public String relationBZ;
	}

	/**
	 * uid is a long here but an int in MyselfBean.
	 */
	public static class FamilyBean {
		public long uid;
		public String images;
		public String name;
		public String relationBZ;
	}
}
