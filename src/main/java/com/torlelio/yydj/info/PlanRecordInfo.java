/*
 * Reply envelope whose body entries hold a task's text in contexnt, its name, an int tid and an
 * ops list.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PlanRecordInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String contexnt;
		public String name;
		public int tid;
		public List<OpsBean> ops;
	}

	/**
	 * Has the same five fields and types as PlanDetailInfo2.AnswerBean.
	 */
	public static class OpsBean {
		public int pxs;
		//图片地址
		public String opUrls;
		//序号标识
		public String onos;
		//序号
		public int anid;
		//文字内容
		public String vals;
	}
}
