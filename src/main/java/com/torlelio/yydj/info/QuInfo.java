/*
 * One area entry with its own id, parentId, level and name; the leaf type listed by
 * ShiInfo.childs.
 */
package com.torlelio.yydj.info;

public class QuInfo {
	public long parentId;
	public long id;
	public String areaName;
	public long level;
}
