/*
 * Shows a topic page picked by the "mid" intent extra. onCreate binds the views, posts the topic
 * request and wires the listeners; only a reply whose body has a first entry reaches initData,
 * which fills the author header, loads the article HTML into a WebView and builds a horizontal
 * goods grid. Tapping a grid cell stores that entry in goodsInfo, which the price bar, the
 * goods-detail link and the purchase popup all read. The popup keeps a quantity in goodsNum,
 * capped by the item's stock kc, and its confirm button posts a one-step purchase that opens order
 * confirmation when the status is "1".
 */
package com.torlelio.yydj.ui.home2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.ShopGridViewAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.OrderConfirmationInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.SubjectDetailInfo4;
import com.torlelio.yydj.listener.NoDoubleClickListener;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.goodsdetail.GoodsDetailActivity2;
import com.torlelio.yydj.ui.shopping.OrderConfirmActivity2;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.MoneyUtil;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.MyScrollView;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;

/*新专题*/
public class SubjectDetailActivity5 extends BaseActivity {

	/**
	 * Read from the intent in initView and appended to the topic URL, so initView must run before
	 * initHttp or the request is built with "null".
	 */
	String mid;
	private ShareBusiness mShareBusiness;
	/** 返回 */
	private LinearLayout ll_back;
	/** 用户名 */
	TextView tv_expert_name;
	/** 加入购物车 */
	private Button sub_btn_goods_go;
	/** 标签 */
	TextView tv_expert_lable;
	/** 专家评语 */
	TextView tv_expert_zj;
	/** 用户头像 */
	ImageView im_expert_p;
	/** 分享按钮 */
	LinearLayout ll_share3;
	/** 文章详情 */
	LinearLayout ll_webview;
	/**
	 * Built in code with the application context and added to ll_webview rather than inflated from
	 * the layout; onDestroy destroys it.
	 */
	private WebView mWebview;
	/** 滚动视图 */
	MyScrollView my_scroll_view;
	/** 客服 */
	LinearLayout ll_kefu;
	/** 选中商品图片 */
	ImageView mImg;
	/** 选中商品价格 */
	TextView sub_tv_goods_price;
	TextView sub_tv_goods_name;
	/** 去购买 */
	LinearLayout sub_tv_goods_go;
	/** grid里面的商品 */
	private LinearLayout ll_gooods;
	LinearLayout ll_gooods1;
	TextView tv_subject_name;
	LinearLayout ll_gooods2;
	/**
	 * The four share fields are copied from the first body entry in initData; until then shareUrl
	 * is empty and the share button does nothing.
	 */
	String title;//分享标题
	String zy;//分享摘要
	String shareUrl;//分享url
	String shareImg;//分享图片
	
	/**
	 * A new PopupWindow is created on every showPopupWindow call; closePopupWindow always
	 * dismisses the latest one.
	 */
	private PopupWindow popupWindow;
	/**
	 * Stock of the goods shown in the popup, taken from kc in showGoodsNum; the plus button will
	 * not raise goodsNum past it.
	 */
	long kcCount;
	double totlePrice;
	private GridView gridView;
	ShopGridViewAdapter mAdapter;
	/**
	 * The same list handed to the adapter, so a grid position indexes it directly.
	 */
	private List<SubjectDetailInfo4.Goods> goods;
	SubjectDetailInfo4 subjectDetailInfo4;
	
	/**
	 * The selected goods entry: setGridView sets it to the first item and each grid tap replaces
	 * it; setGoodsInfo, the detail link and the cart button read it.
	 */
	SubjectDetailInfo4.Goods goodsInfo;

