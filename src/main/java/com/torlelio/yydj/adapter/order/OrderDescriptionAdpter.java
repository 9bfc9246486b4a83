/*
 * Lists the packages of one order, taken from the first body element of an OrderDescriptionInfo2.
 * Each list row shows a package label and gets one inflated child view per good in that package.
 * Tapping a good opens GoodsDetailActivity2 with that good's id. getCount, getItem and getView all
 * read the single allPackages list fixed in the constructor. The nested ViewHolder caches the
 * row's label and goods container in the view tag.
 */
package com.torlelio.yydj.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.OrderDescriptionInfo2;
import com.torlelio.yydj.ui.goodsdetail.GoodsDetailActivity2;
import com.torlelio.yydj.utils.ImageUtil;

import java.util.ArrayList;

public class OrderDescriptionAdpter extends BaseAdapter {
	/**
	 * The empty list placed here is replaced in the constructor, and that replacement can be null.
	 */
	private ArrayList<OrderDescriptionInfo2.PackageList> allPackages = new ArrayList<OrderDescriptionInfo2.PackageList>();
	private OrderDescriptionInfo2 orderDescriptionInfo;
	private Activity context;
	private String ofid;

	public OrderDescriptionAdpter(Activity context, OrderDescriptionInfo2 orderDescriptionInfo) {
		this.context = context;
		this.ofid = ofid;
		this.orderDescriptionInfo = orderDescriptionInfo;
		// Only body index 0 is read, so body must hold at least one element, otherwise get(0)
		// throws IndexOutOfBoundsException.
		this.allPackages = orderDescriptionInfo.body.get(0).packageList;
	}

	@Override
	public int getCount() {
		// A null packageList is shown as an empty list rather than failing.
		return allPackages == null ? 0 : allPackages.size();
	}

	@Override
	public OrderDescriptionInfo2.PackageList getItem(int position) {
		return allPackages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, because the packages carry no stable id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderDescriptionInfo2.PackageList packageInfo = allPackages.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order_description_list, null);
		}
		// The holder is created once per inflated row and is fetched from the tag on reuse.
		ViewHolder holder = ViewHolder.getViewHolder(convertView);

		// goods_from "2" and "3" get fixed labels, and every other value shows the shipCode.
		// goods_from must be non-null, because equals is called on it.
		if (packageInfo.goods_from.equals("2")) {
			holder.parcel_num.setText("代发");
		} else if (packageInfo.goods_from.equals("3")) {
			holder.parcel_num.setText("直邮");
		} else {
			holder.parcel_num.setText("" + packageInfo.shipCode);
		}

		// A recycled row still holds the previous package's goods, so they are cleared before
		// re-adding; without this, goods would pile up across scrolls.
		holder.ll_goods.removeAllViews();
		for (int i = 0; i < packageInfo.goodsList.size(); i++) {
			final OrderDescriptionInfo2.GoodsList goodInfo = packageInfo.goodsList.get(i);

			// Child rows are inflated fresh for every good on every bind and are not recycled.
			View child = View.inflate(context, R.layout.item_order_description_list_item, null);

			ImageView im_order = (ImageView) child.findViewById(R.id.im_order);
			TextView tv_title = (TextView) child.findViewById(R.id.tv_title);
			TextView tv_norms = (TextView) child.findViewById(R.id.tv_norms);
			TextView tv_price = (TextView) child.findViewById(R.id.tv_price);
			TextView tv_num = (TextView) child.findViewById(R.id.tv_num);
			// ImageUtil.show4 loads the good's image into the thumbnail.
			ImageUtil.show4(goodInfo.good_img, im_order);
			tv_title.setText(goodInfo.goodName);
			tv_price.setText("￥ " + goodInfo.goods_price);
			tv_num.setText("X" + goodInfo.count);

			// The listener captures the final goodInfo, so each child opens its own good.
			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GoodsDetailActivity2.class);
					// The goodId is passed as a String extra under "goodsId".
					intent.putExtra("goodsId", "" + goodInfo.goodId + "");
					context.startActivity(intent);
				}
			});

			holder.ll_goods.addView(child);
		}
		return convertView;
	}

	/**
	 * Caches the package label and the goods container for one inflated row.
	 */
	public static class ViewHolder {

		TextView parcel_num;
		LinearLayout ll_goods;

		private ViewHolder(View convertView) {

			parcel_num = (TextView) convertView.findViewById(R.id.parcel_num);
			ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
		}

		public static ViewHolder getViewHolder(View convertView) {
			// The tag set here is what lets later binds of the same view skip findViewById.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
