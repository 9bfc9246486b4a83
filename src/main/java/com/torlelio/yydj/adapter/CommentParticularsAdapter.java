/*
 * Lists the replies (commentSon) of the first body entry of a CommentParticularsInfo, one row each
 * with the sender's name, content, time and avatar. Tapping an avatar opens LoginActivity when the
 * uid read at construction is "0". Otherwise it opens MyMainPageActivity for that reply's sender.
 * Every row is reported disabled, so the list takes no item clicks and only the avatar listener
 * reacts.
 */
package com.torlelio.yydj.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.info.CommentParticularsInfo;
import com.torlelio.yydj.ui.myinfo.MyMainPageActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.SpUtils;

import java.util.ArrayList;

/**
 * 评论详情 adapter
 * 
 */
public class CommentParticularsAdapter extends BaseAdapter {

	private Activity mActivity;
	private CommentParticularsInfo commentParticularsInfo;
	ArrayList<CommentParticularsInfo.CommentSon> commentSon;
	/**
	 * Read once in the constructor as the saved uid turned into text, with 0 as the fallback
	 * passed in; "0" is treated as not logged in, and a later login is not seen by this adapter
	 * instance.
	 */
	String uid;// 用户id

	public CommentParticularsAdapter(Activity activity,
			CommentParticularsInfo commentParticularsInfo) {
		mActivity = activity;
		this.commentParticularsInfo = commentParticularsInfo;
		// Only the first body element is used: an empty body list throws here, while a null
		// commentSon is allowed and gives a count of 0.
		commentSon = commentParticularsInfo.body.get(0).commentSon;
		uid = SpUtils.getLong("uid", 0, activity) + "";
	}

	@Override
	public int getCount() {
		return commentSon == null ? 0 : commentSon.size();
	}

	@Override
	public CommentParticularsInfo.CommentSon getItem(int position) {
		return commentSon.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentParticularsInfo.CommentSon son = commentSon.get(position);
		if (convertView == null) {
			convertView = View.inflate(mActivity,
					R.layout.item_comment_particulars_son, null);
		}
		ViewHolder holder = ViewHolder.getViewHolder(convertView);
		// Concatenating with "" turns the fields into text, so a null content or time shows as the
		// word "null".
		if(son.sendUser !=null){
			holder.tv_name.setText("" + son.sendUser.userName);
			holder.tv_question.setText("" + son.content);
			holder.time.setText("" + son.time);
			ImageUtil.show4(son.sendUser.userImg, holder.im_touxiang);
		}

		// A new listener is set on every bind so it captures this row's son, replacing the one the
		// recycled view carried.
		holder.im_touxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (uid.equals("0")) {
					Intent intent = new Intent(mActivity, LoginActivity.class);
					// Started for a result with request code 0 so the hosting activity can react
					// once login returns.
					mActivity.startActivityForResult(intent, 0);
					AnimUtil.forward(mActivity);
				} else if (son.sendUser != null) {
					Intent intent = new Intent(mActivity,
							MyMainPageActivity.class);
					// The sender's uid is passed as a string extra named "uid".
					intent.putExtra("uid", "" + son.sendUser.uid);
					mActivity.startActivity(intent);
					AnimUtil.forward(mActivity);
				}

			}
		});

		return convertView;
	}

	public static class ViewHolder {
		ImageView im_touxiang;
		TextView tv_name;
		TextView time;
		TextView tv_question;

		private ViewHolder(View convertView) {
			im_touxiang = (ImageView) convertView
					.findViewById(R.id.im_touxiang);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			time = (TextView) convertView.findViewById(R.id.time);
			tv_question = (TextView) convertView
					.findViewById(R.id.tv_question);
		}

		public static ViewHolder getViewHolder(View convertView) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}

	/**
	 * Returning false here and in isEnabled makes every row non-clickable and non-selectable in
	 * the list.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
