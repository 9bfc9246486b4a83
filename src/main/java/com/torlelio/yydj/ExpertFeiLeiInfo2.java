/*
 * Data holder for a server reply: status, message, app version strings per platform, and a list of
 * titled entries with images.
 */
package com.torlelio.yydj;

import java.util.List;

public class ExpertFeiLeiInfo2 {

	public String status;
	public String msg;
	public String ANDROID_VERSION_CODE;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public int uid;
		public String title;
		public String body_img;
		public String trueName;
	}
}
