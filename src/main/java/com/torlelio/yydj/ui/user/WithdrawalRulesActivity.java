/*
 * Shows the withdrawal rules page in a WebView under a fixed title, loading the "loadUrl" extra
 * when one is given and otherwise a page bundled in the app's assets. The back arrow and the
 * system back key both close the screen with the back animation.
 */
package com.torlelio.yydj.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.ui.base.BaseActivity;

public class WithdrawalRulesActivity extends BaseActivity {

	private WebView webview;
	private ImageView iv_rback;
	TextView title;
	String loadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the protocol screen's layout, which supplies the back arrow, title and WebView
		// found below.
		setContentView(R.layout.activity_protocol);
		initView();
		variousClick();
	}

	private void initView() {
		loadUrl = getIntent().getStringExtra("loadUrl");
		iv_rback = (ImageView) findViewById(R.id.iv_rback);
		webview = (WebView) findViewById(R.id.webview);
		title = (TextView) findViewById(R.id.title);
		title.setText("提取规则"); 
		// A missing or empty extra falls back to the bundled asset page, so the WebView always
		// loads something.
		if(!TextUtils.isEmpty(loadUrl)){
			webview.loadUrl(loadUrl);
		}else{
			webview.loadUrl("file:///android_asset/tixianguize.html");
		}
	}

	private void variousClick() {
		iv_rback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				AnimUtil.back(WithdrawalRulesActivity.this);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		AnimUtil.back(this);
	}
}
