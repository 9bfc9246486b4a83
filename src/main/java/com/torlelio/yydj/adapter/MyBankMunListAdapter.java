/*
 * Shows a list of bank card groups, one row per group. Each row is labelled with a bank name taken
 * from the first card's type code and the last four digits of that card's number. Rows are
 * recycled through a ViewHolder stored in the row's tag, so the child views are looked up once per
 * inflated row.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.info.MyBandMunListInfo;

import java.util.List;

public class MyBankMunListAdapter extends BaseAdapter {

	Activity mActivity;
	/**
	 * Each outer element is one row. getView reads only its first card, so every inner list needs
	 * at least one entry.
	 */
	List<List<MyBandMunListInfo.BodyEntity>> bankCardList;

	public MyBankMunListAdapter(Activity mActivity, List<List<MyBandMunListInfo.BodyEntity>> bankCardList) {
		this.mActivity = mActivity;
		this.bankCardList = bankCardList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows.
		return bankCardList == null ? 0 : bankCardList.size();
	}

	@Override
	public List<MyBandMunListInfo.BodyEntity> getItem(int position) {
		return bankCardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String nums = bankCardList.get(position).get(0).getBankNo();
		String name = getBandName(bankCardList.get(position).get(0).getType());
		// Keeps the last four characters: "6222020200012345" gives "2345". A number shorter than
		// four characters makes substring throw.
		String tail = nums.substring(nums.length() - 4, nums.length());
		if (convertView == null) {
			// A new row is inflated only when the list view has none to recycle. A recycled row
			// already carries its holder in its tag.
			convertView = View.inflate(App.gainContext(), R.layout.item_my_bank_num_list, null);
		}
		ViewHolder holder = ViewHolder.getViewHolder(convertView);
		// For example, type "2" with tail "2345" shows "中国建设银行(2345)".
		holder.tv_bank_card.setText(name + "(" + tail + ")");
		return convertView;
	}

	/**
	 * type must be non-null because equals is called on it. An unknown code returns an empty
	 * string, and the row then shows only the bracketed digits.
	 */
	private String getBandName(String type) {
		// 1：中国农业银行 2：中国建设银行 3：中国工商银行 4：中国银行 5: 招商银行
		String bankType = "";
		if (type.equals("1")) {
			bankType = "中国农业银行";
		} else if (type.equals("2")) {
			bankType = "中国建设银行";
		} else if (type.equals("3")) {
			bankType = "中国工商银行";
		} else if (type.equals("4")) {
			bankType = "中国银行";
		} else if (type.equals("5")) {
			bankType = "招商银行";
		}

		return bankType;
	}

	public static class ViewHolder {

		private TextView tv_bank_card;
		private ImageView im_xuanzhong;

		private ViewHolder(View convertView) {
			tv_bank_card = (TextView) convertView.findViewById(R.id.tv_bank_card);
			im_xuanzhong = (ImageView) convertView.findViewById(R.id.im_xuanzhong);
			// The selection mark is hidden once, when the holder is built. The holder is reused
			// with its row, so the mark stays hidden.
			im_xuanzhong.setVisibility(View.GONE);
		}

		/**
		 * 获取指定的ViewHolder.设置getTag() holder局部的.
		 * 
		 * @param convertView
		 * @return
		 */
		public static ViewHolder getViewHolder(View convertView) {
			// Only the first call on a freshly inflated row builds a holder. Later calls get back
			// the one stored with setTag.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
