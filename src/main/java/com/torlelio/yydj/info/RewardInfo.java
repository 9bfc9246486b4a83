/*
 * Holds a list of Body entries, each with four string fields, prepay_id, sgStr, nStr and
 * timeStamp; the time stamp is also kept as text.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class RewardInfo {

	public String status;
	public String msg;
	public ArrayList<Body> body;
	
	public class Body {
		public String prepay_id;
		public String sgStr;
		public String nStr;
		public String timeStamp;
	}
}
