/*
 * Screen where the user writes a recommendation message for an article and submits it. Submitting
 * builds a query URL from the launching intent's "ArticleId" extra, the login uid and the typed
 * text, then posts it through HttpHelperPost. The JSON reply is parsed into SimpleInfo: status "1"
 * shows a success toast and closes the screen, while any other parsed reply shows its msg. The
 * return icon and the back key both close the screen with the same slide animation.
 */
package com.torlelio.yydj.ui.comment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;

public class RecommendActivity extends BaseActivity {
	private TextView mSubmit;
	private ImageView mFanhui;
	private EditText mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		init();
	}

	/**
	 * initView must run before initListener, because the listeners are attached to the view fields
	 * that initView looks up.
	 */
	private void init() {
		initView();
		initListener();

	}

	private void initView() {
		mFanhui = (ImageView) findViewById(R.id.recommend_return);
		mSubmit = (TextView) findViewById(R.id.tv_submit);
		mContent = (EditText) findViewById(R.id.ed_Content);

	}

	private void initListener() {
		mFanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				finish();
				overridePendingTransition(R.anim.in_from_right2,
						R.anim.out_to_left2);
			}
		});
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = ("http://api.example"+"/json/saveRecommend.htm");
				// Uri.encode escapes the id and the message so spaces or '&' cannot break the
				// query string; the uid is appended unencoded.
				url += "?appArticleId="
						+ Uri.encode(getIntent().getStringExtra("ArticleId"));
				url += "&uid=" + LoginBusiness.getUid();
				url += "&msg=" + Uri.encode(mContent.getText().toString());
				HttpHelperPost.post(url, RecommendActivity.this,
						new HttpHelperPost.OnResultListener() {
							@Override
							public void getResult(String result) {
								SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
								if (info != null && "1".equals(info.status)) {
									LogUtils.log("推荐成功");
									ToastUtils.show(RecommendActivity.this, "推荐成功");
									finish();
								} else if (info != null) {
									ToastUtils.show(RecommendActivity.this, info.msg);
								}
							}
						});
			}
		});
	}

	// 隐藏键盘类
	public void hideKeyboard() {
		// With no focused view there is no window token to hide the keyboard from, so the call is
		// skipped.
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			this.overridePendingTransition(R.anim.in_from_right2,
					R.anim.out_to_left2);
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
