/*
 * Empty-cart placeholder that hands the context, a null and the fixed "cart is empty" text to
 * EmptyAdapter.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torlelio.yydj.ui.adapter.EmptyAdapter;

/**
 * 购物车还是空的 的空列表提示
 */
public class ShoppingCarAdapterNull extends EmptyAdapter {

    public ShoppingCarAdapterNull(Context context) {
        super(context, null, "购物车还是空的");
    }

}
