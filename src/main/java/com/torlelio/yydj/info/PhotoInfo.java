/*
 * Reply envelope whose body entries pair an int trid with context, time and image strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PhotoInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		//图片id
		public int trid;
		public String context;
		public String addTime;
		public String img;
	}
}
