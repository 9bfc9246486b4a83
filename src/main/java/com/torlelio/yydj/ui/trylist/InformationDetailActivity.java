/*
 * Shows an article detail screen: one request loads the article's HTML, title, optional video and
 * attached goods, and a second request pages through its comments. onCreate shows a loading
 * dialog, binds views and listeners, then fires both requests. The comment request runs again when
 * the scroll view reaches its load trigger, and again from page 1 after an EventBus
 * comment-success event. Goods picked in a horizontal grid fill a buy strip; buying opens a
 * quantity popup whose confirm button posts a one-key order and opens order confirmation. Video
 * playback goes through VideoBusiness, which switches between full-screen and inline layouts on
 * rotation, and sharing goes through ShareBusiness.
 */
package com.torlelio.yydj.ui.trylist;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.CourseCommentAdapter;
import com.torlelio.yydj.adapter.ShopGridViewAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.app.Constant;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.business.ShareBusiness;
import com.torlelio.yydj.business.VideoBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.CommentInfo2;
import com.torlelio.yydj.info.CourseCommentInfo;
import com.torlelio.yydj.info.EventInformation;
import com.torlelio.yydj.info.OrderConfirmationInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.SubjectDetailInfo4;
import com.torlelio.yydj.listener.NoDoubleClickListener;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.comment.ReleaseCommentActivity3;
import com.torlelio.yydj.ui.goodsdetail.GoodsDetailActivity2;
import com.torlelio.yydj.ui.home2.CustomerLoginActivity;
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
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;
import com.torlelio.yydj.widgets.VerticalViewPager;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 资讯详情H5页面
 */

