package com.torlelio.yydj.utils;

import android.content.Context;

/**
 * 加载中弹窗（LoadingDialog）：create/getInstance 每次给新的实例，show/dismiss 控制显示
 */
public class LoadingDialog2 {

    private final LoadingDialog dialog;

    private LoadingDialog2(Context context) {
        dialog = LoadingDialog.getLoading(context);
    }

    public static LoadingDialog2 create(Context context) {
        return new LoadingDialog2(context);
    }

    public static LoadingDialog2 getInstance(Context context) { return create(context); }
    public static LoadingDialog2 show(Context context) { return create(context); }
    public static LoadingDialog2 a(Context context) { return create(context); }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void showLoading() { show(); }
    public void a() { show(); }
    public void hideLoading() { dismiss(); }
    public void dismissLoading() { dismiss(); }
    public void b() { dismiss(); }

    /** 返回键能否关掉 */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setCanCancel(boolean cancelable) { setCancelable(cancelable); }
}
