package com.torlelio.yydj.utils;

/** 页面切换动画，同 ActivityUtils */
public class ActivityTransition extends ActivityUtils {
}
