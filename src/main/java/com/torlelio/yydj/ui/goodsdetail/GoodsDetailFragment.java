/*
 * Shows a product's graphic-text detail. initData posts the goods id to the custom-info endpoint,
 * and the callback parses the reply into GoodsCustom. populateData then loads the first body
 * entry's cf_ms HTML into the WebView. An "up" button scrolls the WebView back to its top, and
 * initView must have run before the callback so mWebView exists.
 */
package com.torlelio.yydj.ui.goodsdetail;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.goodscustom.GoodsCustom;
import com.torlelio.yydj.ui.fragment.BaseFragment;
import com.torlelio.yydj.utils.JsonUtils;

/**
 * 商品图文详情
 * 
 */
public class GoodsDetailFragment extends BaseFragment implements View.OnClickListener {

	private WebView mWebView;
	private WebSettings settings;

	private ImageView mToUp;

	private GoodsCustom goodsCustom;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.goodsdetail_fragment_detail, null);

		initViewAndListener(view);

		return view;
	}

	@Override
	public void initData() {
		String goodsId = getArguments().getString("TempGoodsId");
		String url = "http://shop-api.example/json/GoodsCustomInfo.htm";
		url += "?goodsId=" + goodsId;
		HttpHelperPost.post(url, App.gainContext(), new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				goodsCustom = JsonUtils.parseJsonToBean(result, GoodsCustom.class);
				populateData();
			}
		});

	}

	private void initViewAndListener(View view) {
		mWebView = (WebView) view.findViewById(R.id.goodsdetail_wv_detail);
		mToUp = (ImageView) view.findViewById(R.id.goodsdetail_btn_detail_up);

		mToUp.setOnClickListener(this);
	}


	private void populateData() {
		// A parse failure, a null body or an empty body leaves the WebView blank instead of
		// throwing.
		if (goodsCustom == null || goodsCustom.getBody() == null || goodsCustom.getBody().isEmpty()) {
			return;
		}
		String imageWord = goodsCustom.getBody().get(0).getCf_ms();
		// The HTML string is rendered directly as UTF-8 text/html, with no base URL and no page
		// fetch.
		mWebView.loadDataWithBaseURL(null, imageWord, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goodsdetail_btn_detail_up:
			// Moves the WebView content back to its origin.
			mWebView.scrollTo(0, 0);
			break;

		default:
			break;
		}
	}

}
