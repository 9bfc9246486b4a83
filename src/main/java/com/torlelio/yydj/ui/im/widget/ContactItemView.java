/*
 * Builds a contact row by inflating a layout into this LinearLayout and filling its avatar and
 * name from XML attributes. It keeps the unread-count TextView so callers can change its number
 * and show or hide it later. setUnreadCount, showUnread and hideUnread all use the field that
 * initView assigns, so they only work after construction.
 */
package com.torlelio.yydj.ui.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;

/**
 * 联系人item控件
 */
public class ContactItemView extends LinearLayout {
    private TextView unreadCountView;

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ContactItemView(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // In the one-argument constructor attrs is null, so no XML values are read: name stays
        // null, the color falls back to #333333 and drawable is null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ContactItemView);
        String name = typedArray.getString(R.styleable.ContactItemView_contactItemName);
        int textColor = typedArray.getColor(R.styleable.ContactItemView_contactItemTextColor, Color.parseColor("#333333"));
        Drawable drawable = typedArray.getDrawable(R.styleable.ContactItemView_contactItemImage);
        // Every value is read before recycle, because the TypedArray must not be used once
        // recycled.
        typedArray.recycle();

        // Passing this as root attaches the inflated views as children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.em_widget_contact_item, this);
        ImageView imageView = (ImageView) findViewById(R.id.avatar);
        unreadCountView = (TextView) findViewById(R.id.unread_msg_number);
        TextView nameTextview = (TextView) findViewById(R.id.name);
        // With no image attribute, the avatar keeps whatever the layout itself set.
        if (drawable != null)
            imageView.setImageDrawable(drawable);

        nameTextview.setText(name);
        nameTextview.setTextColor(textColor);
    }

    /**
     * 设置未读消息数量
     * 
     * @param unreadCount
     */
    public void setUnreadCount(int unreadCount) {
        unreadCountView.setText(String.valueOf(unreadCount));
    }

    /**
     * 显示未读消息textview
     */
    public void showUnread() {
        unreadCountView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏未读消息
     */
    public void hideUnread() {
        // INVISIBLE keeps the badge's space in the layout, so the row does not shift when it
        // hides.
        unreadCountView.setVisibility(View.INVISIBLE);
    }
}
