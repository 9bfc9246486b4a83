/*
 * Shows the page named by the qUrl extra in a WebView with JavaScript and DOM storage on, titled
 * "排行榜" until the page supplies its own title. Links open inside the same WebView, and a loading
 * dialog covers the first load until a page finishes. Back steps through the WebView's history
 * before leaving the screen.
 */
package com.torlelio.yydj.ui.xiaozu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.utils.LoadingDialog;

/**
 * 小组排行榜（网页），地址由小组详情传入 qUrl
 */
public class WebRankingActivity extends BaseActivity {
    private WebView webView;
    private TextView titleText;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_common);
        loadingDialog = LoadingDialog.getLoading(this);
        webView = (WebView) findViewById(R.id.webView);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);
        titleText.setText("排行榜");
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty page title keeps the current title instead of blanking it.
                if (!TextUtils.isEmpty(title)) {
                    titleText.setText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs for every finished page, not just the first, so dismiss is also called
                // when the dialog is not showing.
                loadingDialog.dismiss();
            }
        });
        String url = getIntent().getStringExtra("qUrl");
        // With no qUrl the WebView stays empty and the dialog is never shown.
        if (!TextUtils.isEmpty(url)) {
            loadingDialog.show();
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; the activity closes only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
