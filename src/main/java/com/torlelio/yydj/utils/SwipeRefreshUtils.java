package com.torlelio.yydj.utils;

/** 同 SwipeRefreshUtil */
public class SwipeRefreshUtils extends SwipeRefreshUtil {
}
