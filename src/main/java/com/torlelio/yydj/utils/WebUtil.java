/*
 * Sets the common WebView options: JavaScript, DOM storage, fit to screen width, UTF-8 text.
 */
package com.torlelio.yydj.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** WebView 常用设置 */
public class WebUtil {

    public static void setWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, the wide viewport fits the page to the screen width instead
        // of showing it at full size.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // UTF-8 is used when a page does not declare its own encoding.
        settings.setDefaultTextEncodingName("utf-8");
    }
}
