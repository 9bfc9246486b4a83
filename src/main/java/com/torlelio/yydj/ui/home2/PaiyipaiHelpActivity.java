/*
 * Help screen for 拍一拍. It reuses the activity_protocol layout, sets the title, and loads three
 * fixed HTML steps into the WebView with a null base URL. The back button finishes the activity
 * and then calls AnimUtil.back on it.
 */
package com.torlelio.yydj.ui.home2;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.ui.base.BaseActivity;

/**
 * 拍一拍的使用说明
 */
public class PaiyipaiHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		((TextView) findViewById(R.id.title)).setText("拍一拍");
		((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(null,
				"<p>1. 拍照或从相册选择体检报告的照片；</p><p>2. 在图片上涂画标记后提交；</p><p>3. 在“解读中”和“已解读”里查看结果。</p>",
				"text/html", "utf-8", null);
		findViewById(R.id.iv_rback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				AnimUtil.back(PaiyipaiHelpActivity.this);
			}
		});
	}
}
