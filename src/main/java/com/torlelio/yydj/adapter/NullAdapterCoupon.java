/*
 * Empty-list adapter that passes null and the no-coupons message to EmptyAdapter's constructor.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 暂无优惠券 的空列表提示
 */
public class NullAdapterCoupon extends EmptyAdapter {

    public NullAdapterCoupon(Context context) {
        super(context, null, "暂无优惠券");
    }

}
