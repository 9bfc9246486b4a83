package com.torlelio.yydj.utils;

import android.content.Context;

/** 确认弹窗（同 ConfirmDialog2） */
public class ConfirmDialog extends ConfirmDialog2 {

    public ConfirmDialog(Context context, String message) {
        super(context, message);
    }

    /** 控件在构造时已取好，这里无须再取 */
    public void initView() {
    }
}
