/*
 * Shows a web page named by the "url" extra in a WebView under a title bar, with a loading dialog
 * until a page finishes or fails. onCreate runs getDataFromIntent, initViewAndListener and
 * initWebView in that order, because the extras must be read before mTitle is shown and mURL is
 * loaded. The up button scrolls the page to the top, and the back key closes the screen with a
 * slide animation.
 */
package com.torlelio.yydj.ui.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.TitleUtil;

public class MyScoreActivity extends BaseActivity implements View.OnClickListener {
	private WebView mWebView;
	private WebSettings settings;

	private ImageView mToUp;
	LoadingDialog loading;

	private String mURL;
	private String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnimUtil.forward(this);
		setContentView(R.layout.activity_my_score);
		// 开启自定义加载对话框
		loading = LoadingDialog.getLoading(this);
		loading.show();
		// The dialog cannot be cancelled by the user, so only the WebViewClient callbacks below
		// close it.
		loading.setCancelable(false);
		getDataFromIntent();
		initViewAndListener();
		initWebView();

	}

	private void getDataFromIntent() {
		TitleUtil titleUtil = new TitleUtil(this);
		// This fixed title is replaced in initViewAndListener by mTitle from the intent.
		titleUtil.setTitle("我的积分");
		titleUtil.enableReturn();

		Intent intent = getIntent();
		mURL = intent.getStringExtra("url");
		mTitle = intent.getStringExtra("title");
	}

	private void initViewAndListener() {
		TitleUtil titleUtil = new TitleUtil(this);
		titleUtil.enableReturn();
		titleUtil.setTitle(mTitle);
		mToUp = (ImageView) findViewById(R.id.goodsdetail_btn_detail_up);
		mToUp.setOnClickListener(this);
	}

	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.html5_wv_main);
		// 声明WebSettings子类
		settings = mWebView.getSettings();
		// 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setDomStorageEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// The web app cache is limited to 8 MiB and stored in the app's cache directory.
		mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		mWebView.getSettings().setAppCachePath(appCachePath);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setAppCacheEnabled(true);
		// 不显示缩放控件
		settings.setBuiltInZoomControls(false);
		// 自适应屏幕
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 使所有的链接都用当前的webview打开，而不是使用系统的浏览器
				view.loadUrl(url);
				// Returning true after loadUrl keeps link navigation inside this WebView.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loading.dismiss();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error also closes the dialog, so a failed page does not leave the screen
				// blocked.
				loading.dismiss();
			}
		});
		String url = mURL;
		// 设置默认加载的url
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// 点击滚动到最上面
		mWebView.scrollTo(0, 0);
	}

	// 返回键关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key closes the screen directly, without stepping back through the WebView's
			// page history.
			finish();
			overridePendingTransition(R.anim.in_from_right2,
					R.anim.out_to_left2);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
