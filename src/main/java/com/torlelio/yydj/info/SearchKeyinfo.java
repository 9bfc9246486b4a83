/*
 * Holds status, message, version strings and a list of Body items, each pairing question text with
 * its fdId string.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SearchKeyinfo {

	public String status;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION;
	public String msg;
	public String IOS_VERSION_CODE;
	public String ANDROID_VERSION;
	public List<Body> body;

	public class Body {

		public String question;
		public String fdId;
	}
}
