/*
 * Measures the WebView at its full content height so that an outer scroll container, not the
 * WebView, does the scrolling.
 */
package com.torlelio.yydj.my.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 嵌在 ScrollView 中的 WebView：按全部内容高度测量，由外层滚动
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is kept, but the height becomes AT_MOST with a huge size, so the WebView
        // can report all of its content height instead of the parent's height. The shift keeps
        // that size within the bits a MeasureSpec can hold.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
