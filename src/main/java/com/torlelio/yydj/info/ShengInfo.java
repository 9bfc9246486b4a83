/*
 * Top level of the area tree, holding ShiInfo children; its parentId is a String, unlike the long
 * parentId of ShiInfo and QuInfo.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

/**
 * 省的信息
 */
public class ShengInfo {
    public long id;
    public ArrayList<ShiInfo> childs;
    public String parentId;
    public String areaName;
    public long level;
}
