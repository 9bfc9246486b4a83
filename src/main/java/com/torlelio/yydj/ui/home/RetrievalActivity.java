/*
 * Shows a fixed help page in a WebView that is created at runtime. onCreate binds the layout views
 * first, then checks the network. When offline, only a toast appears and no WebView exists, so
 * both back handlers simply close the screen. When online, the WebView is built, configured,
 * loaded and added to the container. The loading dialog is shown when each page starts and
 * dismissed when it finishes or fails, and onDestroy tears the WebView down.
 */
package com.torlelio.yydj.ui.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 资料助手
 */
public class RetrievalActivity extends BaseActivity {
    private WebView webView;
    private ImageView backButton;
    private RelativeLayout container;
    private TextView titleView;
    private LoadingDialog loadingHelper;
    // 加载资料助手的url
    private String url = "http://app.example/DemoLiveRadio/NativeApp_liveradio_index_dataRetrieval.html";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieval);
        // initViews must run before initLoading, because setupWebView adds the WebView into
        // container and bindBackButton uses backButton, and both are found here.
        initViews();
        initLoading();
        bindBackButton();
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Steps back through the page history first. When there is no history, or no
                // WebView was made because the network was down, the screen closes.
                if(webView != null && webView.canGoBack()){
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void initLoading() {
        loadingHelper = LoadingDialog.getLoading(this);
        checkNetworkAndLoad();
    }

    private void checkNetworkAndLoad() {
        NetworkUtil networkUtil = NetworkUtil.getInstance();
        if(!networkUtil.isNetworkConnected(this)){
            ToastUtils.show(this,"网络不给力");
        } else {
            // The WebView exists only when the network check passes. It is built in code from the
            // application context and made to fill the container.
            webView = new WebView(getApplicationContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            setupWebView(url);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        container = (RelativeLayout) findViewById(R.id.rl_test);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("资料助手");
    }

    private void setupWebView(String url) {
        WebSettings webSettings = webView.getSettings();
        // The page gets JavaScript and DOM storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 加载URL
        webView.loadUrl(url);
        // 添加客户端支持
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingHelper.show();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded into this same WebView, and true is returned after loading
                // it. The new load fires onPageStarted again, so the dialog reappears for every
                // page.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Dismissing on both finish and error keeps the dialog from staying up after a
                // failed load.
                loadingHelper.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadingHelper.dismiss();
            }

        });
        // The view is attached after loadUrl has already been called, so the first page loads into
        // the container.
        container.addView(webView);
    }
    @Override
    protected void onDestroy() {
        // webView is null when the screen opened offline. It is set to null after destroy so the
        // back handlers treat it as absent.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else{
            super.onBackPressed();
        }
    }
}
