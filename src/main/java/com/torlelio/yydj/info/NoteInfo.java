/*
 * Reply envelope whose body entries list items with an int cid and name, size, time and download
 * url strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class NoteInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public int cid;
		public String name;
		public String size;
		public String addTime;
		public String downloadUrl;
	}
}
