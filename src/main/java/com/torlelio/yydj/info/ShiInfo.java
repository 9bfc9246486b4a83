/*
 * Middle level of the area tree, between a ShengInfo parent and its list of QuInfo children.
 */
package com.torlelio.yydj.info;

import java.util.ArrayList;

/**
 * 市的信息
 */
public class ShiInfo {
    public ArrayList<QuInfo> childs;
    public long id;
    public String areaName;
    public long level;
    public long parentId;
}
