/*
 * Holds status, message and a list of LoginInfo entries, each carrying a long uid.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class LoginBody {
	public String status;
	public String msg;
	public ArrayList<LoginInfo> body;
	public class LoginInfo
	{
		public long uid;
	}
}
