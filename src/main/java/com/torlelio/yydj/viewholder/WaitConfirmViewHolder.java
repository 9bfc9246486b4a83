package com.torlelio.yydj.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torlelio.yydj.holder.OrderViewHolder;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.LogisticsActivity2;

/**
 * 待收货订单一行：包裹图片、订单号、金额、查看物流
 */
public class WaitConfirmViewHolder extends OrderViewHolder {

    public WaitConfirmViewHolder(ViewGroup parent, Context context) {
        super(parent, context, "order_shipping");
    }

    @Override
    protected void bindButton(Button ok, final WaitPayInfo.Objs obj) {
        ok.setVisibility(View.VISIBLE);
        ok.setText("查看物流");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LogisticsActivity2.class);
                intent.putExtra("ofId", obj.opId + "");
                context.startActivity(intent);
            }
        });
    }
}
