/*
 * Reply envelope whose body entries carry four paging ints and a healthQuestion list.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class NutritionQuesitionInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public int currentPage;
		public int pageSize;
		public int totalPage;
		public int rows;
		public List<HealthQuestionBean> healthQuestion;
	}

	/**
	 * Each question keeps oid, eid, type and sendId as ints, and images, content and title as
	 * strings.
	 */
	public static class HealthQuestionBean {
		public String images;
		public int oid;
		public int eid;
		public String content;
		public String title;
		public int type;
		public int sendId;
	}
}
