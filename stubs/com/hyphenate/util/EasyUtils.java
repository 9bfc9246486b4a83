// Stands in for the Hyphenate (Easemob) chat SDK, a service that cannot be had here: tells whether the task has only this one activity.
package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {
    public static boolean isSingleActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() || tasks.get(0).numActivities <= 1;
    }
}
