/*
 * Holds a list of Body entries, each with msg and addTime strings and long pid and type values.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class MyMessageInfo2 {

public String status;
public String msg;
public ArrayList<Body> body;
public class Body
{
	public String msg;
	public String addTime;
	public long pid;
	public long type;
}
}
