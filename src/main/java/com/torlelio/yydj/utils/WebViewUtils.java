/*
 * Applies WebUtil's settings and then shows an HTML string in a WebView.
 */
package com.torlelio.yydj.utils;

import android.webkit.WebView;

/** 在 WebView 里显示一段 HTML 内容 */
public class WebViewUtils {

    public static void loadContent(WebView webView, String html) {
        WebUtil.setWebView(webView);
        // A null base URL means relative links and images in the HTML have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
