/*
 * Adapter for orders waiting for an evaluation; its rows come from the objs of the first body
 * element of a WaitPayInfo. For each order, getView rebuilds one sub-view per package, each with a
 * FancyCoverFlow gallery of goods images and the package's ship code. It then fills in the order
 * number and price and wires three click targets. Taps on the gallery and on the details area open
 * OrderDescriptionActivity in "order_evaluate" mode. The confirm button opens OrderGoodsActivity
 * with the order number and opId. The ViewHolder sets the two buttons' visibility and label once,
 * when it is created.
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
import com.torlelio.yydj.App;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.OrderDescriptionActivity;
import com.torlelio.yydj.ui.order.OrderGoodsActivity;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.widgets.fancycoverflow.FancyCoverFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价订单列表
 */
public class WaitCommentmAdapter extends BaseAdapter {
	/**
	 * Activity used to inflate package views and to start the detail and evaluation screens.
	 */
	Activity mActivity;
	WaitPayInfo waitPayInfo;
	/**
	 * Orders for display, taken from body index 0 in the constructor; may be null.
	 */
	ArrayList<WaitPayInfo.Objs> objs;

	public WaitCommentmAdapter(Activity mActivity, WaitPayInfo waitPayInfo) {
		this.mActivity = mActivity;
		this.waitPayInfo = waitPayInfo;
		// body must hold at least one element; get(0) throws otherwise.
		this.objs = waitPayInfo.body.get(0).objs;
	}

	@Override
	public int getCount() {
		// A null objs list shows as zero rows.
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
			// The row itself is inflated with the application context from App.gainContext(),
			// while package sub-views below use the activity.
			convertView = View.inflate(App.gainContext(), R.layout.waitpay2_item2, null);
		}
		ViewHolder holder = ViewHolder.getViewHolder(convertView);

		// Package views from the order that last used this recycled row are removed before
		// rebuilding.
		holder.waitpay2_sub_container.removeAllViews();
		// Orders with null or empty packages keep an empty container but still get their number,
		// price and buttons set below.
		if (obj.packages != null && obj.packages.size() > 0) {

			for (int i = 0; i < obj.packages.size(); i++) {
				// A new package view is inflated for each package; for example, two packages give
				// two stacked sub-views, each with its own gallery.
				View subOrderView = View.inflate(mActivity, R.layout.waitpay_item, null);
				TextView waitpay2_item1_orderId = (TextView) subOrderView.findViewById(R.id.waitpay2_item1_orderId);
				FancyCoverFlow imageGellery = (FancyCoverFlow) subOrderView.findViewById(R.id.waitpay2_image_gellery);

				List<String> imageUrls = obj.packages.get(i).goodsImg;
				// Each gallery gets its own ImageGridAdapter over that package's goodsImg list.
				initImageGellery(imageUrls, imageGellery);
				waitpay2_item1_orderId.setText("包裹号：" + obj.packages.get(i).shipCode);

				// The image tapped does not matter; any tap opens the whole order's detail in
				// evaluate mode.
				imageGellery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent();
						intent.setClass(mActivity, OrderDescriptionActivity.class);
						intent.putExtra("order_id", "" + obj.yun_order_no + "");
						intent.putExtra("order_status", "order_evaluate");
						mActivity.startActivity(intent);
					}
				});
				holder.waitpay2_sub_container.addView(subOrderView);
			}
		}

		// The texts set here are overwritten further down in this same method, so what the user
		// sees is "订单编号：" and the unformatted total_price.
		holder.waitpay2_item2_orderId.setText("订单号：" + obj.yun_order_no);
		holder.waitpay2_price.setText("￥" + MoneyUtil.formatPriceByString(obj.total_price));

		// setOnClickListener keeps a single listener, so the listener assigned further down
		// replaces this one before the row is shown.
		holder.look_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, OrderDescriptionActivity.class);
				intent.putExtra("order_id", "" + obj.yun_order_no + "");
				intent.putExtra("order_status", "order_submit");
				mActivity.startActivity(intent);
			}
		});
		// Logs the order number on every bind.
		LogUtils.e("订单编号=",obj.yun_order_no);
		
		holder.waitpay2_item2_orderId.setText("订单编号：" + obj.yun_order_no);
		holder.waitpay2_price.setText("￥" + obj.total_price);

		// This is the listener that stays on look_order; it opens the detail screen with status
		// "order_evaluate".
		holder.look_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("查看详情");
				Intent intent = new Intent();
				intent.setClass(mActivity, OrderDescriptionActivity.class);
				intent.putExtra("order_id", "" + obj.yun_order_no + "");
				intent.putExtra("order_status", "order_evaluate");
				mActivity.startActivity(intent);
			}
		});
		// Opens the goods screen for evaluation and passes the order number, status and opId as
		// "ofid"; opId is converted to a String by the "" prefix.
		holder.waitpay_item1_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String gcmId=obj.yun_order_no;
				LogUtils.e("评价ID＝＝＝＝＝",gcmId);
				Intent intent = new Intent();
				intent.putExtra("order_id", ""+obj.yun_order_no+"");
				intent.putExtra("order_status", "order_evaluate");
				intent.putExtra("ofid", "" + obj.opId);
				intent.setClass(mActivity, OrderGoodsActivity.class);
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 初始化 图片展示
	 * 
	 * @param imageUrls
	 */
	private void initImageGellery(List<String> imageUrls, FancyCoverFlow imageGellery) {
		imageGellery.setUnselectedAlpha(0.7f);
		imageGellery.setUnselectedSaturation(0.0f);
		imageGellery.setUnselectedScale(0.5f);
		imageGellery.setSpacing(24);
		imageGellery.setMaxRotation(0);
		imageGellery.setScaleDownGravity(0.5f);
		imageGellery.setActionDistance(Integer.MAX_VALUE);
		imageGellery.setAdapter(new ImageGridAdapter(mActivity, imageUrls));
	}

	/**
	 * Views looked up once per inflated row; the button setup in the constructor therefore runs
	 * only once per view, not on each bind.
	 */
	public static class ViewHolder {

		TextView waitpay2_item2_orderId, waitpay2_price; //订单号    价格
		Button waitpay_item1_ko, waitpay_item1_ok;
		LinearLayout waitpay2_sub_container;
		RelativeLayout look_order; //查看详情
		TextView tv_promise;
		
		
		private ViewHolder(View convertView) {
			waitpay2_item2_orderId = (TextView) convertView.findViewById(R.id.waitpay2_item2_orderId);
			waitpay2_price = (TextView) convertView.findViewById(R.id.waitpay2_price);
			waitpay_item1_ko = (Button) convertView.findViewById(R.id.waitpay_item1_ko);
			waitpay_item1_ok = (Button) convertView.findViewById(R.id.waitpay_item1_ok);
			waitpay2_sub_container = (LinearLayout) convertView.findViewById(R.id.waitpay2_sub_container);
			look_order = (RelativeLayout) convertView.findViewById(R.id.look_order);
			tv_promise=(TextView) convertView.findViewById(R.id.tv_promise);
			
			// Only the confirm button is shown, labelled "去评价". The other button is made
			// INVISIBLE, so it still takes up layout space.
			waitpay_item1_ok.setVisibility(View.VISIBLE);
			waitpay_item1_ok.setText("去评价");
			waitpay_item1_ko.setVisibility(View.INVISIBLE);
		}

		public static ViewHolder getViewHolder(View convertView) {
			// Returns the holder cached in the tag, creating and storing it the first time a view
			// is seen.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}

}
