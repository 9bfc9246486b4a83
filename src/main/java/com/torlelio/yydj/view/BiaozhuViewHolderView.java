/*
 * Implements a ConvenientBanner page that shows one caption string as white text in a
 * bottom-centred TextView created once by createView and refilled by UpdateUI.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * 商品图片标注说明的翻页：每页显示一段说明文字
 */
public class BiaozhuViewHolderView implements Holder<String> {
    private TextView textView;

    @Override
    public View createView(Context context) {
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The 16 is in dp and is converted to pixels, so at a density of 2 each side gets 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        return textView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // A null caption shows as an empty page instead of the text left over from a reused page.
        textView.setText(data == null ? "" : data);
    }
}
