/*
 * Shows one of two hosted health test pages in a WebView and lets the user share it. The
 * "BMI_TEST" extra, "TEST1" or "TEST2", picks the page to load and also picks the share title,
 * blurb, link and icon when the share icon is tapped. The WebView is built only when the device is
 * online, so webView stays null otherwise, and every later user of it checks for null first. Back
 * navigation steps back through the page history before closing the screen. onDestroy releases the
 * share listener and the WebView.
 */
package com.torlelio.yydj.ui.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 体检测试页面
 */
public class BMITestActivity extends BaseActivity {
	private ImageView im_fanhui;
	private RelativeLayout rl_test;
	/**
	 * Test key read from the "BMI_TEST" extra; only "TEST1" and "TEST2" select a page or a share,
	 * and any other value or null selects neither.
	 */
	private String test;

	private WebView webView;
	private String test_url1 = "http://share.health-app.example/WX_share/BMR_test.html";
	private String test_url2 = "http://share.health-app.example/WX_share/BMI_test.html";
	
	private TextView tv_title;
	
	private Object info;

	private ImageView im_fenxiang;
	private RelativeLayout rl_bmi;

	private ShareBusiness mShareBusiness;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bmi);
		// initView must run before initData, because loading a page adds the WebView into rl_test
		// and writes titles into tv_title, and sharing needs mShareBusiness set up.
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		im_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back through pages visited inside the WebView first; the screen closes
				// only when there is no history or no WebView was created because the device was
				// offline.
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}

			}
		});
		
		im_fenxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("TEST1".equals(test)){
					setShareInfo("北京瘫指数测试","一天像葛大爷一样瘫着不动，你的身体会消耗多少能量？你三餐又应该吃多少？赶紧来测测",test_url1,"http://share.health-app.example/WX_share/img/BMR_shareICON.gif");
					shareTo();
				}else if("TEST2".equals(test)){
					setShareInfo("身材健美指数测试","你的身材够健美么？来看看你有哪位明星的风采~",test_url2,"http://share.health-app.example/WX_share/img/BMI_shareICON.gif");
					shareTo();
				}				
			}
		});
	}
	
	/**
	 * Filled by setShareInfo just before shareTo reads them; they stay null until the share icon
	 * is tapped with a known test key.
	 */
	private String shareTitle;
	private String shareZy;
	private String shareUrl;
	private String shareImageUrl;
	
	private void setShareInfo(String title,String zy,String shareUrl,String shareImageUrl){
		this.shareTitle = title;
		this.shareZy = zy;
		this.shareUrl = shareUrl;
		this.shareImageUrl = shareImageUrl;
		
	}

	private void shareTo(){
		if (mShareBusiness != null) {
			
			// Offline, the share panel is not opened; the user gets a toast and the attempt is
			// only logged.
			if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
				ToastUtils.show(this, "网络不给力");
				LogUtils.e("msg", "分享没网");
				return;
			} else {
				mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
					@Override
					public void complete() {
						LogUtils.e("回调", "分享成功的回调");
					}
				});
				mShareBusiness.setContent(shareTitle + "", shareZy,
						shareUrl, shareImageUrl);
				mShareBusiness.openSharePanel();
			}
		}
		
	}

	private void initData() {
		Intent intent = getIntent();
		if(intent != null){
			test = intent.getStringExtra("BMI_TEST");
		}
		getInfo();
	}
	
	
	private void getInfo() {
		// 网络
		if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
			ToastUtils.show(this, "网络不给力");
		} else {
			// The WebView is built with the application context and fills its container through
			// MATCH_PARENT params.
			webView = new WebView(getApplicationContext());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(lp);

		
			// For a key other than "TEST1" or "TEST2", no page is loaded and the view is not added
			// to rl_test.
			if(!TextUtils.isEmpty(test)&&"TEST1".equals(test)){
				initWebView(test_url1);
			}else if("TEST2".equals(test)){
				initWebView(test_url2);
			}
			
		}
	}

	private void initView() {
		//初始化分享界面
		mShareBusiness = new ShareBusiness();
		mShareBusiness.initShareConfig(this);
		
		im_fanhui = (ImageView) findViewById(R.id.im_fanhui);
		rl_test = (RelativeLayout) findViewById(R.id.rl_test);
		im_fenxiang = (ImageView) findViewById(R.id.im_fenxiang);
		im_fenxiang.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_Overall_title);
	}


	// 初始化webview
	private void initWebView(final String path) {
		WebSettings webSettings = webView.getSettings();
		// 设置WebView可使用js脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webView.loadUrl(path);
		WebChromeClient wvcc = new WebChromeClient() {

			/**
			 * 当WebView加载的网页需要重新定义标题的时候执行
			 * 
			 * @param view
			 *            当前WebView
			 * @param title
			 *            标题
			 */
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The header text follows the loaded page's own title, so it changes as the user
				// moves between pages.
				tv_title.setText(title);
			}

		};
		webView.setWebChromeClient(wvcc);
		webView.setWebViewClient(new WebViewClient() {
			/**
			 * 拦截加载新页面的URL
			 * 
			 * @param view
			 *            当前WebView
			 * @param url
			 *            将要加载的URL
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading each link in this same WebView and returning true keeps navigation
				// inside the screen instead of handing the URL to another app.
				view.loadUrl(url);
				return true;
			}

			/**
			 * 网页加载结束
			 * 
			 * @param view
			 *            当前WebView
			 * @param url
			 *            结束的URL
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		// Adding the view here makes rl_test the WebView's parent; until this call the WebView is
		// not shown.
		rl_test.addView(webView);
	}
	
	
	protected void onDestroy() {
		if (mShareBusiness != null) {
			mShareBusiness.removeListener();
		}

		if (webView != null) {
			// removeAllViews and destroy release the WebView before the activity goes; nulling it
			// lets the back handlers see it is gone.
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
	

	/* 设置返回键回退页面和捕获返回键按下事件 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only when the WebView went back a page; otherwise the base
		// class handles it, which normally closes the screen.
		boolean bool = false;
		// 捕获返回事件
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 查看webview中是否可以返回
			if (webView != null && webView.canGoBack()) {
				// 如果可以则返回
				webView.goBack();
				// 标记返回事件为true
				bool = true;
			}
			break;
		}
		// 如果没有返回事件则后调用基类方法处理返回事件
		return bool ? bool : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mShareBusiness!=null) {
			// Results from a login launched through the share panel are routed to the handler
			// registered for that request code; request codes with no handler are ignored.
			UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(requestCode) ;
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}
