/*
 * Supplies a list with one row per AskMeInfo.Objs entry, showing the sender's avatar, name,
 * message content and time. getView reuses the recycled row when one is passed in. It reaches the
 * row's child views through ViewHolder, which caches them in the row's tag so the findViewById
 * lookups run once per inflated row.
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
import com.torlelio.yydj.info.AskMeInfo;
import com.torlelio.yydj.utils.ImageUtil;

import java.util.ArrayList;

/**
 * 留言给我
 * 
 */
public class AskMeAdapter extends BaseAdapter {
	Activity mActivity;
	ArrayList<AskMeInfo.Objs> objsList;

	/**
	 * The caller's list is stored by reference, so after changing it the caller must call
	 * notifyDataSetChanged for the rows to follow.
	 */
	public AskMeAdapter(Activity activity, ArrayList<AskMeInfo.Objs> objsList) {
		this.mActivity = activity;
		this.objsList = objsList;
	}

	@Override
	public int getCount() {
		return objsList.size();
	}

	@Override
	public Object getItem(int position) {
		return objsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as its id, so ids do not stay with an entry when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AskMeInfo.Objs info = objsList.get(position);
		if (convertView == null) {
			// Inflated only when there is no recycled row; a recycled row already holds its
			// ViewHolder in its tag.
			convertView = View.inflate(App.gainContext(),
					R.layout.item_my_leave_message2, null);
		}
		ViewHolder holder = ViewHolder.getViewHolder(convertView);

		// 提问人的头像
		ImageUtil.show4(info.sendUser.userImg, holder.im_touxiang);
		// 提问人的姓名
		holder.tv_name.setText(info.sendUser.userName);
		// 问题
		holder.tv_question.setText(info.content);
		// 时间
		holder.time.setText(info.time);
		return convertView;
	}

	public static class ViewHolder {
		private ImageView im_touxiang;
		private TextView tv_name;
		private TextView tv_question;
		private TextView time;

		private ViewHolder(View convertView) {
			im_touxiang = (ImageView) convertView
					.findViewById(R.id.im_touxiang);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_question = (TextView) convertView
					.findViewById(R.id.tv_question);
			time = (TextView) convertView.findViewById(R.id.time);
		}

		/**
		 * Returns the holder kept in the view's tag, and creates and stores one on the first call
		 * for a newly inflated row.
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
