package com.torlelio.yydj.utils;

/** 屏幕尺寸，同 DensityUtils */
public class DisplayUtil extends DensityUtils {
}
