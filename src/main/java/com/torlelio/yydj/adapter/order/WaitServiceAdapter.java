/*
 * Binds a list of orders, read from the first body entry of a WaitPayInfo, to list rows that each
 * show the order number, total price, one nested view per package and a set of action buttons.
 * getView reuses recycled rows through ViewHolder, which keeps the row's child views in the row's
 * tag. It then rebuilds the package views from scratch on each bind. Each package view gets its
 * own cover-flow gallery, set up by initImageGellery. Clicking a gallery item or the details area
 * opens OrderDescriptionActivity for the whole order, while the two remaining buttons only write
 * the order number to the log.
 */
package com.torlelio.yydj.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.ImageGridAdapter;
import com.torlelio.yydj.App;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.OrderDescriptionActivity;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.widgets.fancycoverflow.FancyCoverFlow;

import java.util.ArrayList;
import java.util.List;

public class WaitServiceAdapter extends BaseAdapter {

    Activity mActivity;
    ArrayList<WaitPayInfo.Objs> objs;
    WaitPayInfo waitPayInfo;

    /**
     * Only the first body entry is read, so body must be non-null and non-empty when the adapter
     * is built; its objs list may be null, which getCount treats as zero rows.
     */
    public WaitServiceAdapter(Activity mActivity,WaitPayInfo waitPayInfo) {
        this.mActivity = mActivity;
        this.waitPayInfo = waitPayInfo;
        objs = waitPayInfo.body.get(0).objs;
    }

    @Override
    public int getCount() {
        return objs == null ? 0 : objs.size();
    }

    @Override
    public WaitPayInfo.Objs getItem(int position) {
        return objs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final WaitPayInfo.Objs obj = objs.get(position);
        if (convertView == null) {
            convertView = View.inflate(App.gainContext(),R.layout.waitpay2_item2,null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);
        // 子订单
        holder.waitpay2_sub_container.removeAllViews();
        if (obj.packages!=null&&obj.packages.size()>0) {
            for (int i = 0; i < obj.packages.size(); i++) {
                View subOrderView = View.inflate(mActivity, R.layout.waitpay_item,
                        null);
                TextView waitpay2_item1_orderId = (TextView) subOrderView
                        .findViewById(R.id.waitpay2_item1_orderId);
                FancyCoverFlow imageGellery = (FancyCoverFlow) subOrderView
                        .findViewById(R.id.waitpay2_image_gellery);
                List<String> imageUrls = obj.packages.get(i).goodsImg;
                initImageGellery(imageUrls, imageGellery);
                waitpay2_item1_orderId.setText("包裹号：" + obj.packages.get(i).shipCode);
                // The clicked item's position is not used, so every image in every package opens
                // the same screen, keyed by the parent order number rather than the package.
                imageGellery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, OrderDescriptionActivity.class);
                        // Concatenating with an empty string turns a null order number into the
                        // text "null" instead of passing null.
                        intent.putExtra("order_id", obj.yun_order_no+"");
                        intent.putExtra("order_status", "order_finish");
                        mActivity.startActivity(intent);
                    }
                });
                holder.waitpay2_sub_container.addView(subOrderView);
            }
        }
        // 合计价格
        holder.waitpay2_item2_orderId.setText("订单编号："+obj.yun_order_no);
        holder.waitpay2_price.setText("￥"+MoneyUtil.formatPriceByString(obj.total_price));
        /*
         * 订单上的按钮
         */
        // 查看详情
        holder.look_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("查看详情");
                Intent intent = new Intent();
                intent.setClass(mActivity, OrderDescriptionActivity.class);
                intent.putExtra("order_id", obj.yun_order_no+"");
                intent.putExtra("order_status", "order_finish");
                mActivity.startActivity(intent);
            }
        });
        // 申请售后
        holder.waitpay_item1_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only log the order number; neither starts a request or a screen.
                String gcmId = obj.yun_order_no;
                Log.e("退换货ID＝＝＝＝＝", gcmId);
            }
        });
        // 申请售后
        holder.waitpay_item1_ko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String gcmId = obj.yun_order_no;
                Log.e("申请售后＝＝＝＝＝", gcmId);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    public static class ViewHolder {
        TextView waitpay2_item2_orderId;
        TextView waitpay2_price;
        Button waitpay_item1_ko;
        Button waitpay_item1_ok;
        LinearLayout waitpay2_sub_container;
        RelativeLayout look_order;
        TextView tv_promise;
        private ViewHolder(View convertView) {
            waitpay2_item2_orderId = (TextView) convertView
                    .findViewById(R.id.waitpay2_item2_orderId);
            waitpay2_price = (TextView) convertView
                    .findViewById(R.id.waitpay2_price);
            waitpay_item1_ko = (Button) convertView
                    .findViewById(R.id.waitpay_item1_ko);
            waitpay_item1_ok = (Button) convertView
                    .findViewById(R.id.waitpay_item1_ok);
            waitpay2_sub_container = (LinearLayout) convertView
                    .findViewById(R.id.waitpay2_sub_container);
            look_order = (RelativeLayout) convertView
                    .findViewById(R.id.look_order);
            tv_promise = (TextView) convertView.findViewById(R.id.tv_promise);
            // Set once when the holder is created; because the holder stays in the row's tag,
            // recycled rows keep this label without it being set again.
            waitpay_item1_ok.setText("申请售后");
        }

        /**
         * The first call for a new row finds no tag, builds the holder and stores it on the row;
         * later calls on the same recycled row return that holder. The tag must not hold any other
         * object, or the cast fails.
         */
        public static ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

    private void initImageGellery(List<String> imageUrls2,
                                  FancyCoverFlow imageGellery) {
        /**
         * 以下参数需要参考屏幕大小、ITEM大小来决定
         */
        imageGellery.setUnselectedAlpha(0.7f);
        // Together with the alpha above, items away from the selection are drawn at zero
        // saturation and half scale, with no rotation and a spacing of 24.
        imageGellery.setUnselectedSaturation(0.0f);
        imageGellery.setUnselectedScale(0.5f);
        imageGellery.setSpacing(24);
        imageGellery.setMaxRotation(0);
        imageGellery.setScaleDownGravity(0.5f);
        imageGellery.setActionDistance(Integer.MAX_VALUE);

        // A fresh ImageGridAdapter per call keeps the gallery's images matched to the package
        // being bound.
        imageGellery
                .setAdapter(new ImageGridAdapter(mActivity, imageUrls2));
    }
}
