/*
 * Binds a user's saved addresses to a list, masks phone and ID numbers, and lets each row be
 * picked, edited, deleted or made the default. The constructor takes the first body entry's
 * address list and builds checks, a map from position to whether that row is the default. The row
 * handlers update that map and the list in place and ask the server to apply each change. The
 * className string picks the mode: "BIANJI" makes a row tap open the editor, and any other value
 * returns the tapped address to the calling screen. "OrderConfirmActivity2" also hides the delete
 * button.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.AddressBean;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.shopping.AddressManageActivity;
import com.torlelio.yydj.ui.shopping.ReviseAddressActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MyDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressAdaper extends BaseAdapter {
	AddressManageActivity context;
	private String className;
	AddressBean addressBean;
	public ArrayList<AddressBean.AddressList> addressList;
	/**
	 * Keys are list positions 0..size-1, with true for the default row; changeToFalse and the
	 * delete handler both rely on the keys staying contiguous from 0.
	 */
	public HashMap<Integer, Boolean> checks = new HashMap<Integer, Boolean>();
	/**
	 * Stays false until the user taps a default marker; from then on getView draws markers from
	 * checks rather than from each item's server status.
	 */
	public boolean isClickRefresh = false;

	/**
	 * Current user id, read from preferences in the constructor and sent with the set-default
	 * request; it is 0 when none is stored.
	 */
	long uid = 0L;

	public AddressAdaper(AddressManageActivity context, AddressBean addressBean, String className) {
		this.context = context;
		this.className = className;
		uid = SpUtils.getLong("uid", 0, App.gainContext());

		this.addressBean = addressBean;
		// Only the first body entry is read; if its list is null, addressList stays null and
		// getCount reports 0 rows.
		if (addressBean.body.get(0).addressList != null) {
			addressList = addressBean.body.get(0).addressList;
			for (int i = 0; i < addressList.size(); i++) {
				// status 1 marks the server-side default address, so that row starts checked.
				if (addressList.get(i).status == 1) {
					checks.put(i, true);
				} else {
					checks.put(i, false);
				}
			}

		}
	}

	public AddressBean getAddressBean() {
		return addressBean;
	}

	/**
	 * Replaces only the bean; addressList and checks keep what the constructor built from the
	 * earlier bean.
	 */
	public void setAddressBean(AddressBean addressBean) {
		this.addressBean = addressBean;
	}

	@Override
	public int getCount() {
		return addressList == null ? 0 : addressList.size();
	}

	@Override
	public AddressBean.AddressList getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AddressBean.AddressList info = addressList.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_address, null);
		}

		ViewHolder holder = ViewHolder.getViewHolder(convertView);

		holder.tvName.setText(info.trueName);

		// Keeps the first 3 and last 4 characters with four stars between them, e.g. 12345678901
		// becomes 123****8901.
		if (TextUtils.isEmpty(info.mobile)) {
			holder.tvPhoneNum.setText("");
		} else {
			String noMobile = info.mobile.substring(0,3)+"****"+info.mobile.substring(info.mobile.length()-4, info.mobile.length());
			holder.tvPhoneNum.setText(noMobile);
		}

		String address;
		// The area name is prefixed only when the area and its name exist; otherwise only the
		// detail address is shown, and string concatenation shows a null detail as "null".
		if (info.area != null && info.area.areaName != null) {
			address = info.area.areaName + " " + info.addressInfo;
		} else {
			address = "" + info.addressInfo;
		}
		holder.tvAddress.setText(address);
		// Concatenating with "" turns a null IDCard into the text "null", which is why the check
		// below tests for that string as well as for empty.
		final String IDcard = ""+addressBean.body.get(0).addressList.get(position).IDCard;
		LogUtils.e("IDcard", IDcard);
		// 数据处理
		if (TextUtils.isEmpty(IDcard) || IDcard.equals("null") || IDcard.length() < 8) {
			holder.tv_idNum.setText("无");
		} else {
			LogUtils.e("IDcard", IDcard.substring(0, 6));
			LogUtils.e("IDcard", IDcard.substring(0, 6));
			String noIDcard = IDcard.substring(0, 6) + "********" + IDcard.substring(IDcard.length() - 4, IDcard.length());
			holder.tv_idNum.setText("身份证: " + noIDcard);
		}

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// In editing mode the row opens the editor. Otherwise the address fields are put
				// as strings on the caller's own intent, returned with RESULT_OK, and this screen
				// closes.
				if (className.equals("BIANJI")) {
					goEditor(info);
				} else {
					AddressBean.AddressList addres = getItem(position);
					Intent intent = context.getIntent();
					intent.putExtra("trueName", "" + addres.trueName);
					if (addres.area != null) {
						intent.putExtra("areaName", "" + addres.area.areaName);
					}
					intent.putExtra("addressInfo", "" + addres.addressInfo);
					intent.putExtra("userTel", "" + addres.mobile);
					intent.putExtra("userZip", "" + addres.userZip);
					intent.putExtra("status", "" + addres.status);
					intent.putExtra("addressId", "" + addres.addressId);
					intent.putExtra("IDcard", IDcard);
					context.setResult(Activity.RESULT_OK, intent);
					AddressAdaper.this.notifyDataSetChanged();
					context.finish();
					context.overridePendingTransition(R.anim.in_from_right2, R.anim.out_to_left2);
				}

			}
		});

		if (isClickRefresh) {// 点击了背景,用点击后的状态重新画
			// Positions beyond the map's size are skipped, leaving whatever marker the recycled
			// view already had.
			if (checks.size() > position) {
				if (checks.get(position)) {// 显示已被选中的
					holder.imXuanzhong.setImageResource(R.drawable.tiwen_dian);
				} else {// 显示未被选中的--无默认地址
					holder.imXuanzhong.setImageResource(R.drawable.dizhi_weixuanzhong);
				}
			}
		} else {
			if (info.status == 1) {
				holder.imXuanzhong.setImageResource(R.drawable.tiwen_dian);
			} else {
				holder.imXuanzhong.setImageResource(R.drawable.dizhi_weixuanzhong);
			}
		}

		holder.ll_xuanzhong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The marker is switched and redrawn locally before the request is sent; the
				// server reply is only logged, so the local state does not depend on it.
				changeToFalse(checks);
				checks.put(position, true);

				String addressId = "" + info.addressId;
				String url = "http://api.example/json/buyer/setDefaultAddress.htm?uid=" + uid + "&addressId=" + addressId;
				Log.e("设置默认地址url", url);
				isClickRefresh = true;
				AddressAdaper.this.notifyDataSetChanged();
				HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {

					@Override
					public void getResult(String result) {
						Log.e("设置默认地址结果", result);

					}
				});
			}
		});

		holder.llBianji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goEditor(info);
			}
		});

		if (className.equals("OrderConfirmActivity2")) {
			holder.llShanchu.setVisibility(View.GONE);
		} else {
			holder.llShanchu.setVisibility(View.VISIBLE);
		}

		holder.llShanchu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final MyDialog dialog = new MyDialog(context, "确认删除地址吗？");
				dialog.show();
				dialog.btnCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
				dialog.btnOK.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

						final String url = "http://api.example/json/buyer/address_del.htm?mulitId=" + info.addressId;
						Log.e("删除地址url", url);
						HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {

							@Override
							public void getResult(String result) {

								Log.e("删除地址的result", "" + result);

								SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
								if (info == null) {
									Log.e("删除地址的", "Json封装出错");
									return;
								} else {
									if (info.status.equals("1")) {// 成功

										// When the only remaining row is deleted, the screen
										// reloads from the server instead of editing the list
										// locally.
										if (addressList.size() <= 1) {// 只剩下一条
											ToastUtils.show(context, info.msg);
											context.initHttp();// 重新拉一次
										} else {

											ToastUtils.show(context, info.msg);
											// After the row is removed, each later position takes
											// the check value of the one after it, and the
											// now-unused last key is dropped. For example, with 3
											// rows, deleting position 1 copies key 2 into key 1
											// and removes key 2.
											addressList.remove(position);
											for (int i = position; i < addressList.size(); i++) {
												checks.put(i, Boolean.TRUE.equals(checks.get(i + 1)));
											}
											checks.remove(addressList.size());
											AddressAdaper.this.notifyDataSetChanged();
										}

									} else {
										Log.e("删除地址失败", info.msg);
										ToastUtils.show(context, info.msg);
									}
								}
							}
						});
					}
				});

			}
		});

		return convertView;
	}

	static class ViewHolder {

		public TextView tvName, tvPhoneNum, tvAddress, tv_idNum;
		public LinearLayout llBianji, llShanchu;// 编辑和删除
		public ImageView imXuanzhong;
		public LinearLayout ll_xuanzhong;

		public ViewHolder(View convertView) {
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvPhoneNum = (TextView) convertView.findViewById(R.id.tv_phoneNum);
			tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			imXuanzhong = (ImageView) convertView.findViewById(R.id.im_xuanzhong);
			llBianji = (LinearLayout) convertView.findViewById(R.id.ll_bianji);
			llShanchu = (LinearLayout) convertView.findViewById(R.id.ll_shanchu);
			tv_idNum = (TextView) convertView.findViewById(R.id.tv_idNum);
			ll_xuanzhong = (LinearLayout) convertView.findViewById(R.id.ll_xuanzhong);
		}

		public static ViewHolder getViewHolder(final View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}

	/**
	 * hashmap中 0/1 变为0(false)
	 */
	public void changeToFalse(HashMap<Integer, Boolean> hashMap) {
		// Relies on the keys being 0..size-1, so every existing entry is cleared and no new keys
		// are added.
		for (int i = 0; i < hashMap.size(); i++) {
			hashMap.put(i, false);
		}
	}

	/**
	 * 编辑
	 */
	private void goEditor(AddressBean.AddressList info) {

		System.out.println("编辑");
		String area = "";
		if (info.area != null) {
			area = "" + info.area.areaName;
		}
		String trueName = info.trueName;
		String zip = info.userZip;
		String areaInfo = info.addressInfo;
		String mobile = info.mobile;

		// Opens the edit screen for a result with request code 0. The area id is added only when
		// the item has an area, and a missing ID number is sent as the text "null".
		Intent intent = new Intent(context, ReviseAddressActivity.class);
		intent.putExtra("addressId", "" + info.addressId);
		if (info.area != null) {
			intent.putExtra("areaId", "" + info.area.areaId);
		}

		intent.putExtra("trueName", trueName);
		intent.putExtra("area", area);
		intent.putExtra("areaInfo", areaInfo);
		intent.putExtra("zip", zip);
		intent.putExtra("mobile", mobile);
		intent.putExtra("IDCard", "" + info.IDCard);
		Log.e("传的ID", "" + info.IDCard);

		context.startActivityForResult(intent, 0);

	}
}
