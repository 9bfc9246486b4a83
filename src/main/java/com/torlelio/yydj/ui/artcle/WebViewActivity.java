/*
 * Full-screen screen that shows the web page named by the "path" intent extra, with a header that
 * follows the page title and a back button. onCreate removes the title bar and sets fullscreen
 * before the layout, then initViews shows the loading dialog, finds the views and hands the
 * address to loadPage. loadPage configures the WebView, starts the load and attaches clients: one
 * copies each page title into the header, the other keeps link navigation in this view and
 * dismisses the dialog when a page finishes. The hardware back key walks back through web history
 * before it closes the screen.
 */
package com.torlelio.yydj.ui.artcle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.LoadingDialog;

/**
 * 网页加载的界面
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private ImageView backButton;
    private TextView titleText;
    private LoadingDialog loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window requests must come before setContentView, because requestWindowFeature
        // throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.webview);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen at once; unlike the back key it does not step through web
                // history.
                finish();
            }
        });
    }

    private void initViews() {
        loadingHelper = LoadingDialog.getLoading(this);
        // Shown before loading starts and dismissed by onPageFinished in loadPage.
        loadingHelper.show();
        Intent intent = getIntent();
        String url = null;
        // With no intent or no extra the address stays null.
        if (intent != null) {
            url = intent.getStringExtra("path");
        }
        webView = (WebView) findViewById(R.id.webView);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);
        // Runs after the views are found, because loadPage uses webView and its title callback
        // uses titleText.
        loadPage(url);
    }

    private void loadPage(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setAllowFileAccess(true);// 允许文件访问
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);// 显示放大缩小
        // With a null or empty address nothing loads, so onPageFinished never runs and this class
        // does not dismiss the loading dialog.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Runs whenever a page reports its title, so the header follows navigation inside
                // the view.
                titleText.setText(title);
            }
        };
        webView.setWebChromeClient(wvcc);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link into the same view and returning true keeps each navigation on
                // this screen instead of passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished load, later navigations included; the first one ends
                // the dialog shown in initViews.
                loadingHelper.dismiss();
                super.onPageFinished(view, url);
            }
        });
    }

    private WebViewClient wvcc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            loadingHelper.dismiss();
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    };

    /**
     * 配置webview
     */
    private void configWebSettings() {
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setAppCacheEnabled(true);
        wSet.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        wSet.setAppCacheMaxSize(1024 * 1024 * 10);
        wSet.setAllowFileAccess(true);
        wSet.setAllowFileAccessFromFileURLs(false);
        wSet.setAllowUniversalAccessFromFileURLs(false);
        wSet.setDatabaseEnabled(true);
        String dbPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        wSet.setDatabasePath(dbPath);
        wSet.setGeolocationEnabled(true);     //启用地理定位
        wSet.setGeolocationDatabasePath(dbPath);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(wvcc);
    }


    private WebChromeClient chromeClient = new WebChromeClient() {
        private View customView = null;
        private CustomViewCallback customViewCallback = null;

        @Override
        public void onReceivedTitle(final WebView view, final String title) {
            super.onReceivedTitle(view, title);
            titleText.setText(title);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long currentQuota, final long estimatedSize, final long totalQuota, final WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onReachedMaxAppCacheSize(final long requiredStorage, final long quota, final WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(requiredStorage * 2);
        }

        @Override
        public void onShowCustomView(final View view, final CustomViewCallback callback) {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            ViewParent parent = webView.getParent();
            ((ViewGroup) parent).removeView(webView);
            ((ViewGroup) parent).addView(view);
            customView = view;
            customViewCallback = callback;

            chromeClient = this;
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            ViewParent parent = customView.getParent();
            ((ViewGroup) parent).removeView(customView);
            ((ViewGroup) parent).addView(webView);
            customView = null;
        }
    };

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back walks the WebView's history first and closes only when none is left; after opening
        // page A then link B, the first back shows A and the second closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 返回前一个页面
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {        // 退出
            finish();
        }
        // Keys other than back return false without reaching the superclass handler.
        return false;
    }
}
