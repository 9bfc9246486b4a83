/*
 * Returns the version name by delegating to VersionUtil.getName, so both give the same value.
 */
package com.torlelio.yydj.utils;

import android.content.Context;

/** 应用版本名（同 VersionUtil） */
public class AppInfoUtil {

    public static String getVersionName(Context context) {
        return VersionUtil.getName(context);
    }
}