public class InformationDetailActivity extends BaseActivity {
	/**
	 * Article id from the launching intent; sent with the detail and comment requests, and passed
	 * to the comment editor and the share link.
	 */
	String artcleId;
	CourseCommentAdapter mAdapter;
	ListViewForScrollView list_comment;
	/**
	 * 1-based page of the comment list; incremented by onScroll and reset to 1 after a comment is
	 * posted.
	 */
	private int mCurrentPageIndex = 1; // 当前页
	/**
	 * Set only when the first comment page comes back non-empty; while it stays 0, onScroll never
	 * pages because it requires totalPage > 1.
	 */
	private int totalPage;
	/**
	 * Guards against overlapping page requests: onScroll clears it before fetching a later page,
	 * and only the later-page callback sets it again.
	 */
	private boolean loaded = true; // 是否加载完成
	private WebView mWebview;
	LinearLayout llBottom;
	TextView tv_Overall_title;
	LoadingDialog loadingDialog;
	RelativeLayout re_img_cou;
	MyScrollView my_scroll_view;
	/**
	 * Caller marker from the intent; only the value "EvaluatActivity" shows line2 and the expert
	 * block.
	 */
	String className;
	ImageView im_fanhui;
	/**
	 * Null until the detail response parses; the share click checks it so shareTo can read
	 * body.get(0).
	 */
	CommentInfo2 commentInfo;
	private ShareBusiness mShareBusiness;
	ImageView img_cou;
	TextView tv_expert_name;
	LinearLayout sub_tv_goods_go;
	Button sub_btn_goods_go;
	TextView sub_tv_goods_price;
	TextView sub_tv_goods_name;
	ImageView mImg;
	LinearLayout ll_say;
	LinearLayout ll_gooods1;
	LinearLayout ll_gooods2;
	LinearLayout ll_share3;
	ImageView im_expert_p;// 头像
	LinearLayout ll_kefu;
	TextView tv_expert_lable;// 专长标签
	private GridView gridView;
	LinearLayout ll_webview;
	private List<SubjectDetailInfo4.Goods> goods;
	/**
	 * Goods item shown in the buy strip; setGridView defaults it to the first item and a grid
	 * click replaces it.
	 */
	SubjectDetailInfo4.Goods goodsInfo;
	View line2;
	TextView tv_expert_zj;// 专长描述
	private PopupWindow popupWindow;
	private View id_head_view;
	/**
	 * Created only by setVideoInfo when the article has a video URL, so other callers null-check
	 * it.
	 */
	public VideoBusiness mVideoBusiness;
	private boolean isTrue;
	/**
	 * Last scroll offset seen while a video is shown; restored on the video container when
	 * returning to portrait.
	 */
	private int mScrollY;
	RelativeLayout mVideoContainer;
	private boolean isHaveVideo = false;
	View line;
	RelativeLayout ll_head;
	/**
	 * Blocks opening a second add-to-cart popup; the popup's dismiss listener resets it.
	 */
	boolean isAlreadyClick = false;
	/**
	 * Main-thread handler used to reveal the scroll view shortly after the page starts loading.
	 */
	Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);
		// Shown before either request; the first-page comment callback or the WebView's
		// onPageStarted dismisses it.
		loadingDialog = LoadingDialog.getLoading(this);
		loadingDialog.show();
		// initView must run first: it reads the intent extras the requests need and creates
		// mWebview and the other views the listeners bind to.
		initView();
		initListener();
		initHttp();
		initHttp2();
	}

	/**
	 * 数据请求
	 */
	private void initHttp2() {
		// Shown again for every page, including pages triggered by scrolling; each branch's
		// callback dismisses it.
		loadingDialog.show();
		String url = "http://shop.example/json/commentListV2.htm";
		RequestParams params = new RequestParams();
		// A uid of 0 means no stored login, and then the uid parameter is left out.
		long uid = SpUtils.getLong("uid", 0, getApplicationContext());
		if (uid != 0) {
			params.addBodyParameter("uid", "" + uid);
		}
		LogUtils.e("资询评论url", url);
		params.addBodyParameter("currentPage", "" + mCurrentPageIndex);
		params.addBodyParameter("artcleId", artcleId);
		// Page 1 replaces the list and builds a new adapter; later pages append to the existing
		// list.
		if (mCurrentPageIndex <= 1) { // 是第一页
			HttpHelperPost.post(url, params, this,
					new HttpHelperPost.OnResultListener() {
						@Override
						public void getResult(String result) {
							LogUtils.e("资询评论result=", result);
							CourseCommentInfo info = JsonUtils
									.parseJsonToBean(result,
											CourseCommentInfo.class);
							if (info == null) {
								LogUtils.e("Json解析失败", "资询评论Json");
							} else {
								// An empty first page hides the comment header and divider and
								// leaves totalPage unchanged.
								if (info.getBody().get(0).getObjs() == null
										|| info.getBody().get(0).getObjs()
												.size() == 0) {
									LogUtils.e("资询评论result", "没有评论");
									ll_say.setVisibility(View.GONE);
									line.setVisibility(View.GONE);
								} else {
									// objList becomes the list the adapter holds, so later pages
									// can add to it and only need notifyDataSetChanged.
									objList = info.getBody().get(0).getObjs();
									initCourseCommentData(info);
									ll_say.setVisibility(View.VISIBLE);
									line.setVisibility(View.VISIBLE);
								}
							}
							// Dismissed whether parsing succeeded or failed.
							loadingDialog.dismiss();
						}
					});
		} else {
			HttpHelperPost.post(url, params, this,
					new HttpHelperPost.OnResultListener() {
						@Override
						public void getResult(String result) {
							LogUtils.e("资询评论result=", result);
							CourseCommentInfo info = JsonUtils
									.parseJsonToBean(result,
											CourseCommentInfo.class);
							if (info == null) {
								LogUtils.e("Json解析失败", "资询评论Json");
							} else {
								// Empty later pages add nothing, but loaded is still reset below
								// so paging can continue.
								if (info.getBody().get(0).getObjs() != null
										&& info.getBody().get(0).getObjs()
												.size() != 0) {
									// Example: with totalPage 3, scrolling fetches page 2 and then
									// page 3; at page 3 mCurrentPageIndex equals totalPage and
									// onScroll stops requesting.
									objList.addAll(info.getBody().get(0)
											.getObjs());
									mAdapter.notifyDataSetChanged();
								}
							}
							// Reset only here, so a failed or still-pending later-page request
							// keeps further scroll-triggered requests blocked.
							loaded = true;
							loadingDialog.dismiss();
						}
					});
		}

	}

	/**
	 * Comment rows shared between initHttp2 and the adapter.
	 */
	List<CourseCommentInfo.BodyBean.ObjsBean> objList;

	/**
	 * 资讯评论
	 *
	 * @param info
	 */
	private void initCourseCommentData(CourseCommentInfo info) {
		// A new adapter is built on every first-page load, so a reload after posting a comment
		// rebuilds the list from page 1.
		mAdapter = new CourseCommentAdapter(this, objList);
		list_comment.setAdapter(mAdapter);
		// Page count is taken from the first page only.
		totalPage = info.getBody().get(0).getTotalPage();
	}

	/**
	 * 资讯详情
	 */
	private void initHttp() {
		// The article id goes in the query string, unlike the comment request, which sends it as a
		// body parameter.
		String url = "http://shop.example/json/artcleInfoV2.htm?artcleId="
				+ artcleId;
		LogUtils.e("资询详情url", url);
		HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				LogUtils.e("资询详情result=", result);
				commentInfo = JsonUtils.parseJsonToBean(result,
						CommentInfo2.class);
				// On a parse failure the screen is left as laid out and commentInfo stays null,
				// which keeps sharing disabled.
				if (commentInfo == null) {
					LogUtils.e("资询详情Json", "资询详情");
				} else {
					initData();
				}
			}
		});
	}
	private void initData() {
		if (mWebview != null) {
			// The article body is an HTML string loaded with no base URL, not a page address.
			mWebview.loadDataWithBaseURL(null, commentInfo.body.get(0).context, "text/html", "UTF-8", null);
		}
		tv_Overall_title.setText(commentInfo.body.get(0).title);
		if(!TextUtils.isEmpty(commentInfo.body.get(0).videoUrl)){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			// Video area is 16:9 at shielding width; e.g. a width of 1080 gives a height of
			// 1080*9/16 = 607 after integer division.
			int wandh = OtherUtils.getShieldingWidth(this);//计算视频的宽高
			params.width = wandh;
			params.height = wandh*9/16;
			img_cou.setLayoutParams(params);
			re_img_cou.setVisibility(View.VISIBLE);
			img_cou.setVisibility(View.VISIBLE);
			// Set before setVideoInfo, which only configures the player when this flag is true.
			isHaveVideo = true;
			mVideoContainer.setVisibility(View.VISIBLE);
			setVideoInfo();
		}else{
			re_img_cou.setVisibility(View.GONE);
			img_cou.setVisibility(View.GONE);
			mVideoContainer.setVisibility(View.GONE);
			isHaveVideo = false;
		}
		// The goods section appears only for a non-empty list; setGridView then selects the first
		// item.
		if (commentInfo.body.get(0).goods != null
				&& commentInfo.body.get(0).goods.size() > 0) {
			ll_gooods1.setVisibility(View.VISIBLE);
			ll_gooods2.setVisibility(View.VISIBLE);
			goods = commentInfo.body.get(0).goods;
			setGridView(goods);
		} else {
			ll_gooods1.setVisibility(View.GONE);
			ll_gooods2.setVisibility(View.GONE);
		}
		// The expert avatar, description, name and label are filled only when opened from the
		// "EvaluatActivity" caller.
		if ("EvaluatActivity".equals(className)) {
			ll_kefu.setVisibility(View.VISIBLE);
			if(im_expert_p!=null){
			ImageUtil.show4(commentInfo.body.get(0).user_img, im_expert_p);}
			tv_expert_zj.setText(commentInfo.body.get(0).remark);
			tv_expert_name.setText(commentInfo.body.get(0).userName);
			// An empty label string hides the label view instead of showing blank text.
			if(TextUtils.isEmpty(commentInfo.body.get(0).meteDatas)){
				/** 标签为空 */
				tv_expert_lable.setVisibility(View.GONE);
			}else {
				tv_expert_lable.setVisibility(View.VISIBLE);
				tv_expert_lable.setText(commentInfo.body.get(0).meteDatas);
			}
		} else {
			ll_kefu.setVisibility(View.GONE);
		}
	}
	private void initView() {
		// Registered so onEventMainThread receives comment events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		mShareBusiness = new ShareBusiness();
		mShareBusiness.initShareConfig(this);
		ll_share3 = (LinearLayout) $(R.id.ll_share3);
		img_cou = (ImageView) $(R.id.img_cou);
		tv_expert_name = (TextView) $(R.id.tv_expert_name);
		sub_tv_goods_go = (LinearLayout) $(R.id.sub_tv_goods_go);
		sub_btn_goods_go = (Button) $(R.id.sub_btn_goods_go);

		sub_tv_goods_price = (TextView) $(R.id.sub_tv_goods_price);
		sub_tv_goods_name = (TextView) $(R.id.sub_tv_goods_name);
		mImg = (ImageView) $(R.id.sub_im_goods);
		ll_say = (LinearLayout) $(R.id.ll_say);
		ll_gooods1 = (LinearLayout) $(R.id.ll_gooods1);
		ll_gooods2 = (LinearLayout) $(R.id.ll_gooods2);
		gridView = (GridView) $(R.id.gridView);
		id_head_view = $(R.id.id_head_view);
		ll_head = (RelativeLayout) $(R.id.ll_head);
		mVideoContainer = (RelativeLayout) $(R.id.video_container);
		line = $(R.id.line);
		line2 = $(R.id.line2);
		llBottom = (LinearLayout) $(R.id.llBottom);
		my_scroll_view = (MyScrollView) $(R.id.my_scroll_view);
		tv_Overall_title = (TextView) $(R.id.tv_Overall_title);
		im_fanhui = (ImageView) $(R.id.im_fanhui);
		// getStringExtra returns null for a missing extra, so artcleId and className can be null
		// here.
		className = getIntent().getStringExtra("className");
		artcleId = getIntent().getStringExtra("artcleId");
		isTrue = getIntent().getBooleanExtra("isTrue", false);
		// The isEmpty check keeps a missing className from reaching equals.
		if (!TextUtils.isEmpty(className)
				&& className.equals("EvaluatActivity")) {
			line2.setVisibility(View.VISIBLE);
		} else {
			line2.setVisibility(View.GONE);
		}

		list_comment = (ListViewForScrollView) $(R.id.list_comment);
		ll_kefu = (LinearLayout) $(R.id.ll_kefu);
		im_expert_p = (ImageView) $(R.id.im_expert_p);
		tv_expert_lable = (TextView) $(R.id.tv_expert_lable);
		tv_expert_zj = (TextView) $(R.id.tv_expert_zj);
		ll_webview = (LinearLayout) $(R.id.ll_webview);
		// The WebView is built with the application context and added to ll_webview in code rather
		// than inflated from the layout.
		mWebview = new WebView(getApplicationContext());
		ll_webview.addView(mWebview);
		re_img_cou = (RelativeLayout) $(R.id.re_img_cou);
	}

	private void initListener() {
		im_fanhui.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// JavaScript is enabled before initData loads the article HTML.
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this same WebView; returning true tells the WebView the load
				// is handled.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The loading dialog closes as soon as the article page starts loading, not when
				// it finishes.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// The scroll view is revealed 300 ms after the page starts loading.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						my_scroll_view.setVisibility(View.VISIBLE);
					}
				}, 300);

			}
		});
		// Taps within 1000 ms of the previous one are ignored, so the comment editor is not opened
		// twice.
		llBottom.setOnClickListener(new NoDoubleClickListener(1000) {
			@Override
			public void onNoDoubleClick(View v) {
				toCommentPopWindow();
			}
		});
		my_scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {

			@Override
			public void onScroll(int scrollY) {
				// The page fetch needs four things: MyScrollView's loading flag, no request in
				// flight, more than one page, and pages left to load.
				if (my_scroll_view.loading && loaded
						&& totalPage > 1 && mCurrentPageIndex < totalPage) {
					loaded = false;
					mCurrentPageIndex++;
					initHttp2();
				}
				if (isHaveVideo) {
					// The video container scrolls with the content so the player moves with the
					// page; past 600 px of scroll, playback pauses.
					mVideoContainer.scrollTo(0, scrollY);
					mScrollY = scrollY;
					if (scrollY > 600 && mVideoBusiness != null) {
						mVideoBusiness.pause();
					}
				}
			}
		});
		// 选择商品gridview的点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Highlights the tapped cell and makes the matching goods item current, using the
				// same index in goods.
				shopGridViewAdapter.setSeclection(position);
				shopGridViewAdapter.notifyDataSetChanged();
				goodsInfo = goods.get(position);
				setGoodsInfo();
			}
		});
		// 查看商品详情
		sub_tv_goods_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The goods id is passed to the detail screen as a string.
				LogUtils.e("买买买ID", goodsInfo.goodsId + "");
				Intent intent = new Intent(InformationDetailActivity.this,
						GoodsDetailActivity2.class);
				intent.putExtra("goodsId", goodsInfo.goodsId + "");
				startActivity(intent);
			}
		});
		// 视频下完成订单
		sub_btn_goods_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addCart(goodsInfo);
			}
		});
		ll_share3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback pauses before the share panel opens.
				if (mVideoBusiness != null) {
					if (mVideoBusiness.isPlay()) {
						mVideoBusiness.pause();
					}
				}
				if (mShareBusiness != null && commentInfo != null) {
					shareTo();
				}
			}
		});
		ll_kefu.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logged-in users (uid not 0) go to customer service; everyone else goes to login.
				if (SpUtils.getLong("uid", 0, getApplication()) != 0) {
					Intent intent = new Intent(InformationDetailActivity.this,
							CustomerLoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(InformationDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 写评论
	 */
	private void toCommentPopWindow() {
		// The network is checked first, then login; only a logged-in user with a connection
		// reaches the comment editor.
		if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
			ToastUtils.show(this, "网络不给力");
		} else {
			if (!LoginBusiness.isLogin()) {
				LoginBusiness.goToLogin(this, "MainActivity");
			} else {
				// The article id is sent under the key "ArticleId".
				Intent intent = new Intent(this, ReleaseCommentActivity3.class);
				intent.putExtra("ArticleId", artcleId);
				startActivity(intent);
				AnimUtil.forward(this);
			}
		}
	}
	/**
	 * EventBus calls this on the main thread because of the method name, so views can be changed
	 * directly.
	 */
	public void onEventMainThread(EventInformation event) {
		LogUtils.e("有回调", "评论成功");
		// Only the exact message "评论成功" triggers a reload; any other message is just logged.
		if(!TextUtils.isEmpty(event.getMsg())&&"评论成功".equals(event.getMsg())){
			// Reset to page 1 so initHttp2 takes the replace branch and the new comment appears at
			// the top.
			mCurrentPageIndex = 1;
			initHttp2();
			// After 300 ms the list takes focus and scrolls so that row 1 sits 180 px from the
			// top; the count is read when the delay ends, while the reload request may still be in
			// flight.
			list_comment.postDelayed(new Runnable() {
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				@Override
				public void run() {
					list_comment.requestFocusFromTouch();
					if (list_comment.getCount() > 0) {
						list_comment.setSelectionFromTop(1, 180);
					}
				}
			}, 300);
		} else {
			LogUtils.e("有回调", "没成功");
		}
	}

	/**
	 * 设置视频
	 */
	private void setVideoInfo() {
		// A new VideoBusiness is made on every call and replaces any earlier one.
		mVideoBusiness = new VideoBusiness();
		mVideoContainer.setVisibility(View.VISIBLE);
		if (isHaveVideo) { // 有视频话，竖置使用
			// The screen is locked to portrait whenever video is present; only the player's own
			// full-screen action rotates it.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Global flag read outside this activity.
			Constant.isHaveVideo = true;
			VerticalViewPager mVerticlePager = (VerticalViewPager) findViewById(R.id.home2_vertical_pager);
			int w = OtherUtils.getShieldingWidth(this);
			int h = w * 9 / 16;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,h);
			// The 16:9 container sits 50 dp below the top, matching the portrait restore in
			// onConfigurationChanged.
			params.setMargins(0,DensityUtils.dp2px(this,50), 0, 0);
			mVideoContainer.setLayoutParams(params);
			mVideoBusiness.setParam1(mVerticlePager);
			// The player gets the video URL and a cover image path joined to the server root.
			mVideoBusiness.init(this,commentInfo.body.get(0).videoUrl,"http://shop.example/"+commentInfo.body.get(0).img);

			// Warns that playback will use mobile data when Wi-Fi is not connected.
			if (!NetworkUtil.getInstance().isWifiConnected(
					getApplicationContext())) {
				ToastUtils.show(getApplicationContext(),
						"非WIFI情况将使用手机流量");
			}
		}else {
			Constant.isHaveVideo = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Rotation is handled here only when the article has a video; without one, nothing changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (isHaveVideo) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Landscape hides the header, content and bottom bar, resets the container's
				// scroll to 0 and stretches it to fill the screen.
				id_head_view.setVisibility(View.GONE);
				ll_head.setVisibility(View.GONE);
				my_scroll_view.setVisibility(View.GONE);
				llBottom.setVisibility(View.GONE);
				mVideoContainer.scrollTo(0, 0);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.setMargins(0, 0, 0, 0);
				mVideoContainer.setLayoutParams(params);
				mVideoBusiness.onLandscape();
				// Read by onKeyDown so that Back leaves full screen instead of closing the screen.
				isFullScreen = true;
			}
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				id_head_view.setVisibility(View.VISIBLE);
				ll_head.setVisibility(View.VISIBLE);
				my_scroll_view.setVisibility(View.VISIBLE);
				llBottom.setVisibility(View.VISIBLE);
				// Portrait restores the scroll offset saved in onScroll and the 16:9 size with the
				// 50 dp top margin.
				mVideoContainer.scrollTo(0, mScrollY);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				Constant.isHaveVideo = true;
				int w = OtherUtils.getShieldingWidth(this);
				int h = w * 9 / 16;
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
				params.setMargins(0, DensityUtils.dp2px(this,50), 0, 0);
				mVideoContainer.setLayoutParams(params);
				isFullScreen = false;
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Listeners are released before the views and player are torn down.
		if (mShareBusiness != null) {
			mShareBusiness.removeListener();
			mShareBusiness = null;
		}
		if (mWebview != null) {
			mWebview.removeAllViews();
			mWebview.destroy();
		}
		// Pairs with the register call in initView.
		EventBus.getDefault().unregister(this);//反注册
		// Only an article with a video has a player to release.
		if(isHaveVideo && mVideoBusiness!=null)
			mVideoBusiness.onDestroy();
		if (mWebview != null) {
			mWebview.removeAllViews();
			mWebview.destroy();
			mWebview = null;
		}
		super.onDestroy();
	}

	public boolean isFullScreen = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// In full screen, Back asks for portrait and resets the full-screen button icon,
			// consuming the event; onConfigurationChanged then clears isFullScreen.
			if (isFullScreen) {
				//  返回竖屏状态
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				ImageView im_cha = (ImageView) mVideoContainer.findViewById(R.id.video_btn2);
				im_cha.setImageResource(R.drawable.zuidahua_2x);
				return true;
			} else {
				// Outside full screen, Back closes the screen, and the event still falls through
				// to super.
				llBottom.setVisibility(View.VISIBLE);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// --------------------------------视频购买区-------------------------------------------
	ShopGridViewAdapter shopGridViewAdapter;

	/**
	 * 设置视频购买的gridview
	 *
	 * @param goods
	 */
	private void setGridView(List<SubjectDetailInfo4.Goods> goods) {
		// The adapter holds the goods list; the first item becomes current before the grid is
		// sized.
		shopGridViewAdapter = new ShopGridViewAdapter(this, goods);
		goodsInfo = goods.get(0);
		setGoodsInfo();
		int size = goods.size();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = width;
		// Each cell takes a quarter of the screen width; e.g. a 1080 px screen with 6 goods gives
		// 270*6 = 1620 px, wider than the screen, with items 270 px minus 5 dp.
		int gridviewWidth = w / 4 * size;
		int itemWidth = (w / 4 - DensityUtils.dp2px(
				InformationDetailActivity.this, 5));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView.setLayoutParams(params);
		gridView.setColumnWidth(itemWidth);
		// Spacing is 5 raw pixels, not dp.
		gridView.setHorizontalSpacing(5);
		gridView.setStretchMode(GridView.NO_STRETCH);
		// One column per item keeps all goods in a single row.
		gridView.setNumColumns(goods.size());
		LogUtils.e("goods size===", goods.size() + "");
		gridView.setAdapter(shopGridViewAdapter);
	}

	/**
	 * Needs goodsInfo to be non-null; it shows the current item's photo, name and price with a
	 * yuan sign.
	 */
	public void setGoodsInfo() {
		ImageLoader.load(mImg,goodsInfo.goodsMainPhoto);
		sub_tv_goods_name.setText(goodsInfo.goodsName);
		sub_tv_goods_price.setText("￥"
				+ MoneyUtil.formatPriceByString(goodsInfo.goodsCurrentPrice));
	}

	/**
	 * 加入购物车
	 */
	private void addCart(SubjectDetailInfo4.Goods goodsinfo) {
		// Users who are not logged in are sent to login with the goods detail class name as the
		// target.
		if (!LoginBusiness.isLogin()) {
			LoginBusiness
					.goToLogin(this, "com.torlelio.yydj.activity.GoodsDetailActivity2");
		} else {
			// Opens the popup only if none is open; the dismiss listener re-arms it.
			if(!isAlreadyClick){
				isAlreadyClick = true;
				showPopupWindow(goodsinfo);
			}
		}
	}

	TextView tv_good_name;
	TextView mConfirm;
	RelativeLayout ll_delete;
	TextView tv_shopping_price;
	Button mAdd;// 加
	EditText mNum;
	Button mMinus;// 减

	/**
	 * 加入购物车弹出PopupWindow
	 *
	 * @param goodsinfo
	 */
	private void showPopupWindow(final SubjectDetailInfo4.Goods goodsinfo) {
		// Each popup is new, and the dialog view fields below are rebound to its content.
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater()
				.inflate(R.layout.popup_addcart, null);
		View id_view = view.findViewById(R.id.id_view);// 点击关闭效果
		RelativeLayout ll_popup = (RelativeLayout) view
				.findViewById(R.id.ll_popup);// 弹出动画
		tv_good_name = (TextView) view.findViewById(R.id.tv_spec_name);
		ll_delete = (RelativeLayout) view.findViewById(R.id.ll_goods_delete);
		tv_shopping_price = (TextView) view
				.findViewById(R.id.tv_shopping_price);
		ll_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		id_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePopupWindow();
			}
		});
		mConfirm = (TextView) view.findViewById(R.id.tv_confirm_order);
		mConfirm.setOnClickListener(new NoDoubleClickListener(1000) {
			@Override
			public void onNoDoubleClick(View v) {
				LogUtils.e("price", goodsinfo.goodsCurrentPrice + "");
				LogUtils.e("goodsName", goodsinfo.goodsName + "");
				LogUtils.e("goodsId", goodsinfo.goodsId + "");
				// Checks the stored uid again at confirm time before reading the quantity.
				if (SpUtils.getLong("uid", 0, InformationDetailActivity.this) == 0) {
					ToastUtils.show(InformationDetailActivity.this,
							"未登录");
				} else {
					// The typed quantity is parsed first, so a value entered by hand is checked
					// against stock.
					syncGoodsNum();
					if (goodsNum > kcCount) {
						ToastUtils.show(InformationDetailActivity.this, "商品库存不足");
					} else {
						goToBuy(goodsinfo);
					}
				}
			}
		});
		tv_shopping_price.setText(goodsinfo.goodsCurrentPrice + "");
		tv_good_name.setText(goodsinfo.goodsName);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 必须写上这句话，否则点击空白处无法收起PopupWindow
		popupWindow.setFocusable(true); // 指定的PopupWindow获取到焦点
		popupWindow.setOutsideTouchable(true); // 设置PopupWindow外部区域是否可触摸
		// 设置popupWindow要显示的视图
		popupWindow.setContentView(view);
		Animation routeoutanim = AnimationUtils.loadAnimation(this,
				R.anim.activity_translate_in);
		// The slide-in animation runs on the inner panel, not on the window.
		ll_popup.startAnimation(routeoutanim);
		// 将popupWindow显示到某个父布局上
		popupWindow.showAtLocation(sub_btn_goods_go, Gravity.BOTTOM, 0, 0);
		// Resets the quantity to 1 and binds the plus and minus buttons for this popup.
		showGoodsNum(view, goodsinfo);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            	isAlreadyClick = false;
            }
        });
	}

	/**
	 * 点击关闭弹窗
	 */
	private void closePopupWindow() {
		// Closing the popup also calls AnimUtil.light.
		popupWindow.dismiss();
		AnimUtil.light(this);
	}

	/**
	 * Stock of the goods item in the open popup, copied from its kc field.
	 */
	long kcCount;
	long goodsNum = 1;

	private void syncGoodsNum() {
		try {
			// A non-numeric entry keeps the previous goodsNum; e.g. typing "abc" after 2 leaves it
			// at 2.
			goodsNum = Long.parseLong(mNum.getText().toString().trim());
		} catch (NumberFormatException e) {
			LogUtils.e("goodsNum", mNum.getText().toString());
		}
	}

	/**
	 * 数量
	 *
	 * @param contentView
	 * @param goodsinfo
	 */
	private void showGoodsNum(View contentView,
			SubjectDetailInfo4.Goods goodsinfo) {
		// Quantity starts at 1 each time a popup opens, whatever the last order used.
		kcCount = goodsinfo.kc;
		goodsNum = 1;
		LogUtils.e("商品库存 size ===", kcCount + "");
		LogUtils.e("商品库存 goodsNum ===", goodsNum + "");
		mAdd = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_add);
		mNum = (EditText) contentView.findViewById(R.id.et_goodsdetail_num);
		mMinus = (Button) contentView.findViewById(R.id.btn_goodsdetail_addcart_minus);
		tv_shopping_price.setText(goodsinfo.goodsCurrentPrice + "");
		mNum.setText(String.valueOf(goodsNum));
		mAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				syncGoodsNum();
				// Plus only increments while below stock; e.g. with stock 3, going from 3 shows
				// the stock toast.
				if (goodsNum < kcCount) {
					goodsNum += 1;
					mNum.setText(String.valueOf(goodsNum));
					if (goodsNum > 1) {
						mMinus.setBackgroundResource(R.drawable.left_reduce_select);
					}
				} else {
					ToastUtils.show(InformationDetailActivity.this, "商品库存不足");
				}
			}
		});
		mMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				syncGoodsNum();
				// Minus never goes below 1 and greys out its background once the value reaches 1.
				if (goodsNum > 1) {
					goodsNum--;
				}
				if (goodsNum <= 1) {
					mMinus.setBackgroundResource(R.drawable.left_reduce_notselect);
				}
				mNum.setText(String.valueOf(goodsNum));
			}
		});
	}

	/**
	 * 用户登录且按下立即购买
	 *
	 * @param goodsinfo
	 */
	private void goToBuy(SubjectDetailInfo4.Goods goodsinfo) {
		// Shown before the uid check; on success or failure the response callback dismisses it.
		loadingDialog.show();
		long uid = SpUtils.getLong("uid", 0, InformationDetailActivity.this);
		if (uid == 0) {
			Intent intent = new Intent(InformationDetailActivity.this,
					LoginActivity.class);
			startActivity(intent);
		} else {
			String url = "http://shop.example/json/oneKeyForSale.htm";
			LogUtils.e("一键购买url", url);
			RequestParams params = new RequestParams();
			params.addBodyParameter("uid", uid + "");
			params.addBodyParameter("goodsId", goodsinfo.goodsId + "");
			params.addBodyParameter("count", goodsNum + "");
			params.addBodyParameter("price", goodsinfo.goodsCurrentPrice + "");
			// No spec is chosen on this screen, so gsp is sent empty.
			params.addBodyParameter("gsp", "");
			params.addBodyParameter("buyType", goodsinfo.buyType);
			LogUtils.e("uid", uid + "");
			LogUtils.e("goodsId", goodsinfo.goodsId + "");
			LogUtils.e("count", goodsNum + "");
			LogUtils.e("price", goodsinfo.goodsCurrentPrice + "");
			LogUtils.e("gsp", "");
			LogUtils.e("buyType", goodsinfo.buyType);
			HttpHelperPost.post(url, params, this,
					new HttpHelperPost.OnResultListener() {
						@Override
						public void getResult(String result) {
							LogUtils.e("一键购买", result);
							OrderConfirmationInfo orderConfirmationInfo = JsonUtils
									.parseJsonToBean(result,
											OrderConfirmationInfo.class);
							// If the response is not an order confirmation, it is parsed again as
							// a SimpleInfo so its msg can be shown.
							if (orderConfirmationInfo == null) {
								SimpleInfo info = JsonUtils.parseJsonToBean(
										result, SimpleInfo.class);
								if (info != null) {
									ToastUtils.show(InformationDetailActivity.this,
											info.msg);
								}
								loadingDialog.dismiss();
							} else {
								// Status "1" means the order was created: the popup closes and the
								// parsed object is passed to the confirmation screen.
								if (orderConfirmationInfo.status.equals("1")) {
									closePopupWindow();
									Intent intent = new Intent(
											InformationDetailActivity.this,
											OrderConfirmActivity2.class);
									intent.putExtra("orderConfirmationInfo",
											orderConfirmationInfo);
									startActivity(intent);
								} else {
									ToastUtils.show(InformationDetailActivity.this,
											orderConfirmationInfo.msg);
								}
								loadingDialog.dismiss();
							}
						}
					});
		}
	}

	/**
	 * 分享
	 */
	private void shareTo() {
		if (!NetworkUtil.getInstance().isNetworkConnected(this)) {
			ToastUtils.show(this, "网络不给力");
			LogUtils.e("msg", "分享没网");
		} else {
			// Share completion needs no follow-up, so the callback is empty.
			mShareBusiness.setCallback(new ShareBusiness.ShareCallback() {
				@Override
				public void complete() {
				}
			});
			String url = "http://shop.example/user/share_article.htm";
			url += "?articleId=" + artcleId;
			String zy = commentInfo.body.get(0).zy;
			String title = commentInfo.body.get(0).title;
			String img = commentInfo.body.get(0).img;
			// The summary falls back to the title, then to "." if both are empty.
			if (TextUtils.isEmpty(zy)) {
				if (TextUtils.isEmpty(title)) {
					zy = ".";
				} else {
					zy = title;
				}
			}
			// With no article image, the app's own drawable is shared instead of a remote image.
			if (TextUtils.isEmpty(img)) {
				mShareBusiness.setContent(title, zy, url, R.drawable.yydj);
				LogUtils.e("img1", "没图");
			} else {
				mShareBusiness.setContent(title, zy, url, "http://shop.example/"+img);
				LogUtils.e("img1", "有图" + img);
			}
			mShareBusiness.openSharePanel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands share-login results to the share SDK's handler for this requestCode; other request
		// codes find no handler.
		if (mShareBusiness != null) {
			// 根据requestCode获取对应的SsoHandler
			UMSsoHandler ssoHandler = mShareBusiness.mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
}
