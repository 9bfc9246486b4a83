/*
 * Holds a list of Body entries with a uid, int time values and token1; Body has no access
 * modifier, so only this package can name it.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class IsphoneInfo {
	public String status;
	public String msg;
	public ArrayList<Body> body;
	class Body
	{
		public int uid;
		public int cretime;
		public String token1;
		public int activeTime;
	}
}
