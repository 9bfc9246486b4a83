/*
 * Keeps one shared list of open activities so a flow can close them together. Pages add
 * themselves, remove themselves when gone, and finishActivity or finishAll end them.
 */
package com.torlelio.yydj.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下一组流程中打开的 Activity，流程结束时一起关闭
 */
public class ActivityCollector {

    private static final ActivityCollector INSTANCE = new ActivityCollector();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        // Duplicate adds are ignored, so an activity is in the list at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Context context) {
        // Removal works by equals, so passing the activity itself removes it, and an object not in
        // the list changes nothing.
        activities.remove(context);
    }

    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy because matching entries are removed from the live list inside
        // it. Only an exact class match is finished; subclasses are not.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public void finishAll() {
        // Activities that are already finishing are skipped. The list is emptied afterwards in
        // every case.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
