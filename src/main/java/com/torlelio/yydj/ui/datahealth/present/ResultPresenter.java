/*
 * Shows a recorded value in a simple dialog. Posting through the handler lets showValue be called
 * from any thread, provided the handler runs on the main looper.
 */
package com.torlelio.yydj.ui.datahealth.present;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

/**
 * 计划记录的结果值：点击记录项时弹窗显示该值
 */
public class ResultPresenter {

    private final Context context;
    private final Handler handler;

    public ResultPresenter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void showValue(final String value) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle("记录结果")
                        .setMessage(value == null ? "" : value)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });
    }
}
