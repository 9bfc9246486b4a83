/*
 * Process-wide static selection state that any page can read or overwrite. Nothing in this class
 * ever resets it.
 */
package com.torlelio.yydj.ui.adapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面之间共用的选择状态：selectedMap 记每组规格选中的值（组序号 -> 值），count 记已上传完的图片数
 */
public class SpecValueMap {

    public static Map<Integer, String> selectedMap = new HashMap<Integer, String>();

    public static int count = 0;
}
