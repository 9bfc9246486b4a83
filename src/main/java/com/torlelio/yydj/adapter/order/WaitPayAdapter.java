/*
 * Shows one row per pending-payment order. Each row has a nested line for every package: its ship
 * code and a gallery of its goods images. Tapping an image, the "look" area or the pay button all
 * lead to showOrder, which opens OrderDescriptionActivity with the order number. Subclasses change
 * the right-hand button through bindOkButton and the status sent to the detail page through
 * orderStatus.
 */
package com.torlelio.yydj.adapter.order;

import android.app.Activity;
import android.content.Intent;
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
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.OrderDescriptionActivity;
import com.torlelio.yydj.ui.order.WaitPayActivity;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.widgets.fancycoverflow.FancyCoverFlow;

import java.util.List;

/**
 * 待付款订单列表
 */
public class WaitPayAdapter extends BaseAdapter {
	Activity mActivity;
	List<WaitPayInfo.Objs> objs;

	public WaitPayAdapter(Activity mActivity, List<WaitPayInfo.Objs> objs) {
		this.mActivity = mActivity;
		this.objs = objs;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WaitPayInfo.Objs obj = objs.get(position);
		if (convertView == null) {
			// Inflated without a parent; the ViewHolder is stored in the view's tag by
			// getViewHolder, so recycled rows skip findViewById.
			convertView = View.inflate(mActivity, R.layout.waitpay2_item2, null);
		}
		ViewHolder holder = ViewHolder.getViewHolder(convertView);
		// 每个包裹一行图片画廊，点图片看订单详情
		holder.waitpay2_sub_container.removeAllViews();
		if (obj.packages != null) {
			for (int i = 0; i < obj.packages.size(); i++) {
				View subOrderView = View.inflate(mActivity, R.layout.waitpay_item, null);
				TextView orderId = (TextView) subOrderView.findViewById(R.id.waitpay2_item1_orderId);
				FancyCoverFlow imageGellery = (FancyCoverFlow) subOrderView.findViewById(R.id.waitpay2_image_gellery);
				// Each package gets its own gallery and adapter; a row with three packages
				// inflates three sub-views on every bind.
				initImageGellery(obj.packages.get(i).goodsImg, imageGellery);
				orderId.setText("包裹号：" + obj.packages.get(i).shipCode);
				imageGellery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Every image in every package opens the same order; the tapped image and
						// package do not matter.
						showOrder(obj);
					}
				});
				holder.waitpay2_sub_container.addView(subOrderView);
			}
		}
		holder.waitpay2_item2_orderId.setText("订单编号：" + obj.yun_order_no);
		// The total_price string is formatted by MoneyUtil and prefixed with the yuan sign.
		holder.waitpay2_price.setText("￥" + MoneyUtil.formatPriceByString(obj.total_price));
		holder.look_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrder(obj);
			}
		});
		// Called through the overridable hook, so WaitSendAdapter can hide this button while
		// reusing the rest of the row.
		bindOkButton(holder.waitpay_item1_ok, obj);
		// The left button is always hidden in both lists; INVISIBLE keeps its space in the layout.
		holder.waitpay_item1_ko.setVisibility(View.INVISIBLE);
		return convertView;
	}

	/** 右边按钮：待付款为“去付款”（WaitSendAdapter 里隐藏） */
	protected void bindOkButton(Button ok, final WaitPayInfo.Objs obj) {
		ok.setText("去付款");
		// Visibility and listener are set again on every bind, because a recycled button may come
		// from a subclass row or an earlier order.
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 支付成功后 WaitPayActivity 用这个订单号打开支付结果页
				if (mActivity instanceof WaitPayActivity) {
					((WaitPayActivity) mActivity).orderIdString = obj.yun_order_no;
				}
				showOrder(obj);
			}
		});
	}

	/** 订单详情页的订单状态 */
	protected String orderStatus() {
		// Sent to the detail page as "order_status"; WaitSendAdapter returns "order_pay" instead.
		return "order_submit";
	}

	/** 打开订单详情 */
	private void showOrder(WaitPayInfo.Objs obj) {
		Intent intent = new Intent(mActivity, OrderDescriptionActivity.class);
		// Prefixing "" turns a null order number into "null" instead of failing.
		intent.putExtra("order_id", "" + obj.yun_order_no);
		intent.putExtra("order_status", orderStatus());
		mActivity.startActivity(intent);
	}

	private void initImageGellery(List<String> imageUrls, FancyCoverFlow imageGellery) {
		// These settings control how unselected images fade and shrink and how far apart images
		// sit; they are the same for every package gallery.
		imageGellery.setUnselectedAlpha(0.7f);
		imageGellery.setUnselectedSaturation(0.0f);
		imageGellery.setUnselectedScale(0.5f);
		imageGellery.setSpacing(24);
		imageGellery.setMaxRotation(0);
		imageGellery.setScaleDownGravity(0.5f);
		imageGellery.setActionDistance(Integer.MAX_VALUE);
		imageGellery.setAdapter(new ImageGridAdapter(mActivity, imageUrls));
	}

	public static class ViewHolder {
		TextView waitpay2_item2_orderId, waitpay2_price;
		Button waitpay_item1_ko, waitpay_item1_ok;
		LinearLayout waitpay2_sub_container;
		RelativeLayout look_order;

		private ViewHolder(View convertView) {
			waitpay2_item2_orderId = (TextView) convertView.findViewById(R.id.waitpay2_item2_orderId);
			waitpay2_price = (TextView) convertView.findViewById(R.id.waitpay2_price);
			waitpay_item1_ko = (Button) convertView.findViewById(R.id.waitpay_item1_ko);
			waitpay_item1_ok = (Button) convertView.findViewById(R.id.waitpay_item1_ok);
			waitpay2_sub_container = (LinearLayout) convertView.findViewById(R.id.waitpay2_sub_container);
			look_order = (RelativeLayout) convertView.findViewById(R.id.look_order);
		}

		public static ViewHolder getViewHolder(View convertView) {
			// The first bind creates and tags the holder, and later binds of the same view read it
			// back.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
