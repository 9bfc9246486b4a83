/*
 * Shows a product's property HTML, fetched from the property endpoint for the "TempGoodsId"
 * argument, in a WebView. initViewAndListener configures the WebView before initData posts the
 * request. The callback parses a GoodsImageWordBean and populateData renders the first body
 * entry's goodsPorperty text. The "up" button scrolls the WebView back to the top.
 */
package com.torlelio.yydj.ui.goodsdetail;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.goodsdetail.imageword.GoodsImageWordBean;
import com.torlelio.yydj.ui.fragment.BaseFragment;
import com.torlelio.yydj.utils.JsonUtils;

/**
 * 商品属性信息
 * 
 */
public class GoodsOtherInfoFragment extends BaseFragment {

	private WebView mWebView;
	private WebSettings settings;

	private ImageView mToUp;

	private GoodsImageWordBean imageWordBean;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.goodsdetail_fragment_otherinfo, null);

		initViewAndListener(view);

		return view;
	}

	@Override
	public void initData() {
		String goodsId = getArguments().getString("TempGoodsId");
		String url = "http://shop-api.example/json/getPorperty.htm";
		url += "?goodsId=" + goodsId;
		HttpHelperPost.post(url, App.gainContext(), new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				imageWordBean = JsonUtils.parseJsonToBean(result, GoodsImageWordBean.class);
				populateData();
			}
		});

	}

	private void initViewAndListener(View view) {
		mWebView = (WebView) view.findViewById(R.id.goodsdetail_wv_detail);
		settings = mWebView.getSettings();
		// JavaScript is on so scripts inside the returned HTML can run.
		settings.setJavaScriptEnabled(true);
		// ture表示支持，默认false
		settings.setUseWideViewPort(true);
		// ture 表示放大至全宽，默认false
		settings.setLoadWithOverviewMode(true);
		// 设置DOM 存储功能
		settings.setDomStorageEnabled(true);
		// 设置 Application Caches 功能开启
		settings.setAppCacheMaxSize(1024 * 1024 * 8);
		// The cache lives in the app's own cache directory, which the system may clear.
		String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
		settings.setAppCachePath(appCachePath);
		settings.setAllowFileAccess(false);
		settings.setAppCacheEnabled(true);

		mToUp = (ImageView) view.findViewById(R.id.goodsdetail_btn_detail_up);
		mToUp.setOnClickListener(this);
	}


	private void populateData() {
		// Reads only body entry 0 and passes its property text straight to the WebView.
		String imageWord = imageWordBean.getBody().get(0).getGoodsPorperty();
		mWebView.loadDataWithBaseURL(null, imageWord, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goodsdetail_btn_detail_up:
			// Returns the WebView content to its top-left origin.
			mWebView.scrollTo(0, 0);
			break;

		default:
			break;
		}
	}

}
