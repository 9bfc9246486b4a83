/*
 * Holds a status, a message and a single body string instead of a list.
 */
package com.torlelio.yydj.info;

public class NewAddressInfo {
     public String status;
     public String msg;
	public String body;
}
