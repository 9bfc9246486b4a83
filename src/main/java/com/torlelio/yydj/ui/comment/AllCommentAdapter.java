/*
 * Binds comment rows for a ListView: the sender's avatar and name, the send time, the like count
 * and icon, and the text. Tapping the avatar opens that user's page. Tapping the like icon updates
 * the row at once, posts the like, and then marks the comment object as liked, so later binds of
 * that object show the liked state. The adapter reads the list the activity gave it, so the
 * activity's appends and clears show up after notifyDataSetChanged.
 */
package com.torlelio.yydj.ui.comment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CommentReplyInfo;
import com.torlelio.yydj.ui.myinfo.MyMainPageActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.widgets.ActionItem;
import com.torlelio.yydj.widgets.TitlePopup;

import java.util.ArrayList;

public class AllCommentAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * This is the caller's list reference, not a copy.
	 */
	private ArrayList<CommentReplyInfo.Objs> comments;
	/**
	 * Built with two actions in the constructor and shown only through showPopupWindow.
	 */
	private TitlePopup titlePopup;

	public AllCommentAdapter(Activity context,
			ArrayList<CommentReplyInfo.Objs> comments) {
		this.context = context;
		this.comments = comments;
		// 实例化标题栏弹窗
		titlePopup = new TitlePopup(context, DensityUtils.dp2px(context, 165),
				DensityUtils.dp2px(context, 40));
		// 给标题栏弹窗添加子类
		titlePopup.addAction(new ActionItem(context, "赞"));
		titlePopup.addAction(new ActionItem(context, "评论"));
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentReplyInfo.Objs comment = comments.get(position);
		MyViewHolder holder;
		// New rows are inflated with a holder stored in the tag; recycled rows reuse that holder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.home2_listview_item,
					null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Rows without a sender clear the avatar, name and click listener left from whatever row
		// this view last showed.
		if (comment.sendUser != null) {
			ImageUtil.show4(comment.sendUser.userImg,
					holder.touxiang);
			holder.touxiang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MyMainPageActivity.class);
					intent.putExtra("uid", comment.sendUser.uid + "");
					context.startActivity(intent);
				}
			});
			holder.mUserName.setText(comment.sendUser.userName);
		} else {
			ImageUtil.show4(null, holder.touxiang);
			holder.touxiang.setOnClickListener(null);
			holder.mUserName.setText("");
		}

		holder.mSendTime.setText(comment.time);
		// The count is hidden when the comment has no likes.
		if (comment != null && comment.zanNum > 0) {
			holder.mAgreeNum.setVisibility(View.VISIBLE);
			holder.mAgreeNum.setText(comment.zanNum + "");
		} else
			holder.mAgreeNum.setVisibility(View.INVISIBLE);
		// A zanStatus of 1 shows the liked icon, and any other value shows the unliked one.
		if (comment.zanStatus == 1) {
			holder.mAgreeButton.setImageResource(R.drawable.agree);
		} else
			holder.mAgreeButton.setImageResource(R.drawable.disagree);
		// A final copy, so the click and response callbacks can reach the views.
		final MyViewHolder holder1 = holder;
		holder.mAgreeButton.setOnClickListener(new View.OnClickListener() {
			// The flag belongs to this listener instance, and each getView call makes a new
			// listener. It therefore blocks only repeat taps until the row is bound again, while
			// zanStatus blocks taps after the server replies.
			boolean isAlreadyAgree = false;

			@Override
			public void onClick(View v) {
				if (!LoginBusiness.isLogin()) {
					LoginBusiness.goToLogin(context, "AllCommentActivity");
					return;
				}
				// A comment that is already liked, or has any nonzero status, is not liked again.
				if (comment.zanStatus != 0) {
					return;
				}
				if (isAlreadyAgree) {
					return;
				}
				isAlreadyAgree = true;
				// The count is raised on screen before the request; for example, 4 shows 5 at
				// once.
				holder1.mAgreeNum.setText((comment.zanNum + 1) + "");
				holder1.mAgreeButton.setImageResource(R.drawable.agree);
				// The like request carries the user id, type=2 and the comment's cid.
				String url = "http://app.example/json/zanclick.htm";
				url += "?uid=" + LoginBusiness.getUid();
				url += "&type=2";
				url += "&id=" + comment.cid;
				HttpHelperPost.post(url, context,
						new HttpHelperPost.OnResultListener() {

							@Override
							public void getResult(String response) {
								holder1.mAgreeNum.setVisibility(View.VISIBLE);
								ToastUtils.show(context, "点赞成功");
								// The model is updated only in the response, so rows bound before
								// the reply still see the old values.
								comment.zanStatus = 1;
								comment.zanNum = comment.zanNum + 1;
							}
						});
			}
		});
		// An empty or null content hides the text view.
		if (!TextUtils.isEmpty(comment.content)) {
			holder.mCommentText.setVisibility(View.VISIBLE);
			holder.mCommentText.setText(comment.content);
		}else
			holder.mCommentText.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Shows the two-item popup anchored to view, passing fan_position to TitlePopup.show.
	 */
	public void showPopupWindow(View view, int fan_position) {
		// 设置动画效果
		titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
		titlePopup.show(view, fan_position);
	}

	public class MyViewHolder {
		public TextView zan_num;
		public ImageView touxiang;
		public TextView mUserName;
		public TextView mSendTime;
		public TextView mAgreeNum;
		public ImageView mAgreeButton;
		public TextView mCommentText;

		public MyViewHolder(View view) {
			touxiang = (ImageView) view.findViewById(R.id.home2_item_portrait);
			mUserName = (TextView) view.findViewById(R.id.home2_user_name);
			mSendTime = (TextView) view.findViewById(R.id.home2_send_time);
			mAgreeNum = (TextView) view.findViewById(R.id.home2_item_agree_num);
			mAgreeButton = (ImageView) view.findViewById(R.id.home2_item_agree);
			mCommentText = (TextView) view
					.findViewById(R.id.home2_item_comment_text);
		}
	}
	ArrayList<String> urls = new ArrayList<String>();
}
