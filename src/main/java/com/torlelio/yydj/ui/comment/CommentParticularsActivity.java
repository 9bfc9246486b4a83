/*
 * Shows one comment in detail (author, avatar, text, time, like count, up to three pictures and
 * its child replies) by posting the comment id and the stored user id to the commentInfo endpoint.
 * onCreate shows the loading dialog, initView reads uid from SpUtils and cid from the intent,
 * initHttp requests the data, and initData fills the views from the first element of the response
 * body. The click listeners read commentParticularsInfo, which stays null until a response parses,
 * so until then most actions do nothing or fall back. Any activity started with request code 0,
 * whether login or reply, rereads uid and reloads the whole comment when it returns.
 */
package com.torlelio.yydj.ui.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.CommentParticularsAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CommentParticularsInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.ZanInfo;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.myinfo.MyMainPageActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.widgets.animation.ActionSheetDialog;
import com.torlelio.yydj.widgets.animation.OnOperItemClickL;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPreview;

public class CommentParticularsActivity extends BaseActivity {
	private ImageView im_fanhui;
	private ImageView im_touxiang;
	private TextView tv_name;
	private TextView time;
	private TextView zan_num;
	private ListViewForScrollView listview;
	private TextView tv_reply;
	private TextView comment;
	private CommentParticularsAdapter mAdapter;
	/**
	 * Logged-in user id as text, "0" when SpUtils holds no id (the default 0 plus ""); the guest
	 * checks compare against "0".
	 */
	private String uid;
	/**
	 * Parsed detail response; every read goes through body.get(0), so a status "1" response must
	 * carry at least one body element.
	 */
	private CommentParticularsInfo commentParticularsInfo;
	/**
	 * Comment id from the "cid" intent extra, sent both with the detail request and with reports.
	 */
	private String cid;
	private ImageView xiangQingZan;
	private LinearLayout ll_dianzan;
	ImageView im1;
	ImageView im2;
	ImageView im3;
	/**
	 * Preview list shared by the three picture listeners and cleared at the start of each tap.
	 */
	ArrayList<String> urls;
	private TextView hot_huifu;
	private LinearLayout ll_inform;
	/**
	 * Set before the like request is sent, so repeated taps send one request at most; it stays
	 * true for the life of the activity whatever the server answers.
	 */
	private boolean isAlreadyAgree = false;// 是否点赞

