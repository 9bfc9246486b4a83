/*
 * Binds an order awaiting payment. The base class fills the row, and this class turns its main
 * button into a pay action.
 */
package com.torlelio.yydj.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torlelio.yydj.holder.OrderViewHolder;
import com.torlelio.yydj.info.EventOrderId;
import com.torlelio.yydj.info.order.WaitPayInfo;

import de.greenrobot.event.EventBus;

/**
 * 待付款订单一行：包裹图片、订单号、金额、去付款。
 * 去付款时先把订单号发给页面（EventOrderId），支付成功后页面用它打开支付结果页
 */
public class WaitPayViewHolder extends OrderViewHolder {

    public WaitPayViewHolder(ViewGroup parent, Context context) {
        super(parent, context, "order_submit");
    }

    @Override
    protected void bindButton(Button ok, final WaitPayInfo.Objs obj) {
        ok.setVisibility(View.VISIBLE);
        ok.setText("去付款");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number is posted on EventBus before showOrder runs, so subscribers
                // have it before the base class handles the order.
                EventBus.getDefault().post(new EventOrderId(obj.yun_order_no));
                showOrder(obj);
            }
        });
    }
}
