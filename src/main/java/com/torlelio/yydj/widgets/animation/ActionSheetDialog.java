/*
 * Builds a full-width dialog docked at the bottom of the screen, entirely in code: a white list of
 * the given strings above a separate cancel bar. A tap on a list row is only forwarded to the
 * OnOperItemClickL set by setOnOperItemClickL and leaves the dialog open, so the caller decides
 * when to dismiss. The cancel bar and taps outside the dialog close it.
 */
package com.torlelio.yydj.widgets.animation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 底部弹出的选项菜单：一列选项加“取消”；点选项回调 OnOperItemClickL（由调用方关闭对话框）
 */
public class ActionSheetDialog extends Dialog {

    /**
     * The same array backs the list adapter, so a position from the callback indexes getItems().
     */
    private final String[] items;
    private OnOperItemClickL onOperItemClickL;

    /**
     * @param animateView 弹出时一起做动画的 View，可为 null
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
        // This must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The density is truncated to an int. For example, 2.75 becomes 2, so the 10dp padding
        // comes out as 20 px.
        int dp = (int) context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(10 * dp, 10 * dp, 10 * dp, 10 * dp);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The platform simple_list_item_1 row is a TextView, so it is reused and only
                // recentred and recoloured.
                TextView tv = (TextView) super.getView(position, convertView, parent);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#303030"));
                return tv;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at tap time, so it can be set after the dialog is built.
                // With none set, taps do nothing.
                if (onOperItemClickL != null) onOperItemClickL.onOperItemClick(parent, view, position, id);
            }
        });
        root.addView(listView);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(16);
        cancel.setTextColor(Color.parseColor("#303030"));
        cancel.setBackgroundColor(Color.WHITE);
        // The cancel bar is 45dp tall and sits 8dp below the list.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 45 * dp);
        lp.topMargin = 8 * dp;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, lp);
        setContentView(root);
        Window window = getWindow();
        // A transparent window background lets the padded root show only its own white blocks. The
        // bottom gravity and MATCH_PARENT width dock the sheet across the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    public String[] getItems() {
        return items;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }
}
