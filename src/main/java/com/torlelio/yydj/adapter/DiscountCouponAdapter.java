/*
 * Lists the coupons of the first body entry of a DiscountInfo, one reused row each, showing the
 * amount, expiry, name and minimum order. The list is taken once in the constructor, and getView
 * binds each row through a ViewHolder cached in the row view's tag.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.info.DiscountInfo;

import java.util.ArrayList;

public class DiscountCouponAdapter extends BaseAdapter {
    private Activity mActivity;
    private DiscountInfo discountInfo;
    private ArrayList<DiscountInfo.CouponInfosList> couponInfosList;

    public DiscountCouponAdapter(Activity mActivity, DiscountInfo discountInfo) {
        this.mActivity = mActivity;
        this.discountInfo = discountInfo;
        // Only body.get(0) is read, so an empty body throws here; a null couponInfosList is
        // allowed and gives a count of zero.
        couponInfosList = discountInfo.body.get(0).couponInfosList;
    }

    @Override
    public int getCount() {
        return couponInfosList == null ? 0 : couponInfosList.size();
    }

    @Override
    public DiscountInfo.CouponInfosList getItem(int i) {
        return couponInfosList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final DiscountInfo.CouponInfosList couponInfo = couponInfosList.get(i);
        if (view == null) {
            view = View.inflate(App.gainContext(), R.layout.item_userinfo_conponlist, null);
        }
        ViewHolder holder = ViewHolder.getViewHolder(view);
        // Casting to int drops any fraction, so 9.9 shows as "9".
        holder.CouponAmount.setText((int) couponInfo.coupon.couponAmount + "");
        // Every "-" in the end time becomes a space, and "到期" is appended.
        holder.endTime.setText(couponInfo.coupon.couponEndTime.replace("-", " ") + "到期");
        holder.couponName.setText(couponInfo.coupon.couponName);
        // Builds "满" plus the whole order amount plus "可用"; e.g. couponOrderAmount 100.5 gives
        // "满100可用".
        String useLimit = "满" + (int) couponInfo.coupon.couponOrderAmount + "可用";
        holder.maxLimit.setText(useLimit);
        return view;
    }

    public static class ViewHolder {
        TextView couponTypeDes;
        TextView CouponAmount;
        TextView endTime;
        TextView couponName;
        TextView maxLimit;

        private ViewHolder(View convertView) {
            couponTypeDes = (TextView) convertView.findViewById(R.id.coupon_type);
            CouponAmount = (TextView) convertView.findViewById(R.id.tv_coupon_amount);
            endTime = (TextView) convertView.findViewById(R.id.tv_coupon_endtime);
            couponName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
            maxLimit = (TextView) convertView.findViewById(R.id.tv_coupon_maxlimit);
        }

        /**
         * Reuses the holder stored in the tag, or builds and tags one the first time a row view is
         * seen.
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
}
