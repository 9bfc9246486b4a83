/*
 * Click handler for confirming abandonment: it dismisses the dialog first and then finishes the
 * sign-up activity, so the dialog is closed before its host goes away.
 */
package com.torlelio.yydj.ui.group;

import android.view.View;

import com.torlelio.yydj.utils.ConfirmDialog2;

/**
 * 确认放弃报名：关闭页面
 */
class AbandonConfirmClickListener implements View.OnClickListener {
    private final GroupSignActivity2 activity;
    private final ConfirmDialog2 dialog;

    AbandonConfirmClickListener(GroupSignActivity2 activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
