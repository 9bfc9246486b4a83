/*
 * Shows the orders waiting for receipt confirmation in a list, one row per order, with a nested
 * view for each of the order's packages. The adapter reads the first body entry of the WaitPayInfo
 * it is given and shows that entry's objs. getView gets a cached ViewHolder for the row, clears
 * the package container and inflates a new view for each package on every bind. A package's
 * confirm button goes through receiving, which asks for confirmation, posts to the server and, on
 * status "1", makes the owning WaitConfirmActivity reload from page 1. Other clicks open the order
 * detail or logistics screens, using the order's yun_order_no or opId.
 */
package com.torlelio.yydj.adapter.order;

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
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.LogisticsActivity2;
import com.torlelio.yydj.ui.order.OrderDescriptionActivity;
import com.torlelio.yydj.ui.order.WaitConfirmActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.widgets.fancycoverflow.FancyCoverFlow;

import java.util.ArrayList;
import java.util.List;

public class WaitConfirmAdapter extends BaseAdapter {
	WaitConfirmActivity mActivity;
	WaitPayInfo waitPayInfo;
	ArrayList<WaitPayInfo.Objs> objs;

	public WaitConfirmAdapter(WaitConfirmActivity mActivity, WaitPayInfo waitPayInfo) {
		this.mActivity = mActivity;
		this.waitPayInfo = waitPayInfo;
		// Only body.get(0) is read, so body must hold at least one entry; objs itself may be null,
		// and getCount treats that as an empty list.
		objs = waitPayInfo.body.get(0).objs;
	}

	@Override
	public int getCount() {
		// A null objs gives 0 rows, so getItem and getView are never called for it.
		return objs==null?0:objs.size();
	}

	@Override
	public WaitPayInfo.Objs getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not order identities, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WaitPayInfo.Objs obj = objs.get(position);
		if (convertView == null) {
			convertView = View.inflate(App.gainContext(), R.layout.waitpay2_item2, null);
		}


		// The holder is kept in the row's tag, so its findViewById lookups run once per inflated
		// row, not once per bind.
		ViewHolder holder = ViewHolder.getViewHolder(convertView);

		// ************************设置子订单数据************************

		// 清除复用视图中的旧子订单
		holder.waitpay2_sub_container.removeAllViews();



