/*
 * Shows an image with text labels laid over it in a FrameLayout. The image view is added first and
 * always stays at index 0; setInfos removes every label after it and adds one TextView per
 * TagInfo, placed by that tag's margins.
 */
package com.torlelio.yydj.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.info.TagInfo;

import java.util.List;

/**
 * 带标签的图片：底图上按 TagInfo 的边距放置文字标签
 */
public class NiceItemView extends FrameLayout {

    private final ImageView backImage;

    public NiceItemView(Context context) {
        this(context, null);
    }

    public NiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backImage = new ImageView(context);
        addView(backImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBackImage() {
        return backImage;
    }

    public void setInfos(List<TagInfo> infos) {
        // Everything after index 0 is removed, which keeps the image; with no labels yet the count
        // is 0 and nothing is removed.
        removeViews(1, getChildCount() - 1);
        // A null list just clears the labels.
        if (infos == null) return;
        for (TagInfo info : infos) {
            TextView tag = new TextView(getContext());
            tag.setText(info.bname);
            tag.setTextColor(Color.WHITE);
            tag.setTextSize(12);
            tag.setBackgroundColor(0x88000000);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margins are used as pixels and place the label relative to the view's top-left
            // corner.
            lp.leftMargin = info.leftMargin;
            lp.topMargin = info.topMargin;
            lp.rightMargin = info.rightMargin;
            lp.bottomMargin = info.bottomMargin;
            addView(tag, lp);
        }
    }
}
