/*
 * Reply envelope whose body entries name the user and list teams; each team has an int tId, while
 * teamNum is kept as a string.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class MavinHomeInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String trueName;
		public String userImg;
		public String tjCode;
		public List<TeamBean> team;
	}

	public static class TeamBean {
		public String tName;
		public int tId;
		public String teamNum;
		public String intro;
	}
}
