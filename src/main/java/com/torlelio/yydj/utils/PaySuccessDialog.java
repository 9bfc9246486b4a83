/*
 * Builds in code and shows at once a dialog for a successful report-reading payment, with a
 * message and two buttons. The buttons are public so the page adds its own listeners. Those
 * listeners call close(clickHome) to notify the callback, and call dismiss to hide the dialog;
 * close does not hide it by itself.
 */
package com.torlelio.yydj.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 报告解读支付成功：返回首页 / 查看解读进度（点击由页面监听），close 时通知 PaySuccessCallback
 */
public class PaySuccessDialog {

    public interface PaySuccessCallback {
        /**
         * clickHome is whatever the page passes to close, by convention true for the home button.
         */
        void onClose(boolean clickHome);
    }

    private final Dialog dialog;
    /**
     * No click listeners are set here; without ones added by the page, the buttons do nothing.
     */
    public final Button homeButton, readButton;
    private PaySuccessCallback callback;

    /** num：本次支付的解读份数 */
    public PaySuccessDialog(Context context, int num) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Padding is 16dp converted to pixels, so the spacing looks the same on every screen
        // density.
        int pad = DensityUtils.dp2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(context);
        message.setText("支付成功，共" + num + "份报告待解读");
        message.setGravity(Gravity.CENTER);
        layout.addView(message);
        homeButton = new Button(context);
        homeButton.setText("返回首页");
        layout.addView(homeButton);
        readButton = new Button(context);
        readButton.setText("查看解读进度");
        layout.addView(readButton);
        dialog = new Dialog(context);
        dialog.setContentView(layout);
        // Back and outside taps cannot close it, so the dialog stays until dismiss is called.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void setCallback(PaySuccessCallback callback) {
        this.callback = callback;
    }

    /**
     * Only notifies the callback, and does nothing when none is set; the dialog remains visible
     * until dismiss.
     */
    public void close(boolean clickHome) {
        if (callback != null) {
            callback.onClose(clickHome);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
