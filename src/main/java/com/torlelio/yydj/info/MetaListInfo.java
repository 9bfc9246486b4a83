/*
 * Groups four lists of names, values, units and show flags; each field starts as null.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

public class MetaListInfo {
	public ArrayList<String> nameList;
	public ArrayList<String> valueList;
  //单位集合
	public ArrayList<String> unitList;
	//是否显示
	public ArrayList<Boolean> isShow;
}
