/*
 * Holds a status, a message, a list of body strings and four version strings, all null until
 * assigned.
 */
package com.torlelio.yydj.info;

import java.util.List;

public class GoodsCartNumInfo {
 public String status;
 public String msg;
 public List<String> body;
 public String aNDROID_VERSION;
 public String iOS_VERSION;
 public String iOS_VERSION_CODE;
 public String aNDROID_VERSION_CODE;
 
}
