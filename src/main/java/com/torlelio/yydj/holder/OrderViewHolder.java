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
import com.torlelio.yydj.adapter.ImageGridAdapter;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.OrderDescriptionActivity;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.widgets.fancycoverflow.FancyCoverFlow;

/**
 * 订单列表一行（waitpay2_item2）：每个包裹一行商品图片画廊、订单号、金额；
 * 点图片或“查看详情”打开订单详情（orderStatus 为详情页的订单状态），右下按钮由子类决定
 */
public abstract class OrderViewHolder extends BaseViewHolder<WaitPayInfo.Objs> {

    protected final Context context;
    private final String orderStatus;

    protected OrderViewHolder(ViewGroup parent, Context context, String orderStatus) {
        super(parent, R.layout.waitpay2_item2);
        this.context = context;
        this.orderStatus = orderStatus;
    }

    /** 设置右下按钮；不用时隐藏 */
    protected abstract void bindButton(Button ok, WaitPayInfo.Objs obj);

    @Override
    public void setData(final WaitPayInfo.Objs obj) {
        LinearLayout container = $(R.id.waitpay2_sub_container);
        container.removeAllViews();
        if (obj.packages != null) {
            for (int i = 0; i < obj.packages.size(); i++) {
                View subOrderView = View.inflate(context, R.layout.waitpay_item, null);
                ((TextView) subOrderView.findViewById(R.id.waitpay2_item1_orderId)).setText("包裹号：" + obj.packages.get(i).shipCode);
                FancyCoverFlow gallery = (FancyCoverFlow) subOrderView.findViewById(R.id.waitpay2_image_gellery);
                gallery.setSpacing(24);
                gallery.setAdapter(new ImageGridAdapter(context, obj.packages.get(i).goodsImg));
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
        bindButton((Button) $(R.id.waitpay_item1_ok), obj);
    }

    protected void showOrder(WaitPayInfo.Objs obj) {
        Intent intent = new Intent(context, OrderDescriptionActivity.class);
        intent.putExtra("order_id", "" + obj.yun_order_no);
        intent.putExtra("order_status", orderStatus);
        context.startActivity(intent);
    }
}
