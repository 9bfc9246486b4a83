/*
 * Public-field response holder whose body list starts empty and holds this package's Body entries.
 */
package com.torlelio.yydj.info.vote;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票的返回的  bean
 */
public class VoteBean {
	public List<Body> body = new ArrayList<Body>() ;
	public String IOS_VERSION;
	public String ANDROID_VERSION;
	public String status;
	public String msg;
}
