/*
 * Reply envelope whose body entries hold an int cid, an image string and chance, which is kept as
 * text.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class LearnInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public int cid;
		public String img;
		public String chance;
	}
}
