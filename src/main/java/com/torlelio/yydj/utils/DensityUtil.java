package com.torlelio.yydj.utils;

import android.content.Context;

/** dp 转 px（同 DensityUtils.dp2px） */
public class DensityUtil extends DensityUtils {

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
