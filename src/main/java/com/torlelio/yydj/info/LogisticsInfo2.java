/*
 * Holds status, message, version strings and a list of Body entries, each a long ofId with an info
 * string.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class LogisticsInfo2 {
	public String status;
	public String msg;
	public String IOS_VERSION_CODE;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String ANDROID_VERSION;
	public List<Body> body;
public class Body
{
	public long ofId;
	public String info;
}
}