	/**
	 * Filled from replyUser of the loaded comment when present; the avatar click uses it only
	 * while commentParticularsInfo is null.
	 */
	String sendUid;// 被我回复用户的id
	LoadingDialog loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_particulars);
		
		// Created once and dismissed in the initHttp callback.
		if(loading == null){
			loading = LoadingDialog.getLoading(this);
		}
		loading.show();

		// Order matters: initHttp reads the cid and uid that initView sets, and variousClick
		// attaches listeners to the views that initView finds.
		initView();
		initHttp();
		variousClick();
	}

	// 各种点击事件
	private void variousClick() {
		// 点击用户头像，跳转个人主页
		im_touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the uid read at load time or on the last activity result; it is not read
				// again here.
				if (uid.equals("0")) {
					Intent intent = new Intent(
							CommentParticularsActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
					AnimUtil.forward(CommentParticularsActivity.this);
				} else {
					Intent intent = new Intent(CommentParticularsActivity.this,
							MyMainPageActivity.class);
					// Once the comment is loaded this opens the sender's profile; before that it
					// falls back to sendUid.
					intent.putExtra("uid", commentParticularsInfo == null ? sendUid
							: commentParticularsInfo.body.get(0).sendUser.uid + "");
					startActivity(intent);
					AnimUtil.forward(CommentParticularsActivity.this);
				}
			}
		});
		// 跳转举报
		ll_inform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uid.equals("0")) {
					Intent intent = new Intent(
							CommentParticularsActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
					AnimUtil.forward(CommentParticularsActivity.this);
				} else {
					final String[] stringItems = { "广告垃圾信息", "不友善内容",
							"违反法律规定内容", "不宜公开讨论的政治问题", "其他" };
					final ActionSheetDialog dialog = new ActionSheetDialog(
							CommentParticularsActivity.this, stringItems, null);
					dialog.show();
					dialog.setOnOperItemClickL(new OnOperItemClickL() {
						@Override
						public void onOperItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The report type comes from the label text, not the index: the first
							// label gives 1 and the last gives 5.
							if ("广告垃圾信息".equals(stringItems[position]))
								inform(1);
							else if ("不友善内容".equals(stringItems[position]))
								inform(2);
							else if ("违反法律规定内容"
									.equals(stringItems[position]))
								inform(3);
							else if ("不宜公开讨论的政治问题"
									.equals(stringItems[position]))
								inform(4);
							else if ("其他".equals(stringItems[position]))
								inform(5);
							// The sheet closes after any choice, including one that matches no
							// label.
							dialog.dismiss();
						}
					});
				}
			}
		});
		// 点击返回
		im_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the launching intent with RESULT_OK, the same as onBackPressed, so the
				// caller can react to the close.
				Intent intent = getIntent();
				setResult(RESULT_OK, intent);
				finish();
				AnimUtil.back(CommentParticularsActivity.this);
			}
		});

		// 点击回复,子级回复
		tv_reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read again here because the user may have logged in since the screen loaded.
				uid = SpUtils.getLong("uid", 0,
						CommentParticularsActivity.this) + "";
				if (uid.equals("0")) {
					Intent intent = new Intent(
							CommentParticularsActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 0);
					AnimUtil.forward(CommentParticularsActivity.this);
				} else {
					Intent intent = new Intent(CommentParticularsActivity.this,
							CommentSonreplyActivity.class);
					// Until the detail has loaded, a logged-in tap does nothing.
					if (commentParticularsInfo != null) {
						// These extra names must match what CommentSonreplyActivity reads; the
						// replied-to user is the comment's sender.
						intent.putExtra("artcleId", commentParticularsInfo.body
								.get(0).artcleId
								+ "");
						intent.putExtra("cid", commentParticularsInfo.body
								.get(0).cid
								+ "");
						intent.putExtra("relayUid",
								commentParticularsInfo.body.get(0).sendUser.uid
										+ "");
						startActivityForResult(intent, 0);
						AnimUtil.forward(CommentParticularsActivity.this);
					}

				}
			}
		});
		ll_dianzan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like action checks LoginBusiness.isLogin rather than the uid field.
				if (LoginBusiness.isLogin()) {
					// A like is sent only when the server reported the comment as not liked
					// (zanStatus 0) and no like has been sent from this screen.
					if (commentParticularsInfo != null
							&& commentParticularsInfo.body.get(0).zanStatus == 0
							&& !isAlreadyAgree) {
						isAlreadyAgree = true;
						// The like goes as query parameters: type=2 with id set to the comment's
						// cid.
						String url = ("http://api.example"
								+ "/json/zanclick.htm" + "?uid=" + LoginBusiness
								.getUid());
						url += "&type=2";
						url += "&id=" + commentParticularsInfo.body.get(0).cid;
						HttpHelperPost.post(url,
								CommentParticularsActivity.this,
								new HttpHelperPost.OnResultListener() {
									@Override
									public void getResult(String result) {
										ZanInfo info = JsonUtils.parseJsonToBean(
												result, ZanInfo.class);
										if (info != null) {
											if (info.status.equals("1")) {
												ToastUtils.showL(
														CommentParticularsActivity.this,
														"点赞成功");
												// The count comes from the loaded value plus one;
												// for example, zanNum 4 shows 5. The model itself is
												// not changed.
												zan_num
														.setText((commentParticularsInfo.body
																.get(0).zanNum + 1)
																+ "");
												xiangQingZan
														.setImageResource(R.drawable.xiangqing_dadianzan_3x);
											}
										}
									}
								});
					}
				} else {
					LoginBusiness.goToLogin(CommentParticularsActivity.this,
							"HomeActivity2");
				}
			}
		});
	}

	private void initHttp() {
		String url = "http://api.example"
				+ "/json/commentInfo.htm";
		RequestParams params = new RequestParams();
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("uid", uid);
		HttpHelperPost.post(url, params, this,
				new HttpHelperPost.OnResultListener() {
					@Override
					public void getResult(String result) {

						// Replaces the field on every response; when parsing fails it becomes null
						// and the listeners treat the comment as not loaded.
						commentParticularsInfo = JsonUtils.parseJsonToBean(
								result, CommentParticularsInfo.class);
						if (commentParticularsInfo != null) {
							// On any status other than "1" the server message is shown and the
							// views keep their earlier content.
							if (commentParticularsInfo.status.equals("1")) {
								initData();
							} else {
								ToastUtils.showL(CommentParticularsActivity.this,
										commentParticularsInfo.msg);
							}
						}
						// Dismissed whatever the parse or status outcome, so a failed load still
						// clears the dialog.
						loading.dismiss();

					}
				});
	}

	private void initView() {
		urls = new ArrayList<String>();
		im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
		im_touxiang = (ImageView) findViewById(R.id.im_touxiang);
		tv_name = (TextView) findViewById(R.id.tv_name);
		time = (TextView) findViewById(R.id.time);
		zan_num = (TextView) findViewById(R.id.zan_num);
		listview = (ListViewForScrollView) findViewById(R.id.listview);
		listview.setFocusable(false);
		tv_reply = (TextView) findViewById(R.id.tv_reply);
		comment = (TextView) findViewById(R.id.comment);
		xiangQingZan = (ImageView) findViewById(R.id.xiangqing_zan);
		ll_dianzan = (LinearLayout) findViewById(R.id.ll_dianzan);
		im1 = (ImageView) findViewById(R.id.im1);
		im2 = (ImageView) findViewById(R.id.im2);
		im3 = (ImageView) findViewById(R.id.im3);
		hot_huifu = (TextView) findViewById(R.id.hot_huifu);
		ll_inform = (LinearLayout) findViewById(R.id.ll_inform);

		uid = SpUtils.getLong("uid", 0, CommentParticularsActivity.this) + "";
		cid = getIntent().getStringExtra("cid");

	}

	private void initData() {
		// replyUser is optional, so sendUid stays as it was when there is none.
		if (commentParticularsInfo.body.get(0).replyUser != null) {
			sendUid = commentParticularsInfo.body.get(0).replyUser.uid + "";
		}
		// zanStatus 1 shows the filled like icon and any other value shows the outline one.
		if (commentParticularsInfo.body.get(0).zanStatus == 1) {
			xiangQingZan.setImageResource(R.drawable.xiangqing_dadianzan_3x);
		} else {
			xiangQingZan.setImageResource(R.drawable.xiangqing2_dianzan_3x);
		}
		if(commentParticularsInfo.body.get(0).picDesc!=null){
			// 显示图片
			for (int i = 0; i < commentParticularsInfo.body.get(0).picDesc.size(); i++) {
				if (i == 0) {
					ImageUtil.show4(commentParticularsInfo.body.get(0).picDesc
							.get(i).accessory, im1);
					im1.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					im2.setVisibility(View.VISIBLE);
					ImageUtil.show4(commentParticularsInfo.body.get(0).picDesc
							.get(i).accessory, im2);
				} else if (i == 2) {
					im3.setVisibility(View.VISIBLE);
					ImageUtil.show4(commentParticularsInfo.body.get(0).picDesc
							.get(i).accessory, im3);
				}

				// 点击图片查看大图
				im1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						urls.clear();
						for (int j = 0; j < commentParticularsInfo.body.get(0).picDesc
								.size(); j++) {
							if(!TextUtils.isEmpty(commentParticularsInfo.body.get(0).picDesc
								.get(j).accessory)){
								urls.add(commentParticularsInfo.body.get(0).picDesc
										.get(j).accessory);
							}
							
						}
						imageBrower(0, urls);
					}
				});
				im2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						urls.clear();
						for (int j = 0; j < commentParticularsInfo.body.get(0).picDesc
								.size(); j++) {
							if(!TextUtils.isEmpty(commentParticularsInfo.body.get(0).picDesc
								.get(j).accessory)){
							urls.add(commentParticularsInfo.body.get(0).picDesc
									.get(j).accessory);
							}
						}
						imageBrower(1, urls);
					}
				});
				im3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						urls.clear();
						for (int j = 0; j < commentParticularsInfo.body.get(0).picDesc
								.size(); j++) {
							if(!TextUtils.isEmpty(commentParticularsInfo.body.get(0).picDesc
								.get(j).accessory)){
							urls.add(commentParticularsInfo.body.get(0).picDesc
									.get(j).accessory);
							}
						}
						imageBrower(2, urls);
					}
				});
			}
		}
		
		// 热门回复为空就不显示该文字
		if (commentParticularsInfo.body.get(0).commentSon == null
				|| commentParticularsInfo.body.get(0).commentSon.size() == 0) {
			hot_huifu.setVisibility(View.GONE);
		} else {
			hot_huifu.setVisibility(View.VISIBLE);
			// 设置适配器
			mAdapter = new CommentParticularsAdapter(this,
					commentParticularsInfo);
			listview.setAdapter(mAdapter);
		}

		// 其他数据
		tv_name.setText(commentParticularsInfo.body.get(0).sendUser.userName);
		ImageUtil.show4(commentParticularsInfo.body.get(0).sendUser.userImg,
				im_touxiang);
		comment.setText(commentParticularsInfo.body.get(0).content + "");
		zan_num.setText(commentParticularsInfo.body.get(0).zanNum + "");
		time.setText(commentParticularsInfo.body.get(0).time + "");
		zan_num.setText(commentParticularsInfo.body.get(0).zanNum + "");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result from the login or reply screens, whatever the resultCode. It
		// rereads uid so the login state is current, then reloads so new child replies appear.
		uid = SpUtils.getLong("uid", 0, CommentParticularsActivity.this) + "";
		initHttp();
	}

	// 举报
	private void inform(int type) {
		// Posts cid, the current uid and the type code 1–5 chosen in the sheet.
		String url = ("http://api.example"
				+ "/json/jubaoSave.htm");
		RequestParams params = new RequestParams();
		params.addBodyParameter("cid", cid);
		params.addBodyParameter("uid", uid + "");
		params.addBodyParameter("type", type + "");
		HttpHelperPost.post(url, params, this,
				new HttpHelperPost.OnResultListener() {
					@Override
					public void getResult(String result) {
						SimpleInfo inof = JsonUtils.parseJsonToBean(result,
								SimpleInfo.class);
						// The success toast shows for any response that parses; the status is not
						// checked.
						if (inof != null) {
							ToastUtils.showL(CommentParticularsActivity.this,
									"举报成功");
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Mirrors the back icon: same result, same exit animation.
		Intent intent = getIntent();
		setResult(RESULT_OK, intent);
		finish();
		AnimUtil.back(CommentParticularsActivity.this);
	}

	// 显示图片
	protected void imageBrower(int position, ArrayList<String> imageUrls) {
		// Opens the preview at the given index with deletion hidden.
		PhotoPreview.builder().setPhotos(imageUrls).setCurrentItem(position)
				.setShowDeleteButton(false).start(CommentParticularsActivity.this);
	}

}
