/*
 * Reply envelope whose body entries pair a searchWord with a list of metes, each an mName string
 * and an int mid.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class MeteDateListinfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String searchWord;
		public List<MetesBean> metes;
	}

	public static class MetesBean {
		public String mName;
		public int mid;
	}
}
