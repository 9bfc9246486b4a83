/*
 * Click handler for the cancel button of GroupSignActivity3's pay-confirmation dialog. It closes
 * that dialog and passes control to the activity's give-up prompt, so cancelling payment always
 * leads to a second question.
 */
package com.torlelio.yydj.ui.group;

import android.view.View;

import com.torlelio.yydj.utils.ConfirmDialog2;

/**
 * 取消支付：询问是否放弃报名
 */
class ConfirmPayCancelListener implements View.OnClickListener {
    private final GroupSignActivity3 activity;
    private final ConfirmDialog2 dialog;

    ConfirmPayCancelListener(GroupSignActivity3 activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.confirmGiveUp();
    }
}
