/*
 * Renders the HTML passed in the "context" argument inside a WebView.
 */
package com.torlelio.yydj.ui.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torlelio.yydj.R;

/**
 * 报名页的介绍：显示参数 context 里的图文内容
 */
public class SinupIntroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_content, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        Bundle args = getArguments();
        // Missing arguments or a missing key give an empty page instead of a null.
        String content = args == null ? "" : args.getString("context", "");
        // With no base URL, relative links and image paths in the HTML have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        return view;
    }
}
