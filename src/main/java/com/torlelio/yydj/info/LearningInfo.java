/*
 * Reply envelope whose body entries keep every time, date and sign status as strings; only ttid is
 * numeric, and uid stays a string.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class LearningInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String name;
		public String trueName;
		public String dateTime;
		public String signStatus;
		public String startTime;
		public String endTime;
		public int ttid;
		public String user_img;
		public String uid;
	}
}
