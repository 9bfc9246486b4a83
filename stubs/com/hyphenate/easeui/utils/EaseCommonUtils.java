// Stands in for the Easemob UI kit (easeui), which comes with the chat SDK that cannot be had here: network check, top activity, contact initial letter.
package com.hyphenate.easeui.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

public class EaseCommonUtils {
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) return "";
        return tasks.get(0).topActivity.getClassName();
    }

    /** Sets the letter the contact list groups by: the nick's (or name's) first letter, "#" if not a letter. */
    public static void setUserInitialLetter(EaseUser user) {
        String name = user.getNick();
        // A Chinese first character gives '#' here; the kit maps it to its pinyin initial.
        char c = name == null || name.isEmpty() ? '#' : Character.toUpperCase(name.trim().isEmpty() ? '#' : name.trim().charAt(0));
        user.setInitialLetter(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#");
    }
}
