/*
 * Holds status, message, version strings and a list of Body entries, each a long oflId with info
 * and time strings.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class LogisticsInfo {
	public String status;
	public String msg;
	public String IOS_VERSION_CODE;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String ANDROID_VERSION;
	public ArrayList<Body> body;
	public class Body
	{
		
		public long oflId;
		public String info;
		public String time;
	}
}