	/**
	 * Taken from preferences in initView, with 0 meaning not logged in; goToBuy reads it again,
	 * while the customer-service button uses the value from creation.
	 */
	private long uid;
	
	Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_detail5);
		// The dialog stays up until a parse failure in initHttp, the WebView starting to load, or
		// a purchase reply dismisses it.
		loadingDialog = LoadingDialog.getLoading(this);
		loadingDialog.show();
		initView();
		// The request is asynchronous, so initClickListener still runs before the reply and the
		// WebView settings are in place before initData loads content.
		initHttp();
		initClickListener();
		
	}
	
	private void initHttp(){
		String url = "http://api.example/json/themInfo.htm?mid=" + mid;
		LogUtils.e("新专题url", url);
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
			
			@Override
			public void getResult(String result) {
				LogUtils.e("新专题result", result);
				subjectDetailInfo4 = JsonUtils.parseJsonToBean(result, SubjectDetailInfo4.class);
				// A reply that fails to parse or has no first body entry leaves the views
				// unfilled; only the loading dialog is dismissed.
				if(subjectDetailInfo4 == null || subjectDetailInfo4.body == null || subjectDetailInfo4.body.isEmpty() || subjectDetailInfo4.body.get(0) == null){
					LogUtils.e("Json解析出错", "专题Json");
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					return;
				}
				initData();
			}
		});
	}
	
	private void initData(){
		// Every later read uses body.get(0), which the check in initHttp guarantees is present.
		if(im_expert_p != null && subjectDetailInfo4 != null){
			ImageUtil.show4(subjectDetailInfo4.body.get(0).user_img, im_expert_p);
			tv_subject_name.setText(subjectDetailInfo4.body.get(0).mName);
		}
		tv_expert_name.setText(subjectDetailInfo4.body.get(0).userName);
		String meteDatas = subjectDetailInfo4.body.get(0).meteDatas;
		if(!TextUtils.isEmpty(meteDatas)){
			tv_expert_lable.setVisibility(View.VISIBLE);
			// Only the first comma-separated tag is shown: "a,b,c" displays "a".
			String mete = meteDatas.split(",")[0];
			tv_expert_lable.setText(mete);
		}else{
			tv_expert_lable.setVisibility(View.GONE);
		}
		tv_expert_zj.setText(subjectDetailInfo4.body.get(0).remark);
		if(mWebview != null){
			// The HTML string from the reply is loaded with a null base URL, so the content is not
			// tied to any origin.
			mWebview.loadDataWithBaseURL(null, subjectDetailInfo4.body.get(0).context, "text/html", "UTF-8", null);
		}
		title = subjectDetailInfo4.body.get(0).title;
		zy = subjectDetailInfo4.body.get(0).zy;
		shareUrl = subjectDetailInfo4.body.get(0).shareUrl;
		shareImg = subjectDetailInfo4.body.get(0).shareImg;
		// Runs only after the share fields are set, and decides whether the goods section is shown
		// at all.
		initViews();
	}

	private void initView() {
		sub_tv_goods_price = (TextView) findViewById(R.id.sub_tv_goods_price);
		sub_tv_goods_go = (LinearLayout) findViewById(R.id.sub_tv_goods_go);
		sub_tv_goods_name = (TextView) findViewById(R.id.sub_tv_goods_name);
		ll_gooods1 = (LinearLayout) $(R.id.ll_gooods1);
		ll_gooods2 = (LinearLayout) $(R.id.ll_gooods2);
		tv_subject_name = (TextView) $(R.id.tv_subject_name);
		ll_kefu = (LinearLayout) $(R.id.ll_kefu);
		my_scroll_view = (MyScrollView) $(R.id.my_scroll_view);
		tv_expert_zj = (TextView) $(R.id.tv_expert_zj);
		im_expert_p = (ImageView) $(R.id.im_expert_p);
		ll_share3 = (LinearLayout) $(R.id.ll_share3);
		ll_webview = (LinearLayout) $(R.id.ll_webview);
		mWebview = new WebView(getApplicationContext());
		ll_webview.addView(mWebview);
		ll_back = (LinearLayout) $(R.id.ll_back);
		tv_expert_name = (TextView) $(R.id.tv_expert_name);
		sub_btn_goods_go = (Button) $(R.id.sub_btn_goods_go);
		tv_expert_lable = (TextView) $(R.id.tv_expert_lable);
		mImg = (ImageView) $(R.id.sub_im_goods);
		ll_gooods = (LinearLayout) $(R.id.ll_gooods);
		mShareBusiness = new ShareBusiness();
		mShareBusiness.initShareConfig(this);
		// Zero is the default when no uid is stored.
		uid = SpUtils.getLong("uid", 0, this);
		mid = getIntent().getStringExtra("mid");
		LogUtils.e("传过来的mid", mid);
		gridView = (GridView) findViewById(R.id.grid);
	}
	
	private void initClickListener(){
		// 返回
		ll_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 分享
		ll_share3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a share URL from the reply the tap is ignored.
				if(!TextUtils.isEmpty(shareUrl)){
					shareTo();
				}
			}
		});
		
		ll_kefu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-in users go to CustomerLoginActivity; otherwise LoginActivity opens
				// first.
				if(uid != 0){
					Intent intent = new Intent(SubjectDetailActivity5.this,
							CustomerLoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(SubjectDetailActivity5.this,
							LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});

		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL keeps every link inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {//webview加载的url地址的数据完成的时候调用这个函数
				super.onPageFinished(view, url);
				
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {//webview开始加载的时候调用这个函数
				super.onPageStarted(view, url, favicon);
				// The dialog is dismissed when the page starts loading, not when it finishes, and
				// the scroll view appears 300 ms later.
				if (loadingDialog!= null) {
					loadingDialog.dismiss();
				}
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						my_scroll_view.setVisibility(View.VISIBLE);
						
					}
				}, 300);
				
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter is told the selected position so its highlight moves, then goodsInfo
				// and the price bar are refreshed.
				mAdapter.setSeclection(position);
				mAdapter.notifyDataSetChanged();
				goodsInfo = goods.get(position);
				setGoodsInfo();
			}
		});
		
		// 商品详情
		sub_tv_goods_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.e("买买买ID", ""+goodsInfo.goodsId);
				Intent intent = new Intent(SubjectDetailActivity5.this,GoodsDetailActivity2.class);
				// The id is passed as a string extra, which GoodsDetailActivity2 reads under
				// "goodsId".
				intent.putExtra("goodsId", ""+goodsInfo.goodsId);
				startActivity(intent);
			}
		});

		// 加入购物车
		sub_btn_goods_go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Despite the button's label, this opens the purchase popup via addCart rather
				// than adding to a cart.
				addCart(goodsInfo);
			}
		});
		
	}

	
	
	/** 显示分享面板 */
	private void shareTo() {
		// When there is no network the panel is not opened and only a toast is shown.
		boolean isNet = NetworkUtil.getInstance().isNetworkConnected(this);
		if (!isNet) {
			ToastUtils.show(this, "网络不给力");
			LogUtils.e("msg", "分享没网");
		} else {
			mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {

				@Override
				public void complete() {
				}
			});
			// Summary fallback: an empty zy takes the title, and when both are empty zy becomes
			// ".".
			if(TextUtils.isEmpty(zy)){
				if(TextUtils.isEmpty(title))
					zy = ".";
				else zy = title;
			}
				
			// Without a share image the app drawable yydj is shared instead.
			if(TextUtils.isEmpty(shareImg)){
				mShareBusiness.setContent(title,zy,shareUrl,R.drawable.yydj);
				LogUtils.e("img1", "没图");
			}else{
				mShareBusiness.setContent(title,zy,shareUrl,shareImg);
				LogUtils.e("img1", "有图"+shareImg);
			}
			mShareBusiness.openSharePanel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed to the Umeng SSO handler registered for this requestCode, which
		// completes third-party sign-in during sharing.
		if (mShareBusiness != null) {
			UMSsoHandler openAuthorize = mShareBusiness.mController
					.getConfig().getSsoHandler(requestCode);
			if (openAuthorize != null) {
				openAuthorize.authorizeCallBack(requestCode, resultCode,
						data);
			}
		}
	}
	
	private void initViews() {
		// No goods hides all three goods containers; otherwise they are shown and the grid is
		// built from the first entry's list.
		if(subjectDetailInfo4 == null || subjectDetailInfo4.body.get(0).goods == null || subjectDetailInfo4.body.get(0).goods.size() <= 0){
			LogUtils.e("msg", "专题没有商品");
			ll_gooods.setVisibility(View.GONE);
			ll_gooods1.setVisibility(View.GONE);
			ll_gooods2.setVisibility(View.GONE);
			
		}else{
			ll_gooods.setVisibility(View.VISIBLE);
			ll_gooods1.setVisibility(View.VISIBLE);
			ll_gooods2.setVisibility(View.VISIBLE);
			goods = subjectDetailInfo4.body.get(0).goods;
			setGridView(goods);//默认选中第一个
		}
	}
	
	private void setGridView(List<SubjectDetailInfo4.Goods> goods) {
		mAdapter = new ShopGridViewAdapter(this, goods);
		//默认选中第一个
		goodsInfo = goods.get(0);
		setGoodsInfo();
		int size =goods.size();
		// 获取手机屏幕的宽度
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int w = width;
		// 单条数据的宽度
		int gridviewWidth = (w / 4) * size;
		int itemWidth = ((w / 4) - DensityUtils.dp2px(this, 5));
		LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth); // 设置列表项宽
		// This spacing is 5 px, while the column width is reduced by 5 dp.
		gridView.setHorizontalSpacing(5); // 设置列表项水平间距
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per item keeps every goods entry in a single row.
		gridView.setNumColumns(goods.size());
		LogUtils.e("goods size===", goods.size()+"");
		gridView.setAdapter(mAdapter);
	}
	
	/** 隐藏每一项的标记view */

	private void changeView(LinearLayout id_gallery) {
		// Each child must be a RelativeLayout with at least two children; the second child of each
		// is hidden.
		int num = id_gallery.getChildCount();
		for (int i = 0; i < num; i++) {
			RelativeLayout  rl = (RelativeLayout) id_gallery.getChildAt(i);
			View iv = rl.getChildAt(1);
			iv.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Set when the popup opens and cleared by its dismiss listener, so repeated taps cannot stack
	 * several popups.
	 */
	boolean isAlreadyClick = false;
	private void addCart(SubjectDetailInfo4.Goods goodsinfo) {
		if (!LoginBusiness.isLogin()) {
			// Users who are not logged in go to login with a class-name string, and no popup is
			// shown.
			LoginBusiness.goToLogin(SubjectDetailActivity5.this,
					"com.torlelio.yydj.activity.GoodsDetailActivity2");
		} else {
			if(!isAlreadyClick){
				isAlreadyClick = true;
				showPopupWindow(goodsinfo);
			}
			
			
		}
	}
	
	TextView tv_good_name;
	RelativeLayout ll_delete;
	TextView tv_shopping_price;
	TextView mConfirm;

	private void showPopupWindow(final SubjectDetailInfo4.Goods goodsinfo) {
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.popup_addcart, null);
		View id_view = view.findViewById(R.id.id_view);
		RelativeLayout ll_popup = (RelativeLayout) view
				.findViewById(R.id.ll_popup);
		tv_good_name = (TextView) view.findViewById(R.id.tv_spec_name);
		ll_delete = (RelativeLayout) view
				.findViewById(R.id.ll_goods_delete);
		tv_shopping_price = (TextView) view
				.findViewById(R.id.tv_shopping_price);
		ll_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		// 当点击屏幕的时候关闭窗口
		id_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		// 点击确定按钮
		mConfirm = (TextView) view.findViewById(R.id.tv_confirm_order);
		mConfirm.setOnClickListener(new NoDoubleClickListener(1000) {

			@Override
			public void onNoDoubleClick(View v) {
				LogUtils.e("price", "" + goodsinfo.goodsCurrentPrice);
				LogUtils.e("goodsName", "" + goodsinfo.goodsName);
				LogUtils.e("goodsId", "" + goodsinfo.goodsId);
				LogUtils.e("totlePrice", "" + totlePrice);
				// Login is checked again from preferences at tap time, since it may have changed
				// since the popup opened.
				if(SpUtils.getLong("uid", 0, SubjectDetailActivity5.this) == 0){
					ToastUtils.show(SubjectDetailActivity5.this, "未登录");
				}else{
					goToBuy(goodsinfo);
				}
			}
		});
		tv_shopping_price.setText("" + goodsinfo.goodsCurrentPrice);
		tv_good_name.setText(goodsinfo.goodsName);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// 在没有选中按钮的情况下，返回键是起作用的，点击其他地方不起作用
		// 要做到点击其他地方使它消失，必须给它设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置触摸其他地方PopupWindow消失
		popupWindow.setFocusable(true);
		// 设置点击弹出窗口外部时即弹出窗口是否消失
		popupWindow.setOutsideTouchable(true);
		// 设置布局
		popupWindow.setContentView(view);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in));
		/** 在底部显示 */
		popupWindow
				.showAtLocation(sub_btn_goods_go, Gravity.BOTTOM, 0, 0);
		// Called for each new popup, so the quantity starts at 1 each time and the stock comes
		// from the goods passed in.
		showGoodsNum(view, goodsinfo);

		// Fires on every way the popup closes (close button, outside tap, back key), so it clears
		// isAlreadyClick whichever path was taken.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isAlreadyClick = false;
			}
		});
		
	}

	/** 关闭popupWindow */
	private void closePopupWindow() {
		popupWindow.dismiss();
		AnimUtil.light(SubjectDetailActivity5.this);
	}

	
	
	Button mAdd, mMinus;
	EditText mNum;
	long goodsNum = 1;
	LoadingDialog loadingDialog;

	private void goToBuy(SubjectDetailInfo4.Goods goodsinfo) {//一键购买
		// The dialog is shown before the login check and is dismissed by the reply handler once
		// the request completes.
		loadingDialog.show();
		uid = SpUtils.getLong("uid", 0, SubjectDetailActivity5.this);
		if (uid == 0) {
			Intent intent = new Intent(SubjectDetailActivity5.this, LoginActivity.class);
			startActivity(intent);
		} else {
			String url = "http://api.example/json/oneKeyForSale.htm";
			LogUtils.e("一键购买url", url);
			// 参数params
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", "" + uid);
			params.addBodyParameter("goodsId",
					"" + goodsinfo.goodsId);
			// The quantity is read from the text field so a typed value counts; text that is not a
			// number falls back to the last goodsNum.
			goodsNum = readGoodsNum();
			params.addBodyParameter("count", "" + goodsNum);
			params.addBodyParameter("price", goodsinfo.goodsCurrentPrice
					+ "");
			// gsp is always sent empty from this screen.
			params.addBodyParameter("gsp", "");
			params.addBodyParameter("buyType", goodsinfo.buyType);
			LogUtils.e("uid", "" + uid);
			LogUtils.e("goodsId", "" + goodsinfo.goodsId);
			LogUtils.e("count", "" + goodsNum);
			LogUtils.e("price", "" + goodsinfo.goodsCurrentPrice);
			LogUtils.e("gsp", "");
			LogUtils.e("buyType", goodsinfo.buyType);
			HttpHelperPost.post(url, params, SubjectDetailActivity5.this,
					new HttpHelperPost.OnResultListener() {

						@Override
						public void getResult(String result) {
							LogUtils.e("一键购买", result);
							OrderConfirmationInfo orderConfirmationInfo = JsonUtils
									.parseJsonToBean(result,
											OrderConfirmationInfo.class);
							// A reply that is not an order is parsed again as SimpleInfo so its
							// msg can be shown.
							if (orderConfirmationInfo == null) {
								SimpleInfo simpleInfo = JsonUtils
										.parseJsonToBean(result,
												SimpleInfo.class);
								if(simpleInfo != null){
									ToastUtils.show(SubjectDetailActivity5.this,simpleInfo.msg);
								}
								
								loadingDialog.dismiss();
							} else {
								// Status "1" closes the popup and opens order confirmation with
								// the parsed object; any other status shows the server msg and
								// keeps the popup open.
								if (orderConfirmationInfo.status.equals("1")) {
									closePopupWindow();
									//跳到确认订单页面
									Intent intent = new Intent(SubjectDetailActivity5.this, OrderConfirmActivity2.class);
									intent.putExtra("orderConfirmationInfo", orderConfirmationInfo);
									startActivity(intent);
								} else {
									ToastUtils.show(SubjectDetailActivity5.this, orderConfirmationInfo.msg);
								}
								loadingDialog.dismiss();
								

							}
						}
					});
		}

	}

	/**
	 * For example " 3 " gives 3, and an empty field throws NumberFormatException and returns the
	 * current goodsNum.
	 */
	private long readGoodsNum() {
		try {
			return Long.parseLong(mNum.getText().toString().trim());
		} catch (NumberFormatException e) {
			return goodsNum;
		}
	}

	/** 显示购物数量的布局 */
	private void showGoodsNum(View contentView,SubjectDetailInfo4.Goods goodsinfo) {
		kcCount = goodsinfo.kc;
		goodsNum = 1;
		LogUtils.e("商品库存 size ===", kcCount + "");
		LogUtils.e("商品库存 goodsNum ===", goodsNum + "");
		mAdd = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_add);
		mNum = (EditText) contentView.findViewById(R.id.et_goodsdetail_num);
		mMinus = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_minus);
		tv_shopping_price.setText(""+goodsinfo.goodsCurrentPrice);
		mNum.setText(String.valueOf(goodsNum));
		mAdd.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				// Plus works from goodsNum without reading the field: with kc 3 the taps give 2,
				// then 3, then the stock toast.
				if (goodsNum < kcCount) {
					goodsNum++;
					mNum.setText(String.valueOf(goodsNum));
					if (goodsNum > 1) {
						mMinus.setBackgroundResource(R.drawable.left_reduce_select);
					}
				} else {
					ToastUtils.show(SubjectDetailActivity5.this, "商品库存不足");
				}
			}
		});

		mMinus.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View v) {
				// Minus reads the field first: a typed 5 becomes 4, and 1 stays 1 with the minus
				// button switched to its unselected drawable.
				goodsNum = readGoodsNum();
				if (goodsNum > 1) {
					goodsNum--;
				}
				if(goodsNum<=1)
					mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
				mNum.setText(String.valueOf(goodsNum));
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		LogUtils.e("SubjectDetailActivity5", "onDestroy");
		if (mShareBusiness != null) {
			// The listener is removed before the reference is cleared, so no share callback
			// reaches this finished activity.
			mShareBusiness.removeListener();
			 mShareBusiness = null;
		}
		if (mWebview != null) {
			// The WebView is torn down before super.onDestroy.
			mWebview.removeAllViews();
			mWebview.destroy();
		}
		super.onDestroy();
	}
	
	public void setGoodsInfo(){
		ImageLoader.load(mImg, goodsInfo.goodsMainPhoto);
		sub_tv_goods_name.setText(goodsInfo.goodsName);
		// The price is formatted by MoneyUtil and prefixed with "￥".
		sub_tv_goods_price.setText("￥"+MoneyUtil.formatPriceByString(goodsInfo.goodsCurrentPrice));
	}
	
}
