package com.torlelio.yydj.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.OrderGoodsActivity;

/**
 * 待评价订单一行：包裹图片、订单号、金额、去评价
 */
public class WaitCommentHolder extends OrderViewHolder {

    public WaitCommentHolder(ViewGroup parent, Context context) {
        super(parent, context, "order_evaluate");
    }

    @Override
    protected void bindButton(Button ok, final WaitPayInfo.Objs obj) {
        ok.setVisibility(View.VISIBLE);
        ok.setText("去评价");
        // 打开订单的商品列表逐个评价，opId 作为 ofid 传入
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderGoodsActivity.class);
                intent.putExtra("order_id", "" + obj.yun_order_no);
                intent.putExtra("order_status", "order_evaluate");
                intent.putExtra("ofid", "" + obj.opId);
                context.startActivity(intent);
            }
        });
    }
}