		// Package views are rebuilt on every bind, which is why the container is emptied first;
		// without that, a reused row would keep the previous order's packages.
		if (obj.packages != null && obj.packages.size() > 0) {



			for (int i = 0; i < obj.packages.size(); i++) {
				final WaitPayInfo.Packages packages = obj.packages.get(i);
				// Each package view is newly inflated with the activity context and never
				// recycled, so binding a row costs more as its package count grows.
				View subOrderView = View.inflate(mActivity, R.layout.waitpay_item, null);


				TextView waitpay2_item1_orderId = (TextView) subOrderView.findViewById(R.id.waitpay2_item1_orderId);
				FancyCoverFlow imageGellery = (FancyCoverFlow) subOrderView .findViewById(R.id.waitpay2_image_gellery);
				//显示按钮
				((LinearLayout) subOrderView.findViewById(R.id.ll_show_bnt_sub)).setVisibility(View.VISIBLE);
				Button left = (Button) subOrderView.findViewById(R.id.left);
				final Button right = (Button) subOrderView.findViewById(R.id.right);
				//包裹状态为50时隐藏确认收货按钮
				if (packages.packageStatus==50){
					// Status 50 hides the confirm-receipt button with INVISIBLE, which keeps its
					// layout space; every other status shows it.
					right.setVisibility(View.INVISIBLE);
				}else{
					right.setVisibility(View.VISIBLE);
				}
				right.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Confirmation is per package, keyed by gpId; each listener captures its
						// own final packages reference from this loop pass.
						receiving(packages.gpId);
					}
				});

				// 商品图片
				List<String> imageUrls = packages.goodsImg;
				initImageGellery(imageUrls, imageGellery);

				// 包裹号
				waitpay2_item1_orderId.setText("包裹号："+packages.shipCode);

				// Tapping any image in any package opens the detail of the whole order; the tapped
				// position is ignored.
				imageGellery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent();
						intent.setClass(mActivity, OrderDescriptionActivity.class);
						intent.putExtra("order_id",""+obj.yun_order_no);
						intent.putExtra("order_status","order_shipping");
						mActivity.startActivity(intent);
					}
				});

				holder.waitpay2_sub_container.addView(subOrderView);
			}

		}

		// ************************设置子订单数据************************

		LogUtils.e("订单编号=",obj.yun_order_no);
		// 订单编号
		holder.waitpay2_item2_orderId.setText("订单编号："+obj.yun_order_no);
		// 总价
		holder.waitpay2_price .setText("￥"+MoneyUtil.formatPriceByString(obj.total_price));
		
		holder.look_order.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mActivity, OrderDescriptionActivity.class);
				intent.putExtra("order_id",""+obj.yun_order_no);
				intent.putExtra("order_status","order_shipping");
				mActivity.startActivity(intent);
				
			}
		});
		
		// Listeners are set again on every bind, so a reused row always acts on the order now
		// shown; this button opens logistics with opId passed as "ofId".
		holder.waitpay_item1_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(mActivity, LogisticsActivity2.class);
				intent.putExtra("ofId", obj.opId+"");
				mActivity.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Styles the package's image strip (faded, greyscale and half-size unselected items, 24
	 * spacing, no rotation) and then sets an ImageGridAdapter over the package's image URLs.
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
	 * 确定收货
	 */
	public void receiving(String gpId) {
		LogUtils.e("msg", "确认收货了");
		LogUtils.e("ID＝＝＝＝＝", gpId);
		final String url="http://shop.example/json/receiving.htm?gpId="+gpId;
		LogUtils.e("确认收货url", url);
		// The request is sent only from the dialog's OK button; cancel just closes the dialog.
		final MyDialog dialog=new MyDialog(mActivity, "您确认收货吗？");
		dialog.show();
		dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// The dialog closes right after the post is issued, without waiting for the reply. On
		// status "1" the callback sets currentPage to 1 before initHttp so the list reloads from
		// the first page, then calls setNum. Any other status shows the server's msg as a toast,
		// and a reply that can't be parsed is only logged.
		dialog.btnOK.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				HttpHelperPost.post(url, mActivity, new HttpHelperPost.OnResultListener() {
					
					@Override
					public void getResult(String result) {
						LogUtils.e("确认收货result", result);
						SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
						if (info==null) {
							LogUtils.e("Json封装失败", "确认收货Json");
						}else{
							if (info.status.equals("1")) {
								//刷新列表
								mActivity.currentPage =1;
								mActivity. initHttp();
								mActivity.setNum();
							}else{
								ToastUtils.showL(mActivity, info.msg);
							}
						}
					}
				});
				dialog.dismiss();
			}
		});

	}
	
	
	
	
	
	

	public static class ViewHolder {
		TextView waitpay2_item2_orderId; // 订单编号
		TextView waitpay2_price; // 总价
		Button waitpay_item1_ko;
		Button waitpay_item1_ok;
		LinearLayout waitpay2_sub_container; // 子订单容器
		RelativeLayout look_order;
		TextView tv_promise;
		LinearLayout ll_show_bnt;

		/**
		 * The constructor is private, so holders come only from getViewHolder; the fixed button
		 * setup below therefore runs once per inflated row.
		 */
		private ViewHolder(View convertView) {
			waitpay2_item2_orderId = (TextView) convertView.findViewById(R.id.waitpay2_item2_orderId);
			waitpay2_price = (TextView) convertView.findViewById(R.id.waitpay2_price);
			waitpay_item1_ko = (Button) convertView.findViewById(R.id.waitpay_item1_ko);
			waitpay_item1_ok = (Button) convertView.findViewById(R.id.waitpay_item1_ok);
			waitpay2_sub_container = (LinearLayout) convertView.findViewById(R.id.waitpay2_sub_container);
			look_order = (RelativeLayout) convertView.findViewById(R.id.look_order);
			tv_promise = (TextView) convertView.findViewById(R.id.tv_promise);
			ll_show_bnt = (LinearLayout) convertView.findViewById(R.id.ll_show_bnt);

			waitpay_item1_ok.setText("查看物流");
			waitpay_item1_ok.setVisibility(View.VISIBLE);
			waitpay_item1_ko.setText("");

			waitpay_item1_ko.setVisibility(View.INVISIBLE);

		}

		public static ViewHolder getViewHolder(View convertView) {
			// Assumes the row's tag is either empty or a ViewHolder; the first call creates the
			// holder and stores it, and later calls return it.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
