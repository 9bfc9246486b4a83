/*
 * Lists the goods in the first body entry of an OrderConfirmationInfo, one row per cart item with
 * name, formatted price, quantity and picture. Rows whose buy type is 买就送 also show a second block
 * with the first gift's name and picture, and other rows hide that block. Each bind sets a
 * placeholder drawable before handing a picture address to ImageUtil.show4. Rows are recycled
 * through a ViewHolder cached in the tag.
 */
package com.torlelio.yydj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.OrderConfirmationInfo;
import com.torlelio.yydj.ui.shopping.OrderDetailsActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.OtherUtils;

import java.util.List;

/**
 * 确认订单
 */
public class OrderDetailsAdapter extends BaseAdapter {
    /**
     * The activity is used as the context for inflating rows.
     */
    OrderDetailsActivity context;
    // 组合购物车
    List<OrderConfirmationInfo.GoodsCart> goodsCart;
    OrderConfirmationInfo info;

    public OrderDetailsAdapter(OrderDetailsActivity context, OrderConfirmationInfo info) {
        this.info = info;
        this.context = context;
        // body needs at least one entry and goodsCart must be non-null, because getCount reads its
        // size without a null check.
        goodsCart = info.body.get(0).goodsCart;
    }

    @Override
    public int getCount() {
        return goodsCart.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsCart.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderConfirmationInfo.GoodsCart goodinfo = goodsCart.get(position);

        if (convertView == null) {
            // Inflated with the activity context only when no recycled row is passed in.
            convertView = View.inflate(context, R.layout.item_order_detail, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(convertView);

        // 买就送
        if (goodinfo.buyType.equals("买就送")) {
            // The gift block is shown or hidden on every bind, since a recycled row may come from
            // the other kind of item. A gift row needs at least one goodsSet entry.
            holder.item2.setVisibility(View.VISIBLE);
            // Only the first gift in goodsSet is displayed.
            String giftName = goodinfo.goodsSet.get(0).aliverydName;


            // The placeholder is set before ImageUtil.show4, so a recycled row's old gift picture
            // is replaced at once.
            String giftImg2 = goodinfo.goodsSet.get(0).img;
            holder.tvTitle2.setText(giftName);

            // 加载默认图片
            holder.ivgoodsPicture2.setImageResource(R.drawable.shangpinkuang);
            // 加载图片
            ImageUtil.show4(giftImg2, holder.ivgoodsPicture2);

        } else {
            // Hiding the block keeps a recycled gift row from showing stale gift data.
            holder.item2.setVisibility(View.GONE);
        }
        // 商品名称
        holder.tvTitle.setText(goodinfo.goodsName);
        // 商品价格
        String price = OtherUtils.formatPrice(goodinfo.price);
        // The price goes through OtherUtils.formatPrice and then gets a yuan sign and a space in
        // front.
        holder.tvPrice.setText("￥ " + price);

        // 商品数量
        holder.tvNum.setText("x" + goodinfo.count);

        // 商品图片
        String giftImg = goodinfo.goodsImg;
        // 加载默认图片
        holder.ivgoodsPicture.setImageResource(R.drawable.shangpinkuang);
        // 加载图片
        ImageUtil.show4(giftImg, holder.ivgoodsPicture);


        // The goods picture also gets the placeholder first, for the same reason as the gift
        // picture.
        return convertView;
    }


    /**
     * Holds every view of one row. Gift views are included even for rows that hide the gift block.
     */
    static class ViewHolder {

        //商品名称
        public TextView tvTitle;
        //商品价格
        public TextView tvPrice;
        //商品图片
        public ImageView ivgoodsPicture;
        //商品数量
        public TextView tvNum;
        //赠品名称
        public TextView tvTitle2;
        //赠品图片
        public ImageView ivgoodsPicture2;
        //赠品数量
        public TextView tvNum2;
        /**
         * Container of the gift block, toggled between VISIBLE and GONE by getView.
         */
        RelativeLayout item2;

        public ViewHolder(View itemView) {
            //商品名称
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            //商品价格
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            //商品图片
            ivgoodsPicture = (ImageView) itemView.findViewById(R.id.im_order);
            //商品数量
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            //赠品名称
            tvTitle2 = (TextView) itemView.findViewById(R.id.tv_title2);
            //赠品图片
            ivgoodsPicture2 = (ImageView) itemView.findViewById(R.id.im_order2);
            //赠品数量
            tvNum2 = (TextView) itemView.findViewById(R.id.tv_num2);

            // The whole gift block is looked up once here, so getView can hide it without touching
            // its children.
            item2 = (RelativeLayout) itemView.findViewById(R.id.rl_item2);

        }

        /**
         * 获取指定的ViewHolder.设置getTag() holder局部的.
         *
         * @param convertView
         * @return
         */
        public static ViewHolder getViewHolder(View convertView) {
            // Returns the cached holder, or builds and tags one the first time a row is bound.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }

    }
}
