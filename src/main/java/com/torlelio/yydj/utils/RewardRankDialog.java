/*
 * Builds in code a dialog that shows rank text above a fixed-height list of names, with a "关闭"
 * text at the bottom. Unlike PaySuccessDialog it is not shown until show() is called. The page
 * adds the close view's listener and calls dismiss.
 */
package com.torlelio.yydj.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 打赏成功：显示名次与打赏过的人，closeView 关闭（点击由页面监听）
 */
public class RewardRankDialog {

    private final Dialog dialog;
    /**
     * Public with no listener set here; unless the page adds one, tapping it does nothing.
     */
    public final TextView closeView;

    public RewardRankDialog(Context context, String rankText, List<String> names) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dp2px(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        TextView rankView = new TextView(context);
        rankView.setText(rankText);
        rankView.setGravity(Gravity.CENTER);
        layout.addView(rankView);
        ListView listView = new ListView(context);
        // The adapter works from the given list, so later changes to that list appear only after
        // the adapter is notified.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        // The list has a fixed height of 200dp, so long name lists scroll inside it instead of
        // stretching the dialog.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 200)));
        closeView = new TextView(context);
        closeView.setText("关闭");
        closeView.setGravity(Gravity.CENTER);
        // The top padding is half of pad, e.g. 8dp when pad is 16dp, which sits the text close to
        // the list.
        closeView.setPadding(pad, pad / 2, pad, 0);
        layout.addView(closeView);
        dialog = new Dialog(context);
        // Left cancelable by default, so back or an outside tap also closes it.
        dialog.setContentView(layout);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
