/*
 * Pop-up editor for commenting on a course, identified by the "oid" extra; it posts to the V2
 * comment-save endpoint. The draft is saved in onStop and restored in onResume under
 * "replycontentCourse". addComment validates the length and the network, and reply checks login
 * and sends the request. The callback reads the JSON status. On success it clears the draft, shows
 * a success toast, posts an EventCourse on the default EventBus and closes the screen.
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
import com.torlelio.yydj.info.EventCourse;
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

/**
 * 课程评论
 */
public class ReleaseCommentActivity2 extends Activity {

	private EditText mAddCommentContent;
	private CommentItemBean commentInfos;
	long uid;
	/**
	 * Read once in init from the "oid" extra and sent as the "oid" body parameter.
	 */
	private String oid;
	private int currentSelectRadio = 1;
	private String replycontentCourse;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.comment_in_from_bottom, R.anim.comment_out_to_top);
		setContentView(R.layout.activity_release_comment);
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// ReleaseCommentActivity3 uses the same "replycontentCourse" key, so a draft typed in
		// either screen shows up in the other.
		SpUtils.putString("replycontentCourse", mAddCommentContent.getText().toString(), this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the field with the stored draft, or an empty string when there is none, and
		// puts the cursor at its end.
		String hehe = SpUtils.getString("replycontentCourse", "", this);
		mAddCommentContent.setText(hehe);
		mAddCommentContent.setSelection(hehe.length());
	}

	private void init() {
		uid = SpUtils.getLong("uid", 0, this);
		oid = getIntent().getStringExtra("oid");
		LogUtils.e("评论oid", oid);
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
		RelativeLayout commentWrapper = (RelativeLayout) findViewById(R.id.comment_background_wrapper);
		// Tapping outside the editor closes the screen with the exit animation; onStop still saves
		// the text.
		commentWrapper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.comment_out_to_top, R.anim.comment_out_to_bottom);
			}
		});
		mAddCommentContent = (EditText) findViewById(R.id.comment_add_content);// 评论内容

	}

	/**
	 * 发表评论
	 */
	private void addComment() {
		replycontentCourse = mAddCommentContent.getText().toString();
		// Same rule as the article editor: "abcd" (4 chars) is rejected with a toast, and "abcde"
		// (5) goes on to the network check.
		if (TextUtils.isEmpty(replycontentCourse) || replycontentCourse.length() < 5) {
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
				reply(replycontentCourse, replyId, postParagraphs, "", type);
			}
		}
	}

	/**
	 * When not logged in, this opens login and sends nothing. When logged in, the body carries
	 * uid, the text and oid, with the fixed values "1" for relayUid and "2" for type.
	 */
	public void reply(String result, String relayUid, List<PostParagraph> postParagraphs, String commentId, String type) {
		// 登录判断
		if (!LoginBusiness.isLogin())
			LoginBusiness.goToLogin(this, "AddCommentActivity");
		else {
			final LoadingDialog loading = LoadingDialog.getLoading(this);
			loading.show();
			String context = result;
			ToastUtils.showToastInScreenCenter(this, "点评发布中...");
			String url = "https://api.comments.example/json/commentSaveV2.htm";
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", uid + "");
			params.addBodyParameter("relayUid", "1");
			params.addBodyParameter("context", context);
			params.addBodyParameter("oid", oid);
			params.addBodyParameter("type", "2");
			HttpHelperPost.post(url, params, this, new HttpHelperPost.OnResultListener() {
				@Override
				public void getResult(String result) {
					LogUtils.e("评论结果==", result);
					// A null bean is only logged; the draft stays and the dialog is still
					// dismissed below.
					commentInfos = JsonUtils.parseJsonToBean(result, CommentItemBean.class);
					if (commentInfos == null) {
						LogUtils.e("msg", "评论结果");
					} else if (commentInfos.status.equals("1")) {// 成功
						// The draft is removed and the field emptied before finish, so the onStop
						// that follows stores an empty draft.
						SpUtils.remove("replycontentCourse", ReleaseCommentActivity2.this);
						mAddCommentContent.setText("");
						returnResult();
						ToastUtils.showToastIncludeImage(ReleaseCommentActivity2.this, "发布成功", R.drawable.checkmark);
						// Posted before finish, so subscribers get it while this screen is still
						// closing.
						EventBus.getDefault().post(new EventCourse("评论成功"));
						finish();
						overridePendingTransition(R.anim.comment_out_to_top, R.anim.comment_out_to_bottom);
					} else {// 错误
						ToastUtils.show(ReleaseCommentActivity2.this, commentInfos.msg);
					}
					// finish only asks for the screen to close, so this line still runs and
					// dismisses the dialog on success too.
					loading.dismiss();
				}
			});
		}
	}

	private void returnResult() {

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Uses the same exit animation as the background tap and the success path.
		overridePendingTransition(R.anim.comment_out_to_top, R.anim.comment_out_to_bottom);
	}
}
