/*
 * Shows one H5 page in a WebView whose address buildUrl derives from the launching intent's
 * extras. The WebViewClient keeps HTTPS links to the same host inside this view and hands any
 * other link to the system. The back key walks the web history first and only then finishes with a
 * result. A loading dialog is shown just before the first load and dismissed whenever a page
 * finishes. The title bar takes the intent's "title" or, if that is empty, the first non-empty
 * title a page reports.
 */
package com.torlelio.yydj.ui.group;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
 * 通用H5页面：健康数据(data)、体质分析/国民十项(physical)、血糖血压(blood...)，
 * 由 from、type、uid、dataJson 拼出页面地址；返回时带 add=true 让调用页刷新数据
 */
public class CommonH5Activity extends BaseActivity {
    /** H5页面根地址 */
    private static final String H5_HOST = "https://service.example/h5/";
    private WebView webView;
    private TextView titleText;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_common);
        // The dialog must exist before the WebViewClient can dismiss it and before the first load
        // shows it.
        loadingDialog = LoadingDialog.getLoading(this);
        webView = (WebView) findViewById(R.id.webView);
        titleText = (TextView) findViewById(R.id.tv_Overall_title);
        // The title bar's back icon goes through onBackPressed, so it steps back in web history
        // and sets the same result as the hardware back key.
        findViewById(R.id.im_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // With no "title" extra the bar stays empty, which is what lets onReceivedTitle fill it
        // from the page later.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The page title is used only while the bar is still empty, so an intent title is
                // never replaced and later pages never change a title once set.
                if (TextUtils.isEmpty(titleText.getText()) && !TextUtils.isEmpty(pageTitle)) {
                    titleText.setText(pageTitle);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 只在本页加载H5主机自己的https页面，其它链接交给系统打开
                Uri uri = Uri.parse(url);
                // A plain http link to the same host, or a URL with no host (getHost() gives null,
                // so equals is false), takes the external branch.
                if ("https".equals(uri.getScheme()) && Uri.parse(H5_HOST).getHost().equals(uri.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        // The URL is handed to whatever app handles ACTION_VIEW; when none exists,
                        // the exception is only logged and the click does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // True is returned in both branches, so the WebView never loads the URL on its
                // own; the same-host case is loaded by the explicit loadUrl above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page that finishes, including later in-page navigations, not
                // only the first load.
                loadingDialog.dismiss();
            }
        });
        // The dialog is shown before loadUrl so it covers the first page until onPageFinished.
        loadingDialog.show();
        webView.loadUrl(buildUrl(intent));
    }

    private String buildUrl(Intent intent) {
        String from = intent.getStringExtra("from");
        Uri.Builder builder = Uri.parse(H5_HOST + (TextUtils.isEmpty(from) ? "data" : from) + ".html").buildUpon();
        appendIfSet(builder, "type", intent.getStringExtra("type"));
        appendIfSet(builder, "uid", intent.getStringExtra("uid"));
        appendIfSet(builder, "dataJson", intent.getStringExtra("dataJson"));
        return builder.build().toString();
    }

    private void appendIfSet(Uri.Builder builder, String key, String value) {
        // Null or empty extras are left out of the query entirely rather than sent as empty
        // values; appendQueryParameter percent-encodes the value.
        if (!TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
        }
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, back only returns to the previous page and the activity
        // stays open.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Intent data = new Intent();
        data.putExtra("add", true);
        // The result must be set before super.onBackPressed(), which finishes the activity; the
        // caller receives add=true on every exit through back.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
