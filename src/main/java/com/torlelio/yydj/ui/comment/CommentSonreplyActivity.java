/*
 * Lets the user write a reply to a comment. initView takes the parent comment id, article id and
 * replied-to user id from the extras set by CommentParticularsActivity, plus the stored uid. The
 * confirm button posts these with the typed text to commentSave. On status "1" the screen closes,
 * and that return makes the detail screen reload; otherwise the server message is shown.
 */
package com.torlelio.yydj.ui.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CommentParticularsInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

public class CommentSonreplyActivity extends BaseActivity {
	private EditText mEditText;
	private TextView mConfirm;
	private ImageView mFanhui;
	private CommentParticularsInfo.Body mInfo;
	private String cid;// 评论ID
	private String relayUid;// 被回复用户id
	private String uid;// 用户id
	private String commentId;
	private String mArticleId;// 文章ID
	/**
	 * Holds the text of the last submit attempt.
	 */
	private String context="";// 回复字符
	private TextView maxChar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commen_sonreply);
		initView();
		
		variousClick();
	}

	// 各种事件点击
	private void variousClick() {
		// 点击返回
		mFanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				AnimUtil.back(CommentSonreplyActivity.this);
			}
		});
		// 点击回复,提交数据
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context = mEditText.getText().toString();
				// Empty input shows a toast and sends no request.
				if(TextUtils.isEmpty(context)){
					ToastUtils.showL(CommentSonreplyActivity.this, "请输入内容");
				}else{
					String url = ("http://api.example"+"/json/commentSave.htm");
					RequestParams params = new RequestParams();
					params.addBodyParameter("uid", uid+"");
					params.addBodyParameter("relayUid", relayUid+"");
					// The parent comment id goes out as "commentId"; a missing extra would be sent
					// as the text "null", because null plus "" gives that string.
					params.addBodyParameter("commentId", cid+"");//父评论ID
					params.addBodyParameter("context", context);
					params.addBodyParameter("artcleId", mArticleId+"");
					HttpHelperPost.post(url, params, CommentSonreplyActivity.this,
							new HttpHelperPost.OnResultListener() {

								@Override
								public void getResult(String result) {
									SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
									if (info!=null) {
									// Only status "1" counts as success; any other status shows
									// the server message and keeps the screen open.
									if(info.status.equals("1")){
										ToastUtils.showL(CommentSonreplyActivity.this, "回复成功");
										finish();
										AnimUtil.back(CommentSonreplyActivity.this);
									}else{
										ToastUtils.showL(CommentSonreplyActivity.this, info.msg);
									}
								}
									
								}
							});
				}
		
				
			}

		});
	}

	private void initView() {
		mEditText = (EditText) findViewById(R.id.ed_Content);
		mConfirm = (TextView) findViewById(R.id.im_reply);
		mFanhui = (ImageView) findViewById(R.id.im_fanhui);
	
		maxChar = (TextView) findViewById(R.id.max_char);
		// The counter text is set once to 125 here and is not updated as the user types.
		maxChar.setText("你还可能输入" + (125) + "个字符");
		cid = getIntent().getStringExtra("cid");//父评论ID
		mArticleId = getIntent().getStringExtra("artcleId");
		relayUid = getIntent().getStringExtra("relayUid");
		// "0" when no user id is stored.
		uid = SpUtils.getLong("uid", 0, CommentSonreplyActivity.this) + "";
		
	}

}
