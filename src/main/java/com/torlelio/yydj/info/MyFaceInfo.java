/*
 * Holds status, message, four version strings and a list of Body entries. Each entry has user id,
 * names, image, share URL, a long unReadNum, and int signStatus and needUserInfo values; Body is a
 * non-static inner class.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

/**
 * 我的
 */
public class MyFaceInfo {
public String status;
public String msg;
public String IOS_VERSION_CODE;
public String IOS_VERSION;
public String ANDROID_VERSION_CODE;
public String ANDROID_VERSION;
public ArrayList<Body> body;
public class Body
{
	public String user_img;
	public long uid;
	public String trueName;
	public String username;
	public String from;
	public String shareUrl;
	public long unReadNum;
    public int signStatus;
	public int needUserInfo;
}

}
