/*
 * Reads this app's version name from the PackageManager.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/** 应用版本名 */
public class VersionUtil {

    public static String getName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Gives an empty string if the package isn't found.
            return "";
        }
    }
}
