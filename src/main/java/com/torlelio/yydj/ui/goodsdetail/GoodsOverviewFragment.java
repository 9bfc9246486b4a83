/*
 * Shows a product's summary. The goods Body is taken from App.data1, and populateData fills the
 * price, name, struck-through market price, summary text, status label and image carousel while
 * the view is built. initData separately fetches the property HTML for the "TempGoodsId" argument
 * into an embedded WebView. The return-rules row opens ProtocolActivity with a bundled asset page.
 * onPause scrolls the outer scroll view back to the top.
 */
package com.torlelio.yydj.ui.goodsdetail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.DetailImagePagerAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.commodity.Body;
import com.torlelio.yydj.info.goodsdetail.imageword.GoodsImageWordBean;
import com.torlelio.yydj.ui.fragment.BaseFragment;
import com.torlelio.yydj.ui.user.ProtocolActivity;
import com.torlelio.yydj.utils.FontUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.widgets.CirclePageIndicator;
import com.torlelio.yydj.view.MyScrollView;

/**
 * 商品概述
 * 
 */
public class GoodsOverviewFragment extends BaseFragment {

	private TextView mGoodsPriceView;
	private TextView mGoodsNameView;
	private CirclePageIndicator mIndicator;
	private ViewPager imageViewPager;
	private TextView mCommodityPrice;
	private WebView mWebView;
	private WebSettings settings;

	/**
	 * Filled from App.data1 on the first populateData call and then reused, so later calls keep
	 * the same object.
	 */
	private Body body;
	private TextView mOverView;
	private RelativeLayout rl_know;

	private MyScrollView mScrollView;
	private GoodsImageWordBean imageWordBean;
	private TextView tv_goods_property;

	@Override
	public View initView() {
		View view = View.inflate(getActivity(), R.layout.goodsdetail_fragment_goodsoverview, null);

		initViewAndListener(view);

		// Runs during initView because it needs no network, only App.data1. It must come after
		// initViewAndListener has found the views.
		populateData();

		return view;
	}

	@Override
	public void initData() {
		// 获取商品属性信息
		String goodsId = getArguments().getString("TempGoodsId");
		String url = "http://shop-api.example/json/getPorperty.htm";
		url += "?goodsId=" + goodsId;
		HttpHelperPost.post(url, App.gainContext(), new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				imageWordBean = JsonUtils.parseJsonToBean(result, GoodsImageWordBean.class);
				// A parse failure or an empty body ends the callback and leaves the WebView empty.
				if (imageWordBean == null || imageWordBean.getBody() == null || imageWordBean.getBody().isEmpty()) {
					return;
				}
				String imageWord = imageWordBean.getBody().get(0).getGoodsPorperty();
				LogUtils.e("Html内容", imageWord);
				mWebView.loadDataWithBaseURL(null, imageWord, "text/html", "UTF-8", null);
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViewAndListener(View view) {
		tv_goods_property = (TextView) view.findViewById(R.id.tv_goods_property);

		mIndicator = (CirclePageIndicator) view.findViewById(R.id.cpi_goodsdetail_indicator);
		// The fill and stroke are the same gray, and unselected pages use the null_color resource.
		mIndicator.setFillColor(Color.parseColor("#666666"));
		mIndicator.setRadius(12);
		mIndicator.setStrokeColor(Color.parseColor("#666666"));
		mIndicator.setStrokeWidth(1);
		mIndicator.setPageColor(getActivity().getResources().getColor(R.color.null_color));
		imageViewPager = (ViewPager) view.findViewById(R.id.rl_goodsdetail_imagePager);
		mGoodsPriceView = (TextView) view.findViewById(R.id.tv_goodsdetail_goodsprice);
		mGoodsNameView = (TextView) view.findViewById(R.id.tv_goodsdetail_goodsname);
		mCommodityPrice = (TextView) view.findViewById(R.id.commodity_old_price);
		// setFlags replaces the paint's whole flag set with the strike-through flag alone.
		mCommodityPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mWebView = (WebView) view.findViewById(R.id.goodsdetail_wv_detail);
		mOverView = (TextView) view.findViewById(R.id.commodity_overview);
		mScrollView = (MyScrollView) view.findViewById(R.id.sv_goodsdetail_outer);
		rl_know = (RelativeLayout) view.findViewById(R.id.rl_know);
		settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);

		// 显示退货规则
		rl_know.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ProtocolActivity.class);
				// ProtocolActivity gets the page to show through the "loadUrl" extra, here a file
				// from the app's assets.
				intent.putExtra("loadUrl", "file:///android_asset/tuihuo.html");
				startActivity(intent);
				AnimUtil.forward(getActivity());
			}
		});
	}

	// 填充数据
	private void populateData() {
		// 获取商品信息
		if (body == null) {
			// App.data1 must already hold a Body when this view is built. A null value would throw
			// at the status call below, and another type would fail the cast.
			body = (Body) App.data1;
		}

		// 设置商品状态
		LogUtils.e("商品的有效性", "" + body.getG_status());
		// Status -1, -2 and -3 each show their own label text; any other value hides the label.
		if (body.getG_status() == -1) {
			tv_goods_property.setVisibility(View.VISIBLE);
			tv_goods_property.setText("失效");
		} else if (body.getG_status() == -2) {
			tv_goods_property.setText("下架");
			tv_goods_property.setVisibility(View.VISIBLE);
		} else if (body.getG_status() == -3) {
			tv_goods_property.setText("售罄");
			tv_goods_property.setVisibility(View.VISIBLE);
		} else {
			tv_goods_property.setVisibility(View.GONE);
		}

		// 商品信息
		mGoodsPriceView.setText(MoneyUtil.formatPriceByString(body.getGoodsCurrentPrice()));

		mGoodsNameView.setText(body.getGoodsName());
		// The market price comes from the public goods_price field and is shown with a currency
		// prefix.
		mCommodityPrice.setText("市场价：￥" + MoneyUtil.formatPriceByString(body.goods_price));
		mOverView.setText(body.getZy());

		// 展示轮播图
		showImageCircle();
		// 字体设置
		aboutFont();

	}

	// 字体设置
	private void aboutFont() {
		FontUtil.apply(getActivity(), mGoodsPriceView);
		FontUtil.apply(getActivity(), mCommodityPrice);
		FontUtil.apply(getActivity(), mOverView);
	}

	// 展示轮播图
	private void showImageCircle() {
		// The carousel pages come from the body's photosMap.
		DetailImagePagerAdapter adapter = new DetailImagePagerAdapter(getActivity(), body.photosMap);
		imageViewPager.setAdapter(adapter);

		// Every branch of this listener is empty, so page changes cause no side effects here.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				switch (arg0) {
				case ViewPager.SCROLL_STATE_DRAGGING:
					break;

				case ViewPager.SCROLL_STATE_IDLE:
					break;

				case ViewPager.SCROLL_STATE_SETTLING:
					break;
				}
			}
		});

		// The pager gets its adapter before it is bound to the indicator.
		mIndicator.setViewPager(imageViewPager);
	}

	@Override
	public void onPause() {
		// Resets the outer scroll before pausing, so the summary shows from the top when the
		// fragment returns.
		mScrollView.scrollTo(0, 0);
		super.onPause();
	}
}
