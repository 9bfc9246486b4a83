/*
 * Shows the first-level comments held in the first body entry of a CommentReplyInfo, one row per
 * Objs, and nests two lists in each row: attached pictures through LvMapAdapter and second-level
 * replies through ReplyAdapter2. Rows are disabled, so only the like button, the comment button
 * and the nested reply list react to taps. A like is posted to the server and the count is raised
 * only after a status of 1 comes back. Replies go through the shared PostReplyView, whose confirm
 * listener is replaced on every tap; sent text is only appended locally to objInfo.commentSon, and
 * the matching adapter is notified.
 */
package com.torlelio.yydj.ui.nutritiondetail;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.LvMapAdapter;
import com.torlelio.yydj.adapter.ReplyAdapter2;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CommentReplyInfo;
import com.torlelio.yydj.info.CommentReplyInfo.CommentSon;
import com.torlelio.yydj.info.CommentReplyInfo.Objs;
import com.torlelio.yydj.info.CommentReplyInfo.ReplyUser;
import com.torlelio.yydj.info.CommentReplyInfo.SendUser;
import com.torlelio.yydj.info.PraiseInfo;
import com.torlelio.yydj.info.postparagraph.PostParagraph;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.widgets.PostReplyView;

import java.util.ArrayList;
import java.util.List;

public class Reply1Adapter extends BaseAdapter {
	private Activity context;
	PostReplyView mPostReplyView;
	private CommentReplyInfo commentReplyInfo;
	private ArrayList<Objs> objs;
	/**
	 * Requires body to hold at least one entry; objs may still be null, which getCount turns into
	 * an empty list.
	 */
	public Reply1Adapter(Activity context, final CommentReplyInfo commentReplyInfo,PostReplyView mPostReplyView) {
		this.context = context;
		this.mPostReplyView = mPostReplyView;
		this.commentReplyInfo = commentReplyInfo;
		objs = commentReplyInfo.body.get(0).objs;
	}

	@Override
	public int getCount() {
		return objs==null?0:objs.size();
	}

