/*
 * Confirm button of GroupSignActivity2's pay dialog. After the dialog closes, payRecruit runs only
 * when the activity reports WeChat as installed; otherwise a toast asks the user to install it and
 * nothing is ordered.
 */
package com.torlelio.yydj.ui.group;

import android.view.View;

import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 确认支付：装了微信则下单支付，否则提示
 */
class PayConfirmClickListener implements View.OnClickListener {
    private final GroupSignActivity2 activity;
    private final ConfirmDialog2 dialog;

    PayConfirmClickListener(GroupSignActivity2 activity, ConfirmDialog2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (activity.isWeixinInstalled()) {
            activity.payRecruit();
        } else {
            ToastUtils.show(activity, "请先安装微信");
        }
    }
}
