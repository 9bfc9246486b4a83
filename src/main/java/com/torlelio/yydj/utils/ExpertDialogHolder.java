/*
 * Builds the success dialog's views in code, top to bottom: a close "×", the title, the message,
 * the two payment tips, a user list and two buttons. The fields are public so the page can set
 * text, visibility, the list's adapter and click listeners, then call show and dismiss.
 */
package com.torlelio.yydj.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 签约成功弹窗的控件：提示语、微信/F码提示、已签约用户头像列表、返回首页/关闭/进度查询（点击由页面监听）
 */
public class ExpertDialogHolder {

    public final Dialog dialog;
    /**
     * closeButton is a TextView, not a Button, but it takes click listeners the same way.
     */
    public final TextView messageText, wxTipView, codeTipView, closeButton;
    public final RecyclerView userListView;
    public final Button homeButton, progressButton;

    public ExpertDialogHolder(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        closeButton = new TextView(context);
        closeButton.setText("×");
        // A child added without params gets full width in a vertical LinearLayout, so END gravity
        // puts the "×" at the trailing edge.
        closeButton.setGravity(Gravity.END);
        layout.addView(closeButton);
        TextView title = new TextView(context);
        title.setText("签约成功");
        title.setGravity(Gravity.CENTER);
        layout.addView(title);
        messageText = new TextView(context);
        layout.addView(messageText);
        wxTipView = new TextView(context);
        // Both tips are added and visible; nothing in this class picks one of them.
        wxTipView.setText("已通过微信支付");
        layout.addView(wxTipView);
        codeTipView = new TextView(context);
        codeTipView.setText("已通过F码支付");
        layout.addView(codeTipView);
        userListView = new RecyclerView(context);
        // The list has a fixed height of 60dp. No LayoutManager or adapter is set here, and a
        // RecyclerView shows nothing until it has both.
        layout.addView(userListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 60)));
        homeButton = new Button(context);
        homeButton.setText("返回首页");
        layout.addView(homeButton);
        progressButton = new Button(context);
        progressButton.setText("进度查询");
        layout.addView(progressButton);
        // Uses the default Dialog theme and, unlike ConfirmDialog2, stays cancelable with the back
        // key.
        dialog = new Dialog(context);
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
