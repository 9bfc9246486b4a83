/*
 * Shows one of two web-based tests in a WebView built at runtime and lets the user share the
 * chosen test. The BMI_TEST intent extra picks the page: "TEST1" loads the BMR page and "TEST2"
 * the BMI page, while any other value loads nothing. initViews must run before parseIntent,
 * because the share helper and the container that holds the WebView come from it. The toolbar back
 * button and the hardware back key step through the WebView history before closing, and onDestroy
 * releases the share helper and destroys the WebView.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.ShareHelper;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.umeng.socialize.UMShareAPI;

/**
 * bmi测试
 */
public class BMITestActivity extends BaseActivity {

    private ImageView backButton;
    private RelativeLayout testContainer;
    private TextView titleView;
    private ImageView shareButton;


    /**
     * Page for "TEST1"; the same URL is shared as that test's link.
     */
    private String bmrUrl = "http://health-app.example/WX_share/BMR_test.html"; // 基础代谢测试链接
    /**
     * Page for "TEST2"; the same URL is shared as that test's link.
     */
    private String bmiUrl = "http://health-app.example/WX_share/BMI_test.html";  // bmi测试链接

    private String testType;
    private WebView webView;
    private RelativeLayout spareLayout;
    private Object tag;
    private ShareHelper shareHelper;
    /**
     * The four share fields are filled by setShareContent just before share reads them.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareUrl;
    private String shareIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);
        initViews();
        parseIntent();
        setListeners();
    }

    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webView is null when the device was offline at start, and then the button simply
                // closes the screen.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Share text and icon depend on the test type; any other type makes the button do
                // nothing.
                if ("TEST1".equals(testType)) {
                    setShareContent("北京瘫指数测试", "一天像葛大爷一样瘫着不动，你的身体会消耗多少能量？你三餐又应该吃多少？赶紧来测测", bmrUrl, "http://health-app.example/WX_share/img/BMR_shareICON.jpg");
                    share();
                } else if ("TEST2".equals(testType)) {
                    setShareContent("身材健美指数测试", "你的身材够健美么？来看看你有哪位明星的风采~", bmiUrl, "http://health-app.example/WX_share/img/BMI_shareICON.jpg");
                    share();
                }
            }
        });

    }

    private void setShareContent(String shareTitle, String shareDesc, String shareUrl, String shareIcon) {
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareUrl = shareUrl;
        this.shareIcon = shareIcon;
    }

    /*
    * 分享
    * */
    private void share() {
        // With no helper nothing happens; offline only shows a toast. An empty icon URL uses the
        // bundled logo resource, otherwise the remote icon, and "" + shareTitle turns a null title
        // into the text "null".
        if (shareHelper != null) {
            if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
                ToastUtils.show(this, "网络不给力");
                LogUtils.debug("msg", "分享没网");
            } else {
                //设置分享回调
                shareHelper.setCallback(new ShareHelper.ShareCallback() {
                    @Override
                    public void onShareSuccess() {
                        LogUtils.debug("回调", "分享成功的回调");
                    }
                });
                if (TextUtils.isEmpty(shareIcon)) {
                    shareHelper.setShareContentWithRes("" + shareTitle, shareDesc, shareUrl, R.drawable.logo);
                } else {
                    shareHelper.setShareContent("" + shareTitle, shareDesc, shareUrl, shareIcon);
                }

                shareHelper.share();
            }
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is absent, so initWebView loads no page.
            testType = intent.getStringExtra("BMI_TEST");
        }
        initWebView();
    }

    /*
    * 初始化webview
    * */
    private void initWebView() {
        // Offline at start means no WebView is created, which is why the later code checks webView
        // for null.
        if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
            ToastUtils.show(this, "网络不给力");
        } else {
            // Created with the application context and sized to fill its RelativeLayout container.
            webView = new WebView(getApplicationContext());
            RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(webParams);
            // Example: "TEST1" loads bmrUrl, "TEST2" loads bmiUrl, and null or any other value
            // leaves the WebView unconfigured and never added to the screen.
            if (!TextUtils.isEmpty(testType) && "TEST1".equals(testType)) {
                loadPage(bmrUrl);
            } else if ("TEST2".equals(testType)) {
                loadPage(bmiUrl);
            }
        }
    }

    /*
    * 初始化组件
    * */
    private void initViews() {
        shareHelper = new ShareHelper();
        shareHelper.init(BMITestActivity.this);

        backButton = (ImageView) findViewById(R.id.im_fanhui);
        testContainer = (RelativeLayout) findViewById(R.id.rl_test);
        shareButton = (ImageView) findViewById(R.id.im_share);
        shareButton.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
    }

    /*
    * 加载测试页面
    * */
    private void loadPage(String url) {

        WebSettings setting = webView.getSettings();
        // JavaScript and DOM storage are enabled for the test pages.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true); // 本地存储
        webView.loadUrl(url);
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title replaces the toolbar title.
                titleView.setText(title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // The WebView appears on screen only once a page has been chosen for it.
        testContainer.addView(webView);
    }

    @Override
    protected void onDestroy() {
        // removeAllViews runs before destroy, and the field is cleared so later back-key handling
        // skips it.
        if (shareHelper != null) {
            shareHelper.release();
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /*
    * 返回键事件处理
    * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in page history while there is one, and otherwise falls through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHelper != null) {
            // Forwards results to UMShareAPI so the share SDK can finish its callbacks; the
            // superclass handler is not called.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

}
