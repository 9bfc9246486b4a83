/*
 * Cancel button of GroupSignActivity2's pay dialog. It closes the dialog and asks the activity to
 * show its abandon prompt, working the same way as ConfirmPayCancelListener.
 */
package com.torlelio.yydj.ui.group;

import android.view.View;

import com.torlelio.yydj.utils.ConfirmDialog2;

/**
 * 取消支付：询问是否放弃报名
 */
class PayCancelClickListener implements View.OnClickListener {
    private final GroupSignActivity2 activity;
    private final ConfirmDialog2 dialog;

    PayCancelClickListener(GroupSignActivity2 activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showAbandonDialog();
    }
}
