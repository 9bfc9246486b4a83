/*
 * Cancel button of GroupSignActivity3's give-up dialog. Declining to give up closes that dialog
 * and reopens the pay confirmation, so the two dialogs alternate until one of them is confirmed.
 */
package com.torlelio.yydj.ui.group;

import android.view.View;

import com.torlelio.yydj.utils.ConfirmDialog2;

/**
 * 不放弃报名：回到确认支付
 */
class GiveUpCancelListener implements View.OnClickListener {
    private final GroupSignActivity3 activity;
    private final ConfirmDialog2 dialog;

    GiveUpCancelListener(GroupSignActivity3 activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.confirmPay();
    }
}
