/*
 * Lets the user write a text and send it either as a comment (when the intent's "type" extra is
 * "4") or as a message-board post to the group in the "groupId" extra. The unsent draft is kept in
 * preferences under "messageboard": onStop writes the field's text and onResume puts it back, so
 * it survives leaving the screen. The intent extras are read once in init, before the views are
 * wired up. A send first checks length and network, then shows a loading dialog and calls one of
 * two endpoints. On status "1" it clears the field, posts an EventMessageBoar event and closes
 * with the exit animation.
 */
package com.torlelio.yydj.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.info.CommentItemBean;
import com.torlelio.yydj.info.group.EventMessageBoar;
import com.torlelio.yydj.listener.NoDoubleClickListener;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 留言
 */
public class MessageBoardCommentActivity extends Activity {

	/**
	 * Read by submit for the text to send and by onStop/onResume for the draft.
	 */
	private EditText contentEdit;
	private CommentItemBean commentResult;
	private String content;
	/**
	 * Picks the endpoint in submit: "4" goes to sendComment, any other value goes to sendMessage.
	 */
	String type = "";
	String oid = "";
	String relayUid = "";
	/**
	 * Taken from preferences with 0 as the default when no uid is stored, and sent as the "uid"
	 * field of both requests.
	 */
	long uid;
	String groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/** 设置进入退出动画 **/
		overridePendingTransition(R.anim.comment_in_from_bottom, R.anim.comment_out_to_top);
		setContentView(R.layout.activity_release_comment);
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saves whatever the field holds. After a successful send the field has been set to "", so
		// an empty draft is stored and nothing is restored later.
		SpUtils.putString("messageboard", contentEdit.getText().toString(), this);

	}

	// 恢复未发送的内容
	@Override
	protected void onResume() {
		super.onResume();
		String messageboard = SpUtils.getString("messageboard", "", this);
		// The cursor goes after the last character; the index comes from the same string, so it
		// always stays in range.
		contentEdit.setText(messageboard);
		contentEdit.setSelection(messageboard.length());
	}

	private void init() {

		// 取出保存的uid
		uid = SpUtils.getLong("uid", 0, this);

		// getStringExtra returns null for any extra the caller did not put, and null values are
		// then sent as they are in the request maps.
		groupId = getIntent().getStringExtra("groupId");
		type = getIntent().getStringExtra("type");
		oid = getIntent().getStringExtra("oid");
		relayUid = getIntent().getStringExtra("relayUid");

		LogUtils.debug("groupId", groupId);
		LogUtils.debug("oid", oid);
		LogUtils.debug("relayUid", relayUid);
		LogUtils.debug("type", type);
		initView();
	}

	private void initView() {
		/** 设置发布评论按钮的点击事件 **/
		TextView releaseBtn = (TextView) findViewById(R.id.release_comment_btn);
		// The send button goes through NoDoubleClickListener, built with 500, rather than calling
		// submit directly.
		releaseBtn.setOnClickListener(new NoDoubleClickListener(500) {

			@Override
			public void onNoDoubleClick(View v) {
				submit();
			}
		});

		/** 点击评论界面以外的背景部分退出界面 **/
		RelativeLayout background = (RelativeLayout) findViewById(R.id.comment_background_wrapper);
		// A tap on the surrounding background closes the screen with the same exit animation as a
		// successful send.
		background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MessageBoardCommentActivity.this.finish();
				overridePendingTransition(R.anim.comment_out_to_top, R.anim.comment_out_to_bottom);
			}
		});

		contentEdit = (EditText) findViewById(R.id.comment_add_content);
	}

	private void submit() {

		content = contentEdit.getText().toString();
		// Counts UTF-16 chars, so "abcd" (4) is rejected and five Chinese characters (5) pass.
		if (TextUtils.isEmpty(content) || content.length() < 5) {
			ToastUtils.show(this, "请至少输入5个字");
			return;
		}
		// Checked before any dialog is shown, so an offline tap only shows a toast.
		if (!NetworkUtil.getInstance().isNetworkConnected(this)) {

			ToastUtils.show(this, "网络不给力");
			return;
		}
		// The literal is compared first, so a null type goes to sendMessage instead of throwing.
		if ("4".equals(type)) {
			sendComment(content, relayUid);
		} else {
			sendMessage(content);
		}

	}

	// 发表评论
	public void sendComment(String s, String relayUid) {

		// 提交数据
		final LoadingDialog loadingHelper = LoadingDialog.getLoading(MessageBoardCommentActivity.this);
		loadingHelper.show();

		Map<String, Object> map = new HashMap<>();
		map.put("uid", uid);
		map.put("relayUid", relayUid);
		// commentId is always sent as an empty string.
		map.put("commentId", "");// 可以为空

		map.put("context", s);
		map.put("oid", oid);
		map.put("type", type);

		HttpUtils.request(MessageBoardCommentActivity.this, "https://app.example/json/commentSaveV2.htm", map, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.debug("评论结果==", result);
				// 解析json
				commentResult = JsonUtils.parseJsonToBean(result, CommentItemBean.class);
				// If parsing fails, the screen stays open and the dialog is still dismissed below.
				if (commentResult == null) {
					LogUtils.debug("msg", "评论结果");

				} else if (commentResult.status.equals("1")) {
					SpUtils.remove("replycontentCourse", MessageBoardCommentActivity.this);
					contentEdit.setText("");// 清空

					EventBus.getDefault().post(new EventMessageBoar("成功"));
					MessageBoardCommentActivity.this.finish();
					MessageBoardCommentActivity.this.overridePendingTransition(R.anim.comment_out_to_top, R.anim.comment_out_to_bottom);
				} else {
					// 发起评论失败
					ToastUtils.show(MessageBoardCommentActivity.this, commentResult.msg);
				}

				// Reached by all three branches, including after finish() has been called.
				loadingHelper.dismiss();
			}

			@Override
			public void onError(Exception e, String message) {
				loadingHelper.dismiss();
				ToastUtils.show(MessageBoardCommentActivity.this, message);
			}
		});

	}

	// 留言
	public void sendMessage(String s) {
		// A user who is not logged in is sent to login, and no dialog or request is started.
		if (!LoginBusiness.isLogin()) {
			LoginBusiness.goToLogin((Context) MessageBoardCommentActivity.this, "AddCommentActivity");
		} else {

			// 提交数据
			final LoadingDialog loadingHelper = LoadingDialog.getLoading(MessageBoardCommentActivity.this);
			loadingHelper.show();

			Map<String, Object> map = new HashMap<>();
			map.put("uid", uid);
			map.put("title", "留言");// 留言
			map.put("context", s);
			// source and type are fixed values for every message-board post, whatever the intent's
			// type was.
			map.put("source", "3");
			map.put("type", "1");
			map.put("groupId", groupId);

			HttpUtils.request(MessageBoardCommentActivity.this, "https://app.example/json/writeClassPost.htm", map, new HttpUtils.HttpCallback() {
				@Override
				public void onSuccess(String result) {
					LogUtils.debug("留言结果==", result);
					// 解析json
					commentResult = JsonUtils.parseJsonToBean(result, CommentItemBean.class);

					if (commentResult == null) {
						LogUtils.debug("msg", "留言结果== null");
					} else if (commentResult.status.equals("1")) {
						// Clears the saved draft so onResume cannot bring the sent text back.
						SpUtils.remove("messageboard", MessageBoardCommentActivity.this);
						contentEdit.setText("");// 清空
						EventBus.getDefault().post(new EventMessageBoar("成功"));
						MessageBoardCommentActivity.this.finish();
						MessageBoardCommentActivity.this.overridePendingTransition(R.anim.comment_out_to_top,
								R.anim.comment_out_to_bottom);

					} else {
						// 评论失败
						ToastUtils.show(MessageBoardCommentActivity.this, commentResult.msg);
					}
					loadingHelper.dismiss();
				}

				@Override
				public void onError(Exception e, String message) {
					loadingHelper.dismiss();
					ToastUtils.show(MessageBoardCommentActivity.this, message);

				}
			});

		}
	}

	@Override
	public void finish() {

		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the exit animation after the default back handling closes the activity.
		overridePendingTransition(R.anim.comment_out_to_top, R.anim.comment_out_to_bottom);
	}

}
