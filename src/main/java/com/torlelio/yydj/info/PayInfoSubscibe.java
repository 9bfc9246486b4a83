/*
 * Reply envelope whose body entries hold four strings, nStr, sgStr, timeStamp and prepay_id;
 * timeStamp is text, not a number.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PayInfoSubscibe {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String nStr;
		public String sgStr;
		public String timeStamp;
		public String prepay_id;
	}
}
