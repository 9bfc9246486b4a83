/*
 * Builds the rows for one coupon category; each row is a third of the given list height.
 * couponType picks the background and stamp: "已过期" (expired) and "已使用" (used) grey the row, and
 * any other value cycles coloured backgrounds by position. The row's Coupon then fills in the
 * amount, end time, name and minimum order.
 */
package com.torlelio.yydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.coupon.Coupon;
import com.torlelio.yydj.info.coupon.CouponList;

import java.util.List;

/**
 * 优惠券列表适配器
 */
public class CouponListAdapter extends BaseAdapter {

	private Context context;
	private int height;
	List<CouponList> couponList;
	private String couponType;

	public CouponListAdapter(Context context, int listHeight,
			List<CouponList> couponList, String couponType) {
		this.context = context;
		// Integer division gives three rows per list height, e.g. 900 gives 300 and 1000 gives 333
		// with the remainder dropped.
		this.height = listHeight / 3;
		this.couponList = couponList;
		this.couponType = couponType;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return couponList != null && couponList.size() > 0 ? couponList.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0 for every position, so click handlers must
		// use the position to find the coupon.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = View.inflate(context, R.layout.item_userinfo_conponlist,
					null);
			// The fixed row height is set only when inflating; recycled rows keep the params they
			// already have.
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					height));
		} else {
			view = convertView;
		}

		/** ********设置优惠券 的 背景颜色**************** */
		if (couponType.equals("已过期")) {
			((RelativeLayout) (view.findViewById(R.id.coupon_container)))
					.setBackgroundResource(R.drawable.couponbg_gray3x);
			((ImageView) view.findViewById(R.id.coupon_expired))
					.setVisibility(View.VISIBLE);

		} else if (couponType.equals("已使用")) {
			((RelativeLayout) (view.findViewById(R.id.coupon_container)))
					.setBackgroundResource(R.drawable.couponbg_gray3x);

			ImageView mExpired = (ImageView) view
					.findViewById(R.id.coupon_expired);
			// The used category reuses the stamp view and swaps in the "used" word drawable, while
			// the expired category shows that view with its layout image.
			mExpired.setImageResource(R.drawable.coupon_word_used3x);
			mExpired.setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.coupon_expired))
					.setVisibility(View.GONE);
			RelativeLayout coupon_container = ((RelativeLayout) (view
					.findViewById(R.id.coupon_container)));
			
			// Rows cycle red, blue, yellow by position, e.g. positions 0 and 3 red, 1 and 4 blue,
			// 2 and 5 yellow.
			int bgType = position % 3;
			switch (bgType) {
			case 0:
				coupon_container.setBackgroundResource(R.drawable.coupon_red_bg);
				break;
			case 1:
				coupon_container
						.setBackgroundResource(R.drawable.coupon_blue_bg);
				break;
			case 2:
				coupon_container
						.setBackgroundResource(R.drawable.coupon_yellow_bg);
				break;
			}
		}

		// couponType
		TextView couponTypeDes = ((TextView) (view
				.findViewById(R.id.coupon_type)));
		// Shows the category text itself, the same string that chose the background above.
		couponTypeDes.setText(couponType);

		// Coupon
		Coupon currentCoupon = couponList.get(position).getCoupon();
		
		// CouponAmount
		TextView CouponAmount = (TextView) view
				.findViewById(R.id.tv_coupon_amount);
		CouponAmount.setText(currentCoupon.getCouponAmount() + "");

		// CouponEndTime
		TextView endTime = (TextView) view.findViewById(R.id.tv_coupon_endtime);
		String endTimeStr = currentCoupon.getCouponEndTime();
		// Each hyphen becomes a space and 到期 ("expires") is appended, so "x-y-z" shows as "x y
		// z到期"; a null end time throws here.
		endTimeStr = (endTimeStr.replace("-", " ")) + "到期";
		endTime.setText(endTimeStr);

		// CouponName
		TextView couponName = (TextView) view.findViewById(R.id.tv_coupon_name);
		String couponNameStr = currentCoupon.getCouponName();
		couponName.setText(couponNameStr);
		
		// CouponMaxLimit
		TextView maxLimit = (TextView) view.findViewById(R.id.tv_coupon_maxlimit);
		// Shows the minimum order amount as 满…可用 ("usable from …"), e.g. 100 gives 满100可用.
		String useLimit = "满"+(currentCoupon.getCouponOrderAmount())+"可用";
		maxLimit.setText(useLimit);
		return view;
	}
}
