/*
 * Holds search results in which each Body carries a list of Users, each with trueName, an image
 * link and a uid kept as a String.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class SearchResultExpertInfo {

	public String status;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION;
	public String msg;
	public String IOS_VERSION_CODE;
	public String ANDROID_VERSION;
	public List<Body> body;

	public class Body {
		public List<Users> users; 

	}
	public class Users {
		public String trueName;
		public String userImg;
		public String uid;
		
	}
}
