/*
 * Stands in for a list's real adapter when there is nothing to show, always reporting one disabled
 * row with a hint text and, if given, an icon. The shorter constructors fill in the default hint
 * and no icon, and subclasses may pass their own hint.
 */
package com.torlelio.yydj.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;

/**
 * 列表没有数据时显示的一行提示（可带图标）
 */
public class EmptyAdapter extends BaseAdapter {

    protected Context context;
    private final Drawable icon;
    private final String hint;

    public EmptyAdapter(Context context) {
        this(context, null, "暂无数据");
    }

    public EmptyAdapter(Context context, Drawable icon) {
        this(context, icon, "暂无数据");
    }

    public EmptyAdapter(Context context, Drawable icon, String hint) {
        this.context = context;
        this.icon = icon;
        this.hint = hint;
    }

    @Override
    public int getCount() {
        // Always one row regardless of any data, so the hint is always visible.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled, so ListView does not treat the hint row as clickable or selectable.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_hint, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_empty_icon);
        // Visibility is set in both branches, so a reused view never keeps an icon from an earlier
        // bind.
        if (icon != null) {
            iv.setImageDrawable(icon);
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_empty_hint)).setText(hint);
        return convertView;
    }
}
