/*
 * Holds a list of Body entries, each with a long mid, an mName string and an int select value.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class Lableinfo {
	public String status;
	public String msg;
	public String aNDROID_VERSION;
	public String iOS_VERSION;
	public ArrayList<Body> body;
	public class Body
	{
		public long mid;
		public String mName;
		public int select;
	}
}
