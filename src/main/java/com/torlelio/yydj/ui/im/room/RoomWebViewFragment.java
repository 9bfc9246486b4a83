/*
 * Shows a web page inside the room screen, loading the URL passed in the "qUrl" argument with
 * JavaScript and DOM storage enabled. A tap on the ll_xia area posts an EventMenu labelled "聊天" on
 * the default EventBus.
 */
package com.torlelio.yydj.ui.im.room;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.EventMenu;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.utils.LogUtils;

import de.greenrobot.event.EventBus;

public  class RoomWebViewFragment extends BaseFragment {
    protected Bundle arguments;
    String url;
    private WebView webView;

    @Override
    public View createView() {
        View  rootView = View.inflate(App.getContext(), R.layout.room_web_view_fragment, null);
        return rootView;
    }
    @Override
    public void initViews() {
        // The fragment must be created with an argument Bundle holding "qUrl". initViews reads it
        // once and keeps it in url.
        arguments = getArguments();
        url = arguments.getString("qUrl");
        LogUtils.log("传过来的Url",url);

        LinearLayout ll_xia = (LinearLayout) rootView.findViewById(R.id.ll_xia);



        webView = (WebView) rootView.findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();// 取得WebView的設定資訊物件：WebSettings
        webSettings.setJavaScriptEnabled(true); // 允许执行JavaScript
        // DOM storage is needed for pages that use localStorage.
        webSettings.setDomStorageEnabled(true); // 允许 H5 (with localStorage) 很重要，不開啟此設定的話，H5 上的 localStorage 會失效

        ll_xia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventMenu menu = new EventMenu("聊天");
                EventBus.getDefault().post(menu);
            }
        });

    }
    @Override
    public void onResume(){
        super.onResume();
        // The page is loaded in onResume rather than in initViews, so it reloads from url every
        // time the fragment resumes.
        webView.loadUrl(url);
    }
    @Override
    public void onStop(){
        super.onStop();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public void refresh(){
    }
}
