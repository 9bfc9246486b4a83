package com.torlelio.yydj.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.Waitpay2GelleryAdapter;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.OrderDescriptionActivity;
import com.torlelio.yydj.ui.order.OrderGoodsActivity;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.widgets.fancycoverflow.FancyCoverFlow;

/**
 * 待评价订单一行：包裹图片、订单号、金额、去评价
 */
public class WaitCommentHolder extends BaseViewHolder<WaitPayInfo.Objs> {

    private final Context context;

    public WaitCommentHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.waitpay2_item2);
        this.context = context;
    }

    @Override
    public void setData(final WaitPayInfo.Objs obj) {
        LinearLayout container = $(R.id.waitpay2_sub_container);
        container.removeAllViews();
        // 每个包裹一行图片画廊，点图片看订单详情
        if (obj.packages != null) {
            for (int i = 0; i < obj.packages.size(); i++) {
                View subOrderView = View.inflate(context, R.layout.waitpay_item, null);
                ((TextView) subOrderView.findViewById(R.id.waitpay2_item1_orderId)).setText("包裹号：" + obj.packages.get(i).shipCode);
                FancyCoverFlow gallery = (FancyCoverFlow) subOrderView.findViewById(R.id.waitpay2_image_gellery);
                gallery.setSpacing(24);
                gallery.setAdapter(new Waitpay2GelleryAdapter(context, obj.packages.get(i).goodsImg));
                gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        showOrder(obj);
                    }
                });
                container.addView(subOrderView);
            }
        }
        ((TextView) $(R.id.waitpay2_item2_orderId)).setText("订单编号：" + obj.yun_order_no);
        ((TextView) $(R.id.waitpay2_price)).setText("￥" + MoneyUtil.formatPriceByString(obj.total_price));
        $(R.id.look_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrder(obj);
            }
        });
        $(R.id.waitpay_item1_ko).setVisibility(View.INVISIBLE);
        Button ok = $(R.id.waitpay_item1_ok);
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

    private void showOrder(WaitPayInfo.Objs obj) {
        Intent intent = new Intent(context, OrderDescriptionActivity.class);
        intent.putExtra("order_id", "" + obj.yun_order_no);
        intent.putExtra("order_status", "order_evaluate");
        context.startActivity(intent);
    }
}
