/*
 * Reply envelope with no typed body: body is List<?>, so its elements need casting before use.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class PostInfo {
	public String status;
	public String msg;
	public String ANDROID_VERSION;
	public String IOS_VERSION;
	public String ANDROID_VERSION_CODE;
	public String IOS_VERSION_CODE;
	public List<?> body;
}
