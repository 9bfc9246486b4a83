/*
 * Response wrapper with status, message, two platform version strings and a body list, each a
 * plain get and set.
 */
package com.torlelio.yydj.info.vote;

import java.util.List;

public class PublicBean {
	private String ANDROID_VERSION;

	private String IOS_VERSION;

	/**
	 * The wildcard list type lets the setter accept any list; elements read back come out as
	 * Object.
	 */
	private List<?> body;

	private String msg;

	private String status;

	public void setIOS_VERSION(String IOS_VERSION) {
		this.IOS_VERSION = IOS_VERSION;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setANDROID_VERSION(String ANDROID_VERSION) {
		this.ANDROID_VERSION = ANDROID_VERSION;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setBody(List<?> body) {
		this.body = body;
	}

	public String getIOS_VERSION() {
		return this.IOS_VERSION;
	}

	public String getStatus() {
		return this.status;
	}

	public String getANDROID_VERSION() {
		return this.ANDROID_VERSION;
	}

	public String getMsg() {
		return this.msg;
	}

	public List<?> getBody() {
		return this.body;
	}
}
