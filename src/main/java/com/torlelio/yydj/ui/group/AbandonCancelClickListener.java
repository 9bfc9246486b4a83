/*
 * Click handler for the dialog's keep option: it closes the dialog and reopens the payment
 * confirmation on the sign-up page, so the user goes back to paying instead of leaving.
 */
package com.torlelio.yydj.ui.group;

import android.view.View;

import com.torlelio.yydj.utils.ConfirmDialog2;

/**
 * 不放弃报名：回到确认支付
 */
class AbandonCancelClickListener implements View.OnClickListener {
    private final GroupSignActivity2 activity;
    private final ConfirmDialog2 dialog;

    AbandonCancelClickListener(GroupSignActivity2 activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.showPayConfirm();
    }
}
