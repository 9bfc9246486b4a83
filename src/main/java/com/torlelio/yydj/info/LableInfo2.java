/*
 * Holds a list of Body groups, each with a title, a long select value and Val items carrying
 * mName, mid and a long checked value. The nested types are non-static inner classes.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class LableInfo2 {
	public String status;
	public String msg;
	public List<Body> body;
	public String 	IOS_VERSION_CODE;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
     public String ANDROID_VERSION;
	public class Body
	{
		public String title;
		public long select;
		public List<Val> val;
	}
 public class Val
 {
	 public String mName;
	 public long mid;
	 public long checked;
 }
}
