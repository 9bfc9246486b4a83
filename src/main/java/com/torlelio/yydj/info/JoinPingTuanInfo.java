/*
 * Holds status, message, four version strings and a list of Body entries, each carrying a long
 * gbId; Body is a non-static inner class.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

/**
 * 参与拼团
 */
public class JoinPingTuanInfo {
public String status;
public String msg;
public ArrayList<Body> body;

public String aNDROID_VERSION;
public String iOS_VERSION;
public String iOS_VERSION_CODE;
public String aNDROID_VERSION_CODE;
public class Body
{
	public long gbId;
}
}
