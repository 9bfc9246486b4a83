/*
 * Lists the packages of an order's first body element for evaluation. Each package row is rebuilt
 * with one child per good, and each child has a visible "评价" button. That button opens
 * CommentEditActivity with the order's ofid and the good's id, image and spec info. The ofid comes
 * from the constructor and is shared by every button. The ViewHolder caches the goods container in
 * the row's tag, and the parcel label is never written, so it keeps the layout's default text.
 */
package com.torlelio.yydj.adapter.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.OrderDescriptionInfo2;
import com.torlelio.yydj.ui.goodsdetail.CommentEditActivity;
import com.torlelio.yydj.utils.ImageUtil;

import java.util.ArrayList;

public class OrderGoodsListAdpter extends BaseAdapter {
	/**
	 * Replaced in the constructor by the first body element's packageList, which may be null.
	 */
	private ArrayList<OrderDescriptionInfo2.PackageList> allPackages = new ArrayList<OrderDescriptionInfo2.PackageList>();
	private OrderDescriptionInfo2 orderDescriptionInfo;
	private Activity context;
	private String ofid;

	/**
	 * ofid is stored once here and later read by every evaluate button's click handler.
	 */
	public OrderGoodsListAdpter(Activity context, OrderDescriptionInfo2 orderDescriptionInfo, String ofid) {
		this.context = context;
		this.ofid = ofid;
		this.orderDescriptionInfo = orderDescriptionInfo;
		// body must be non-empty; get(0) throws otherwise.
		this.allPackages = orderDescriptionInfo.body.get(0).packageList;
	}

	@Override
	public int getCount() {
		// A null package list yields zero rows.
		return allPackages == null ? 0 : allPackages.size();
	}

	@Override
	public OrderDescriptionInfo2.PackageList getItem(int position) {
		return allPackages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OrderDescriptionInfo2.PackageList packageInfo = allPackages.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_order_description_list, null);
		}
		ViewHolder holder = ViewHolder.getViewHolder(convertView);

		// Clears goods left over from the package that last used this recycled row before adding
		// the current ones.
		holder.ll_goods.removeAllViews();
		// For example, a package with three goods produces three child views stacked in ll_goods.
		for (int i = 0; i < packageInfo.goodsList.size(); i++) {
			final OrderDescriptionInfo2.GoodsList goodInfo = packageInfo.goodsList.get(i);

			View child = View.inflate(context, R.layout.item_order_description_list_item, null);

			ImageView im_order = (ImageView) child.findViewById(R.id.im_order);
			TextView tv_title = (TextView) child.findViewById(R.id.tv_title);
			TextView tv_norms = (TextView) child.findViewById(R.id.tv_norms);
			TextView tv_price = (TextView) child.findViewById(R.id.tv_price);
			TextView tv_num = (TextView) child.findViewById(R.id.tv_num);
			ImageUtil.show4(goodInfo.good_img, im_order);

			// The per-good layout contains this button; the code makes it visible and sets its
			// "评价" label for every good, so every child shows it.
			Button waitpay_item1_ok = (Button) child.findViewById(R.id.waitpay_item1_ok);
			waitpay_item1_ok.setVisibility(View.VISIBLE);
			waitpay_item1_ok.setText("评价");

			waitpay_item1_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CommentEditActivity.class);
					// The outer-instance qualifier reads the adapter's ofid field from inside the
					// anonymous listener.
					intent.putExtra("ofid", OrderGoodsListAdpter.this.ofid);
					intent.putExtra("goodsId", "" + goodInfo.goodId);
					// Prefixing "" makes the extras Strings, so a null good_img or goodId becomes
					// the text "null".
					intent.putExtra("imageUrl", "" + goodInfo.good_img);
					// spec_info is passed as-is under "evaluatesGoodsSpec".
					intent.putExtra("evaluatesGoodsSpec", goodInfo.spec_info);
					context.startActivity(intent);
				}
			});

			tv_title.setText(goodInfo.goodName);
			tv_price.setText("￥ " + goodInfo.goods_price);
			tv_num.setText("X" + goodInfo.count);

			// Each child is added in goodsList order, so the on-screen order matches the list.
			holder.ll_goods.addView(child);
		}
		return convertView;
	}

	/**
	 * Holds the two views looked up once per inflated row; getView only uses ll_goods.
	 */
	public static class ViewHolder {

		TextView parcel_num;
		LinearLayout ll_goods;

		private ViewHolder(View convertView) {

			parcel_num = (TextView) convertView.findViewById(R.id.parcel_num);
			ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
		}

		public static ViewHolder getViewHolder(View convertView) {
			// A tag already present means this view was inflated and bound before.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
