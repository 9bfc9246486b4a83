/*
 * Holds status, message, two version strings and a list of Body entries, each pairing a list of
 * user strings with a numeric orderNo.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class RewardedInfo {

	public String status;
	public String msg;
	public String aNDROID_VERSION;
	public String iOS_VERSION;
	public ArrayList<Body> body;
	
	public class Body {
		public ArrayList<String> users;
		public long orderNo;
	}
}
