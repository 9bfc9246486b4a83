/*
 * Holds a list of Body entries, each a search word with Metes items pairing a long mid with mName;
 * both are non-static inner classes.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class HotWordInfo {
public String status;
public String msg;
public List<Body> body;
public String aNDROID_VERSION;
public String iOS_VERSION;
 public class Body
 {
	 public String searchWord;
	 public List<Metes> metes;
	
 }
 public class Metes
 {
	 public long mid;
	 public String mName;
	
 }
}
