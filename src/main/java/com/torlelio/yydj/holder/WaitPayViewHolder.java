package com.torlelio.yydj.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torlelio.yydj.info.order.WaitPayInfo;

/**
 * 待发货订单一行：包裹图片、订单号、金额（没有操作按钮）
 */
public class WaitPayViewHolder extends OrderViewHolder {

    public WaitPayViewHolder(ViewGroup parent, Context context) {
        super(parent, context, "order_pay");
    }

    @Override
    protected void bindButton(Button ok, WaitPayInfo.Objs obj) {
        ok.setVisibility(View.GONE);
    }
}
