/*
 * Reply envelope whose body entries describe one item: an int id, a title, an author, text
 * context, and video url and cover image strings.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class MyCourseDetailInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public int id;
		public String context;
		public String getAuthor_title;
		public String author;
		public String title;
		public String videoUrl;
		public String videoImg;
	}
}
