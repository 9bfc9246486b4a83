/*
 * Pairs a package name with a message; both are set through the constructor but stay public and
 * can be changed later.
 */
package com.torlelio.yydj.info;

public class NotificationInfo {
	public String packageName;
	public String msg;

	public NotificationInfo(String packageName, String msg) {
		super();
		this.packageName = packageName;
		this.msg = msg;
	}
}
