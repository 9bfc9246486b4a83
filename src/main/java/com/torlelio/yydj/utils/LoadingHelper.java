package com.torlelio.yydj.utils;

import android.content.Context;

/** 加载中弹窗（LoadingDialog）的显示与关闭 */
public class LoadingHelper {

    private final LoadingDialog dialog;

    protected LoadingHelper(Context context) {
        dialog = LoadingDialog.getLoading(context);
    }

    /** 每次返回新的实例 */
    public static LoadingHelper getInstance(Context context) {
        return new LoadingHelper(context);
    }

    public void showLoading() {
        dialog.show();
    }

    public void hideLoading() {
        dialog.dismiss();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
