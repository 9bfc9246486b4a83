/*
 * Holds status, message, two version strings and a list of Body entries. Each entry has user id,
 * names, image and remark, plus the long counters artcleNum, follow, noticeOther and noticeMe.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class MainPageInfo {
	public String status;
	public String msg;
public String iOS_VERSION;
public String aNDROID_VERSION;
public ArrayList<Body> body;
public class Body
{
	public long uid;
	public long artcleNum;
	public long follow;
	public String user_img;
	public String userName;
	public String remark;
	public long noticeOther;
	public long noticeMe;
	public String trueName;
}
}
