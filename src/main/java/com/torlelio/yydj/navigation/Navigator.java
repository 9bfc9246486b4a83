/*
 * Static entry points that play the forward slide when a screen opens and the backward slide when
 * it closes, both done by AnimUtil.
 */
package com.torlelio.yydj.navigation;

import android.app.Activity;

import com.torlelio.yydj.anim.AnimUtil;

/**
 * 界面切换动画：打开新界面向前滑入，关闭时向后滑出
 */
public class Navigator {

    public static void animateOpen(Activity activity) {
        AnimUtil.forward(activity);
    }

    public static void animateClose(Activity activity) {
        AnimUtil.back(activity);
    }
}