	@Override
	public Objs getItem(int position) {
		return objs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Listeners are set again on every bind, so a recycled row always acts on the Objs at its
		// current position.
		final Objs objInfo = objs.get(position);
		if(convertView==null){
			convertView = View.inflate(context, R.layout.comment_item, null);
		}
		final ViewHolder holder = ViewHolder.getViewHolder(convertView);
		ImageUtil.show4("http://service.example/" + objInfo.sendUser.userImg, holder.portrait);
		holder.tvName.setText(objInfo.sendUser.userName);
		// Concatenating with "" makes setText take a CharSequence; passing zanNum as an int would
		// be read as a string resource id.
		holder.tvContent.setText(""+objInfo.content);
		holder.tvTime.setText(objInfo.time);
		holder.tv_like.setText(""+objInfo.zanNum);

		// A new picture adapter and reply adapter are built on each bind because the recycled row
		// may have shown another comment.
		LvMapAdapter lvMapAdapter = new LvMapAdapter(context, objInfo.picDesc);
		holder.lv_map.setAdapter(lvMapAdapter);

		final ReplyAdapter2 class2Adapter = reply2Class(position, objInfo,holder);
		holder.imThumbUp.setImageResource(R.drawable.zan);
		// 点击点赞的监听
		holder.imThumbUp.setOnClickListener((new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("点赞"+objInfo.replyUser.userName);
				// The icon switches before the login check and the server reply, so it stays
				// highlighted even if the like is not counted.
				holder.imThumbUp.setImageResource(R.drawable.zan_end);
				// A stored uid of 0 (the default when the key is missing) is treated as logged
				// out.
				long uid = SpUtils.getLong("uid", 0, context);
				if(uid==0){
					ToastUtils.show(context, "请先登录");
				}else {
					long id = objInfo.cid;
					String url = "http://service.example/json/zanclick.htm?uid="+uid+"&type=2&id="+id;
					HttpHelperPost.post(url, context, new HttpHelperPost.OnResultListener() {
						@Override
						public void getResult(String result) {
							PraiseInfo praiseInfo = JsonUtils.parseJsonToBean(result, PraiseInfo.class);
							if (praiseInfo!=null){
								if(praiseInfo.status.equals("1")){
									// Pre-increment writes the new count back into the model, so a
									// rebind keeps it; for example, 4 becomes 5 and is shown as
									// "5".
									holder.tv_like.setText(""+(++objInfo.zanNum));
								}
							}
						}
					});

				}

			}
		}));

		// 点击评论的监听
		holder.imComment.setOnClickListener((new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the input with a prompt first, then installs the listener that handles
				// this comment's send.
				mPostReplyView.startInput("回复:" + objInfo.replyUser.userName);
				mPostReplyView.setConfirmListener(new PostReplyView.ConfirmListener() {
					
					@Override
					public String getButtonText() {
						return "发送";
					}

					@Override
					public void onSendButtonClick(String result) {
						// Without a login the reply is dropped and the login screen is opened,
						// with this string identifying the caller.
						if (!LoginBusiness.isLogin()) {
							LoginBusiness.goToLogin(context,
									"NutritionDetailActivity2");
							return;
						}
						CommentReplyInfo replyInfo = new CommentReplyInfo();
						CommentSon son = replyInfo.new CommentSon();
						SendUser sendUser = replyInfo.new SendUser();
						son.sendUser = sendUser;
						son.sendUser.uid = LoginBusiness.getUid();
						son.sendUser.userImg = LoginBusiness.getUImage();
						son.sendUser.userName = LoginBusiness.getUName();

						ReplyUser replyUser = replyInfo.new ReplyUser();
						son.replyUser = replyUser;
						// The reply targets the author of this first-level comment, copied from
						// its sendUser.
						son.replyUser.uid = objInfo.sendUser.uid;
						son.replyUser.userImg = objInfo.sendUser.userImg;
						son.replyUser.userName = objInfo.sendUser.userName;
						son.content = result;
						objInfo.commentSon.add(son);
						// Notifying the outer adapter rebinds the row, so reply2Class runs again;
						// on the first reply the list grows from 0 to 1 and lvReply switches from
						// GONE to VISIBLE.
						Reply1Adapter.this.notifyDataSetChanged();


					}
					@Override
					public void onFinishButtonClick(
							List<PostParagraph> paragraphs) {
					}
				});

			}
		}));
		return convertView;
	}
	/**
	 * Binds the second-level reply list of one row and returns its adapter. When commentSon is
	 * empty, the list is hidden and no adapter or click listener is attached.
	 */
	private ReplyAdapter2 reply2Class(final int position, final Objs objInfo, ViewHolder holder) {
		final ReplyAdapter2 class2Adapter = new ReplyAdapter2(context, objInfo.commentSon);
		// 对二级评论框进行判断,没有评论隐藏,有评论显示
		if (objInfo.commentSon.size() == 0) {
			holder.lvReply.setVisibility(View.GONE);
		} else {
			holder.lvReply.setVisibility(View.VISIBLE);
			holder.lvReply.setAdapter(class2Adapter);
			holder.lvReply.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					// The tapped reply becomes the target, so this answers another reply rather
					// than the top-level comment.
					final CommentReplyInfo.CommentSon commentSon = class2Adapter
							.getItem(position);
					System.out.println("回复:"+commentSon.sendUser.userName);
					mPostReplyView
							.setConfirmListener(new PostReplyView.ConfirmListener() {

								@Override
								public String getButtonText() {
									return "发送";
								}

								@Override
								public void onSendButtonClick(String result) {
									System.out.println("onSendButtonClick"+result);
									CommentReplyInfo replyInfo = new CommentReplyInfo();
									CommentSon son = replyInfo.new CommentSon();
									son.sendUser = replyInfo.new SendUser();
									son.sendUser.uid = LoginBusiness.getUid();
									son.sendUser.userImg = LoginBusiness.getUImage();
									son.sendUser.userName = LoginBusiness.getUName();
									son.replyUser = replyInfo.new ReplyUser();
									son.replyUser.uid = commentSon.sendUser.uid;
									son.replyUser.userImg = commentSon.sendUser.userImg;
									son.replyUser.userName = commentSon.sendUser.userName;
									son.content = result;
									// The new reply joins the same commentSon list as the
									// top-level replies, not a list owned by the tapped item.
									objInfo.commentSon.add(son);
									// Only the inner adapter is notified: the list already has
									// items, so its visibility needs no update.
									class2Adapter.notifyDataSetChanged();
								}

								@Override
								public void onFinishButtonClick(
										List<PostParagraph> paragraphs) {
								}
							});
					mPostReplyView.startInput("回复:" + commentSon.sendUser.userName);
				}
			});
		}
		return class2Adapter;
	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row, not on every
	 * bind.
	 */
	static class ViewHolder {
		public ImageView portrait, imThumbUp, imComment;
		public TextView tvName, tvContent , tvTime, tv_like;;
		public ListView lvReply;
		public ListView lv_map;

		public ViewHolder(View convertView) {
			portrait = (ImageView) convertView.findViewById(R.id.im_photo);
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			lvReply = (ListView) convertView.findViewById(R.id.lv_reply);
			imThumbUp = (ImageView) convertView.findViewById(R.id.im_Thumb_up);
			imComment = (ImageView) convertView.findViewById(R.id.im_comment);
			lv_map = (ListView) convertView.findViewById(R.id.lv_map);
			tv_like = (TextView) convertView.findViewById(R.id.tv_like);
		}

		/**
		 * The holder is stored in the view's tag, so a recycled convertView returns its existing
		 * holder and a new view gets one created.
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
