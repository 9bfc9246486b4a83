/*
 * Shows toasts so that only one is on screen at a time. Every show method cancels the toast held
 * in the shared static field before creating and storing a new one, so quick repeated calls
 * replace the old message instead of queuing it. All toasts use the application context.
 */
package com.torlelio.yydj.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast 工具：同一时刻只显示一个 Toast
 */
public class ToastUtils {

    /**
     * Holds the most recent toast for all callers; it is cleared only by cancel().
     */
    private static Toast toast;

    public static void show(Context context, CharSequence msg, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }

    public static void show(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showL(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /** 屏幕中间显示 */
    public static void showToastInScreenCenter(Context context, CharSequence msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        // Center gravity with zero offsets puts the toast in the middle of the screen instead of
        // at its default place.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** 带图标的 Toast（营养币、发布成功） */
    public static void showToastIncludeImage(Context context, CharSequence msg, int imageRes) {
        // The view is built with the application context, since it outlives any page.
        Context app = context.getApplicationContext();
        LinearLayout layout = new LinearLayout(app);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(app);
        image.setImageResource(imageRes);
        TextView text = new TextView(app);
        text.setText(msg);
        layout.addView(image);
        layout.addView(text);
        // The old toast is cancelled only after the new view is built and just before the new one
        // appears.
        if (toast != null) {
            toast.cancel();
        }
        // A custom view needs a bare Toast instead of makeText, with duration and gravity set by
        // hand.
        toast = new Toast(app);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Setting the field to null means the next show has nothing to cancel.
     */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
