package com.torlelio.yydj.utils;

import android.content.Context;

/**
 * 加载中弹窗（LoadingDialog）：create 每次给新的实例，show/dismiss 控制显示
 */
public class LoadingDialog2 {

    private final LoadingDialog dialog;

    private LoadingDialog2(Context context) {
        dialog = LoadingDialog.getLoading(context);
    }

    public static LoadingDialog2 create(Context context) {
        return new LoadingDialog2(context);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** 返回键能否关掉 */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
