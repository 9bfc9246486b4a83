/*
 * Static helpers that pages call around navigation. They route page transitions to AnimUtil,
 * record and drop pages in the shared ActivityCollector, hide the keyboard through KeyboardUtils
 * and make the status bar translucent.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.torlelio.yydj.anim.AnimUtil;

/**
 * 页面切换动画、打开的页面记录、状态栏
 */
public class ActivityUtils {

    /** 打开新页面后的进入动画 */
    public static void forward(Context context) {
        // A context that is not an Activity, such as the application context, gets no animation.
        if (context instanceof Activity) {
            AnimUtil.forward((Activity) context);
        }
    }

    /** 关闭页面后的返回动画 */
    public static void back(Activity activity) {
        AnimUtil.back(activity);
    }

    public static void finish(Activity activity) {
        // The page is closed first, then AnimUtil.back runs, the same step that back() performs on
        // its own.
        activity.finish();
        AnimUtil.back(activity);
    }

    public static void addActivity(Activity activity) {
        ActivityCollector.getInstance().addActivity(activity);
    }

    public static void removeActivity(Activity activity) {
        // Goes through the collector's Context overload, which removes the page by equality.
        ActivityCollector.getInstance().removeActivity(activity);
    }

    /** 弹窗关闭后恢复窗口亮度 */
    public static void restoreBackground(Activity activity) {
        AnimUtil.light(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    /** 透明状态栏 */
    public static void setStatusBar(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat); older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
