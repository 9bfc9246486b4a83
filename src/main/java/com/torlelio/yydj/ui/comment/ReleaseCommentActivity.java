/*
 * Shows a pop-up editor for commenting on an article and posts the text to the comment-save
 * endpoint. Unsent text is kept as a draft in shared preferences under "replyContent", written in
 * onStop and read back in onResume. The publish button calls addComment, which checks the length
 * and the network and then calls reply. reply checks login, sends the POST and handles the JSON
 * answer in a callback. On success the draft is cleared and returnResult posts a Messager1 event
 * on the default EventBus, chosen by the comefrom extra, and closes the screen.
 */
package com.torlelio.yydj.ui.comment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CommentItemBean;
import com.torlelio.yydj.info.postparagraph.PostParagraph;
import com.torlelio.yydj.listener.NoDoubleClickListener;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ReleaseCommentActivity extends Activity {

	/**
	 * Only set at its declaration, so addComment always passes type "2" to reply.
	 */
	private int currentSelectRadio = 1;
	/**
	 * Comes from the "comefrom" extra and defaults to 1. After a successful post, returnResult
	 * switches on it to decide which event to send.
	 */
	private Integer comefrom;
	private EditText mAddCommentContent;
	private String mArticleId;
	private CommentItemBean commentInfos;
	private String replyContent;
	/**
	 * Read from preferences with a default of 0 and sent as the "uid" body parameter. This is
	 * separate from the LoginBusiness uid, which is sent as relayUid.
	 */
	long uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.comment_in_from_bottom,
				R.anim.comment_out_to_top);
		setContentView(R.layout.activity_release_comment);
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stores the text each time the screen stops. After a successful post the field has
		// already been emptied, so the saved draft becomes an empty string.
		SpUtils.putString("replyContent",
				mAddCommentContent.getText().toString(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the field's content with the stored draft, or with an empty string when there
		// is none, and puts the cursor at the end.
		String hehe = SpUtils.getString("replyContent", "", this);
		mAddCommentContent.setText(hehe);
		mAddCommentContent.setSelection(hehe.length());
	}

	private void init() {
		uid = SpUtils.getLong("uid", 0, this);
		comefrom = getIntent().getIntExtra("comefrom", 1);
		initView();
	}

	private void initView() {
		TextView textView = (TextView) findViewById(R.id.release_comment_btn);
		textView.setOnClickListener(new NoDoubleClickListener(500) {

			@Override
			public void onNoDoubleClick(View v) {
				addComment();
			}
		});
		// Tapping the area around the editor closes the screen with the exit animation; the text
		// is still saved by onStop.
		RelativeLayout commentWrapper = (RelativeLayout) findViewById(R.id.comment_background_wrapper);
		commentWrapper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.comment_out_to_top,
						R.anim.comment_out_to_bottom);
			}
		});

		mAddCommentContent = (EditText) findViewById(R.id.comment_add_content);// 评论内容

	}

	/**
	 * 发表评论
	 */
	private void addComment() {
		// The article id is read on every publish, so it is always set before reply puts it in the
		// request.
		mArticleId = getIntent().getStringExtra("ArticleId");
		replyContent = mAddCommentContent.getText().toString();
		// Empty text or fewer than five UTF-16 chars, e.g. "abcd" (4), only shows a toast and
		// sends nothing.
		if (TextUtils.isEmpty(replyContent) || replyContent.length() < 5) {
			ToastUtils.show(this, "请至少输入5个字");
		} else {
			if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
				ToastUtils.show(this, "网络不给力");
			} else {
				String replyId = LoginBusiness.getUid() + "";
				List<PostParagraph> postParagraphs = new ArrayList<PostParagraph>();

				String type;
				if (currentSelectRadio == 1) {
					type = "2";
				} else {
					type = "1";
				}
				reply(replyContent, replyId, postParagraphs, "", type);
			}
		}
	}

	/**
	 * When not logged in, this opens login with "AddCommentActivity" as the tag and sends nothing.
	 * Otherwise it shows the loading dialog and posts the comment.
	 */
	public void reply(String result, String relayUid,
			List<PostParagraph> postParagraphs, String commentId, String type) {
		// 登录判断
		if (!LoginBusiness.isLogin())
			LoginBusiness.goToLogin(this, "AddCommentActivity");
		else {
			// The dialog is dismissed only at the end of the result callback, on every branch of
			// it.
			final LoadingDialog loading = LoadingDialog.getLoading(this);
			loading.show();
			String context = result;
			ToastUtils.showToastInScreenCenter(this, "点评发布中...");
			String url = "https://api.comments.example/json/commentSave.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", uid + "");
			params.addBodyParameter("relayUid", relayUid);
			params.addBodyParameter("commentId", commentId);
			params.addBodyParameter("context", context);
			params.addBodyParameter("artcleId", mArticleId);
			params.addBodyParameter("type", type);
			HttpHelperPost.post(url, params, this,
					new HttpHelperPost.OnResultListener() {
						@Override
						public void getResult(String result) {
							LogUtils.e("提交回复的结果%s", result);
							// A null bean means parsing failed: a log line is written and the
							// draft stays. Status "1" means success; any other status shows the
							// server's msg.
							commentInfos = JsonUtils.parseJsonToBean(result,
									CommentItemBean.class);
							if (commentInfos == null) {
								LogUtils.e("提交回复json解析失败");
							} else if (commentInfos.status.equals("1")) {// 成功
								SpUtils.remove("replyContent",
										ReleaseCommentActivity.this);
								mAddCommentContent.setText("");
								// Must run before the fields change, because it copies
								// replyContent and the first body entry into the event.
								returnResult();
								// The credit of the first body entry decides the toast. For
								// example, a credit of 3 shows the coin image with "+3" in the
								// text; zero or less shows the checkmark toast.
								if (commentInfos.body.get(0).credit > 0) {
									ToastUtils.showToastIncludeImage(
											ReleaseCommentActivity.this, "营养币+"
													+ commentInfos.body.get(0).credit,
											R.drawable.bajinbi);
								} else {
									ToastUtils.showToastIncludeImage(
											ReleaseCommentActivity.this, "发布成功",
											R.drawable.checkmark);
								}
							} else {// 错误
								ToastUtils.show(
										ReleaseCommentActivity.this,
										commentInfos.msg);
							}
							loading.dismiss();
						}
					});
		}
	}

	private void returnResult() {
		// Case 1 sends the new comment's text, cid, name and avatar with zero likes. Case 2 sends
		// only responseCode 2. Any other value posts nothing and leaves the screen open.
		switch (comefrom) {
		case 1:
			Messager1 messager = new Messager1();
			messager.responseCode = 1;
			messager.content = replyContent;
			messager.cid = commentInfos.body.get(0).cid;
			messager.trueName = commentInfos.body.get(0).trueName;
			messager.user_img = commentInfos.body.get(0).user_img;
			messager.zanNum = 0L;
			messager.zanStatus = 0;
			EventBus.getDefault().post(messager);
			finish();
			overridePendingTransition(R.anim.comment_out_to_top,
					R.anim.comment_out_to_bottom);
			break;
		case 2:
			Messager1 messager2 = new Messager1();
			messager2.responseCode = 2;
			EventBus.getDefault().post(messager2);
			finish();
			overridePendingTransition(R.anim.comment_out_to_top,
					R.anim.comment_out_to_bottom);
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the same exit animation as the other ways of closing the screen.
		overridePendingTransition(R.anim.comment_out_to_top,
				R.anim.comment_out_to_bottom);
	}
}
