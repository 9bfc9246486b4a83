/*
 * Reply envelope whose body entries carry sheet_scale and two lists, libr and libq. Their element
 * types have identical name and mid string fields but remain separate classes.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class LibSheetInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<BodyBean> body;

	public static class BodyBean {
		public String sheet_scale;
		public List<LibrBean> libr;
		public List<LibqBean> libq;
	}

	public static class LibrBean {
		public String name;
		public String mid;
	}

	public static class LibqBean {
		public String name;
		public String mid;
	}
}
