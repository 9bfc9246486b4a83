/*
 * Shows a paged list of articles, and on a tap it expands an overlay copy of the tapped row into a
 * two-page vertical pager holding an overview fragment and an article fragment. Rows come from a
 * network request; the raw JSON is cached in SharedPreferences so it can be shown when offline or
 * when a response fails to parse. Later pages are requested while scrolling, and pages that arrive
 * out of order are held in a PageBuffer until they can be appended. Navigation state is shared
 * through MainActivity.pageState, AppConfig.currentArticle and several static fields here.
 * createView must run before initData, and initState must build the child fragments and list
 * footer before any data is loaded.
 */
package com.torlelio.yydj.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.App;
import com.torlelio.yydj.AppConfig;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.PageBuffer;
import com.torlelio.yydj.info.article.list.ArticleList;
import com.torlelio.yydj.info.article.list.Body;
import com.torlelio.yydj.info.article.list.Obj;
import com.torlelio.yydj.ui.adapter.RecordPagerAdapter;
import com.torlelio.yydj.ui.adapter.ArticleListAdapter;
import com.torlelio.yydj.ui.home2.Home2ArticleFragment;
import com.torlelio.yydj.ui.artcle.Home2OverViewFragment;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.widgets.MyTextView;
import com.torlelio.yydj.widgets.VerticalViewPager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the pull-down gesture set up in createView reaches onRefresh.
 */
public class ArticleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
	
	private View overlayView;
	private RelativeLayout wrapper, backContainer, btn2Container;
	/**
	 * Public and static so other classes can reach the pager; it gets its adapter and becomes
	 * visible only when the expand animation ends.
	 */
	public static VerticalViewPager verticalPager;
	private RelativeLayout toolbarList;
	private ImageView btn2Image;
	public static long clickTime = 0;
	private LinearLayout overviewContainer;
	static int screenWidth;
	/**
	 * Duration in milliseconds of the overview fade-in, the overlay expand and the overlay shrink;
	 * it is also the base of the 1000 ms auto-rotate delay (300 + 700).
	 */
	private final int animDuration = 300;
	private ListView listView;
	/**
	 * Set by animateOverlayExpand to contentHeight / overlayHeight, then reused by
	 * animateOverlayBack so the shrink starts from the same scale, e.g. 1470 / 490 gives 3.0.
	 */
	private float scaleRatio;
	/**
	 * Overlay top in the list before it expands; animateOverlayBack moves the overlay back to this
	 * y.
	 */
	private int overlayTop;
	/**
	 * True from enterDetailMode or exitDetailMode until the matching expand or shrink animation
	 * ends.
	 */
	public static boolean isSwitching = false;
	private Bundle detailArgs;
	private int selectedPosition = -1;
	public static TextView timeText;
	/**
	 * Last date header written to timeText; onScroll rewrites the header only when the first
	 * visible row's push time differs from it.
	 */
	private String lastDateHeader = "";
	private SwipeRefreshLayout swipeLayout;// 下拉刷新控件
	private RelativeLayout infoContainer;
	private MyTextView titleText, authorText, descriptionText, recommendAuthorText;
	private TextView viewCountText, replyCountText, agreeCountText, shareCountText;
	private ImageView viewImage;
	private LinearLayout overviewContainer2;
	private RatingBar ratingBar;
	public Home2OverViewFragment overviewFragment;
	public Home2ArticleFragment articleFragment;
	private List<Fragment> fragments = new ArrayList<>();
	private RecordPagerAdapter pagerAdapter;
	/**
	 * currentPage is 1-based. loadThreshold is the list position that triggers the next page
	 * request. pageSize, rows and totalPage are replaced by the server's values in parseBody.
	 */
	private int currentPage = 1, pageSize=10, totalPage = 1, rows = 10, loadThreshold = 5, offset = 0;
	/**
	 * Once true, neither scroll callback requests another page.
	 */
	private boolean isLastPage;
	private PageBuffer pageBuffer;
	/**
	 * One flag per page, indexed by page minus one, sized to totalPage by parseBody; loadNextPage
	 * sets a flag when the request is sent rather than when it returns, so a page is not requested
	 * twice.
	 */
	private ArrayList<Boolean> pageLoaded = new ArrayList();
	private ImageView loadMoreImage, endImage;
	private View footerView;
	/**
	 * Row list of the first body in the first parsed response; later pages are appended to it
	 * before the adapter is notified.
	 */
	private List<Obj> objects;
	/**
	 * Delay in milliseconds between the pull-down gesture and the refresh request.
	 */
	private int refreshDelay = 500;
	private ArticleList articleList;
	/**
	 * Whether the first list child sits flush at the top; scrollOverlay uses it to choose which
	 * row to open.
	 */
	private boolean isListTop = true;
	/**
	 * Cleared on the first touch scroll and set again by requestOverviewList.
	 */
	boolean scrollFlag = true;// 标记是否滚动
	private ArticleListAdapter adapter;
	private android.animation.AnimatorSet animatorSet;
	/**
	 * 从详情页退回列表页标记,配合viewPager使用
	 */
	boolean returnToList = false;
	private Toast toast;
	
	/**
	 * Inflates the layout with the application context, then looks up every view that the other
	 * methods use.
	 */
	@Override
	protected View createView() {
		rootView = View.inflate(App.getContext(), R.layout.activity_home2, null);
		ActivityUtils.setStatusBar(getActivity());
		// Locks portrait here; the pager listener unlocks rotation only on the detail page, and
		// only when AppConfig.autoRotate is set.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);///竖屏
		timeText = (TextView) rootView.findViewById(R.id.tv_time);
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SnellRoundhand-BlackScript.otf");
		timeText.setTypeface(typeFace);//左上角时间改变字体
		wrapper = (RelativeLayout) rootView.findViewById(R.id.home1_wrapper);
		toolbarList = (RelativeLayout) rootView.findViewById(R.id.home1_toolbar_list);
		btn2Image = (ImageView) rootView.findViewById(R.id.home2_btn2_image);
		verticalPager = (VerticalViewPager) rootView.findViewById(R.id.home2_vertical_pager);
		listView = (ListView) rootView.findViewById(R.id.home1_list_view);
		backContainer = (RelativeLayout) rootView.findViewById(R.id.home2_back_container);
		btn2Container = (RelativeLayout) rootView.findViewById(R.id.home2_btn2_container);
		overviewContainer = (LinearLayout) rootView.findViewById(R.id.home2_overview_container1);
		titleText = (MyTextView) rootView.findViewById(R.id.home2_title1);
		infoContainer = (RelativeLayout) rootView.findViewById(R.id.home2_info_container1);
		authorText = (MyTextView) rootView.findViewById(R.id.home2_author_name_and_date1);
		viewCountText = (TextView) rootView.findViewById(R.id.home2_view_count1);
		viewImage = (ImageView) rootView.findViewById(R.id.home2_view_image1);
		replyCountText = (TextView) rootView.findViewById(R.id.home2_reply_count1);
		agreeCountText = (TextView) rootView.findViewById(R.id.home2_agree_count1);
		shareCountText = (TextView) rootView.findViewById(R.id.home2_share_count1);
		descriptionText = (MyTextView) rootView.findViewById(R.id.home2_description1);
		recommendAuthorText = (MyTextView) rootView.findViewById(R.id.home2_recomment_author1);
		// Looks up the same id as overviewContainer, so both fields refer to one view.
		overviewContainer2 = (LinearLayout) rootView.findViewById(R.id.home2_overview_container1);
		ratingBar = (RatingBar) rootView.findViewById(R.id.home2_rating1);
		swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipelayout);
		// Passes this fragment, which implements OnRefreshListener, together with the layout.
		SwipeRefreshUtil.setup(swipeLayout, context, this);
		return rootView;
	}

	@Override
	protected void initData() {
		// initState must come first: it builds the child fragments, the footer and the listeners
		// that setupAdapter, loadNextPage and onPageLoaded rely on.
		initState();
		loadData();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Pager page 0 is the overview and page 1 is the article, in the order initList adds them;
	 * each selection sets MainActivity.pageState and the screen orientation.
	 */
	public void bindListeners() {
		verticalPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Remembers that the pager scrolled over page 1, so that coming back to page 0 locks
			// portrait during the swipe, before onPageSelected fires.
			boolean wasDetail = false;
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (position == 1) {
					wasDetail = true;
				}

				if (position == 0 && wasDetail) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					wasDetail = false;
				}
			}
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					// returnToList is set by returnFromDetail, so a back press shrinks the overlay
					// into the list after 300 ms; a swipe back to the overview only pauses the
					// video.
					if (returnToList) {
						returnToList = false;
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								animateOverlayBack();
								MainActivity.pageState = MainActivity.PageState.list;
							}
						}, 300);
					} else {
						articleFragment.mVideoBusiness.pause();
						MainActivity.pageState = MainActivity.PageState.overview;
					}
					
				} else {
					// The article list may have been disabled elsewhere; it is enabled again each
					// time the detail page is shown.
					articleFragment.mListView.setEnabled(true);
					if (AppConfig.autoRotate) {
						// 延迟调用自动解锁
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							}
						}, animDuration + 700);
					} else {
						getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);/// 竖屏
					}
					MainActivity.pageState = MainActivity.PageState.detail;
				}

			}
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
		backContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick();
			}
		});
		
	}
	
	/**
	 * Records screen metrics in AppConfig. contentHeight is the screen height minus 50 dp and the
	 * overview panel, e.g. 1920 - 150 (50 dp at density 3) - 300 = 1470.
	 */
	private void initState() {
		overviewFragment = new Home2OverViewFragment();
		articleFragment = new Home2ArticleFragment();
		App.getInstance().addActivity(getActivity());
		screenWidth = getResources().getDisplayMetrics().widthPixels;// 屏幕总宽度
		AppConfig.screenWidth = DensityUtils.getScreenWidth(getActivity());
		AppConfig.screenHeight = DensityUtils.getScreenHeight(getActivity());
		float overviewHeight = getResources().getDimension(R.dimen.overview_panel);
		AppConfig.contentHeight = AppConfig.screenHeight - DensityUtils.dp2px(getActivity(), 50) - (int) overviewHeight;
		initLayout();
	}
	
	private void initLayout() {
		initList();
		bindListeners();
	}

	/**
	 * Sets up row clicks and the loading footer, and builds the pager adapter from the two child
	 * fragments.
	 */
	private void initList() {
		listView.setVerticalScrollBarEnabled(false);// 设置ListView没有ScrollBar;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// objects holds every row loaded so far. A click at or past its size is the
				// footer and is ignored.
				if (position < objects.size()) {
					
					LogUtils.debug("点击的中第几个position", position + "");
					// Order matters: enterDetailMode blocks the buttons, showOverlayAt creates
					// overlayView, and openArticle then loads that view's image.
					enterDetailMode();
					showOverlayAt(view);
					openArticle(position);
				}
			}
		});
		footerView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
		// The footer cannot be clicked, but it still takes a list position, so the click handler
		// checks the position against objects.
		footerView.setClickable(false);
		footerView.setEnabled(false);
		loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
		endImage = (ImageView) footerView.findViewById(R.id.home2_end);
		// Glide loads the loading_more drawable resource and keeps its source data in the disk
		// cache.
		Glide.with(getContext().getApplicationContext()).load(Integer.valueOf(R.drawable.loading_more)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
		// INVISIBLE keeps the footer's space in the list; it is shown only while a page is
		// loading.
		footerView.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerView);
		// The order sets the pager pages, overview at 0 and article at 1, which is what the
		// position checks in bindListeners expect.
		fragments.add(overviewFragment);
		fragments.add(articleFragment);
		pagerAdapter = new RecordPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
	}

	/**
	 * 填充简介
	 */
	private void fillOverview() {
		// Reads AppConfig.currentArticle, which openArticle sets before it posts this call, and
		// fades the panel in from alpha 0 over animDuration.
		overviewContainer.setAlpha(0);
		overviewContainer.animate().alpha(1).setDuration(animDuration);
		overviewContainer.setVisibility(View.VISIBLE);

		String title = AppConfig.currentArticle.getTitle();
		String authorName = AppConfig.currentArticle.getUserName();
		if (TextUtils.isEmpty(authorName)) {
			authorName = "匿名";
		}
		String authorInfo = AppConfig.currentArticle.author_info;
		if (TextUtils.isEmpty(authorInfo)) {
			authorInfo = "";
		}
		String source = AppConfig.currentArticle.artcle_from;
		if (TextUtils.isEmpty(source)) {
			source = "";
		}
		String rate = AppConfig.currentArticle.hot;
		String description = AppConfig.currentArticle.getZy();
		String readNum = AppConfig.currentArticle.getReadNum() + "";
		String commentCount = AppConfig.currentArticle.getHfNum() + "";
		String agreeCount = AppConfig.currentArticle.getZanNum() + "";
		String shareCount = AppConfig.currentArticle.shareNum + "";

		titleText.setText(title);

		// With empty author info and source this gives the name followed by two spaces.
		String authorAndHot = authorName + " " + authorInfo + " " + source;
		if (!TextUtils.isEmpty(authorAndHot)) {
			authorText.setText(authorAndHot);
		} else {
			authorText.setText(authorAndHot);
		}

		if (!TextUtils.isEmpty(rate)) {
			// Float.valueOf throws NumberFormatException if the hot value is not numeric.
			float nRate = Float.valueOf(rate);
			ratingBar.setRating(nRate);
		}

		// A description containing "@%" is split into the quote and its recommender. Any other
		// form is revealed letter by letter over 300 ms and the recommender line is hidden.
		String[] texts = description.split("@%");
		// For example, "Quote@%Name" splits into {"Quote", "Name"}, while "a@%b@%c" has three
		// parts and takes the letter-by-letter branch.
		if (texts.length == 2) {
			descriptionText.setText(texts[0]);
			recommendAuthorText.setText("—— " + texts[1]);
		} else {
			descriptionText.setTextOneByOne(description, 300,getActivity());
			recommendAuthorText.setVisibility(View.GONE);
		}

		// Counts arrive as numbers turned into strings; a count of 0 is replaced by a text label
		// for that action.
		if (readNum.equals("0")) {
			readNum = "浏览";

		}
		if (commentCount.equals("0")) {
			commentCount = "点评";
		}
		if (agreeCount.equals("0")) {
			agreeCount = "赞";
		}
		if (shareCount.equals("0")) {
			shareCount = "分享";
		}
		viewCountText.setText(readNum);
		replyCountText.setText(commentCount);
		agreeCountText.setText(agreeCount);
		shareCountText.setText(shareCount);
	}

	/**
	 * 进入详情模式
	 */
	public void enterDetailMode() {
		// Blocks both buttons and marks a switch in progress; enableClicks clears the mark when
		// the expand animation ends.
		btn2Container.setClickable(false);
		backContainer.setClickable(false);
		backContainer.setVisibility(View.VISIBLE);
		isSwitching = true;
		hideButton();
	}

	private void enableClicks() {
		isSwitching = false;
		btn2Container.setClickable(true);
		backContainer.setClickable(true);
	}

	/**
	 * 退出详情模式
	 */
	public void exitDetailMode() {
		// Counterpart of enterDetailMode; enableClicksAgain clears the mark when the shrink
		// animation ends.
		btn2Container.setClickable(false);
		backContainer.setClickable(false);
		backContainer.setVisibility(View.INVISIBLE);
		isSwitching = true;
		showButton();
	}

	private void enableClicksAgain() {
		isSwitching = false;
		btn2Container.setClickable(true);
		backContainer.setClickable(true);
	}

	private void hideButton() {
		btn2Container.setVisibility(View.GONE);
		timeText.setVisibility(View.INVISIBLE);
		btn2Container.setClickable(true);
	}

	private void showButton() {
		btn2Container.setVisibility(View.VISIBLE);
		timeText.setVisibility(View.VISIBLE);
		btn2Image.setImageResource(R.drawable.shouye_youshangjiaotubiao3x);
		btn2Container.setClickable(false);
	}

	/**
	 * 刷新主列表
	 */
	private void requestOverviewList() {
		// Pull-to-refresh always fetches page 1. The list stays disabled until the request
		// succeeds, fails or returns JSON that does not parse.
		listView.setEnabled(false);
		isListTop = true;
		// 标记是否滚动恢复
		scrollFlag = true;
		long uid =  SpUtils.getLong("uid", 0,getActivity() );
		String url ;
		// uid 0 is the stored default, meaning no uid is saved, and the uid parameter is then left
		// out.
		if(uid==0){
			url = "https://api.example/json/articles.htm?currentPage=1";
		}else{
			url ="https://api.example/json/articles.htm?currentPage=1"+"&uid="+uid;
		}
		LogUtils.debug("营养首页url=",url);
		HttpUtils.get(context, url, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.debug("营养首页=",result);
				articleList = JsonUtils.parseJsonToBean(result, ArticleList.class);
				if (articleList == null) {
					LogUtils.debug("JSON解析错误","营养首页Json");
					listView.setEnabled(true);
				} else {
					// The raw response is cached under "yingyang_json" so loadData can show it
					// when offline.
					SpUtils.put("yingyang_json", result, context);
					isLastPage = false;
					// parseBody resets the paging state to page 1; if an adapter already exists,
					// its rows are replaced in place instead of building a new adapter.
					parseBody();// 更新数据
					if (objects == null) {
						setupAdapter();
					} else {
						objects.clear();
						objects.addAll(articleList.getBody().get(0).getObjs());
						adapter.notifyDataSetChanged();
					}
					swipeLayout.setRefreshing(false);
				}
			}
			@Override
			public void onError(Exception e, String msg) {
				ToastUtils.show(context, msg);
				listView.setEnabled(true);
				swipeLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * 在点击的条目上方添加覆盖视图
	 */
	public void showOverlayAt(View target) {
		// Places the overlay over the tapped row in wrapper coordinates. Its top is the row top
		// plus the toolbar height, plus time_height when the row shows a date header, e.g. 200 +
		// 150 + 60 = 410.
		overlayView = getActivity().getLayoutInflater().inflate(R.layout.home1_overlay_list_item, wrapper, false);
		int overlayHeight = AppConfig.overlayHeight;
		int overlayWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(overlayWidth, overlayHeight);
		if (((ArticleListAdapter.ViewHolder) target.getTag()).showTime){
			lp.topMargin = (int) (target.getTop() + getResources().getDimension(R.dimen.time_height) + toolbarList.getHeight());
		}else {
			lp.topMargin = target.getTop() + toolbarList.getHeight();
		}

		// The margin is the list height minus the row bottom, e.g. a list height of 1500 and a row
		// bottom of 1600 give -100.
		lp.bottomMargin = -(target.getBottom() - listView.getHeight());
		wrapper.addView(overlayView, lp);
		// The toolbar and overview panel are brought forward so they draw above the newly added
		// overlay.
		toolbarList.bringToFront();
		overviewContainer.bringToFront();
	}

	/**
	 * Scales the overlay about its center by scaleRatio and moves its unscaled top to centerPos,
	 * so the scaled box fills the content area. With a toolbar bottom of 150, content 1470 and
	 * overlay 490, y becomes 640 and scale 3.0; the center at 885 with a half height of 735 spans
	 * 150 to 1620.
	 */
	private void animateOverlayExpand() {
		float overlayHeight = AppConfig.overlayHeight;
		scaleRatio = AppConfig.contentHeight / overlayHeight;
		// Read before the animation starts so animateOverlayBack can return to it.
		overlayTop = overlayView.getTop();
		float centerPos = toolbarList.getBottom() + (AppConfig.contentHeight - AppConfig.overlayHeight) / 2;
		overlayView.animate().setDuration(animDuration).scaleX(scaleRatio).scaleY(scaleRatio).

		setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {// 动画结束回调

				toolbarList.bringToFront();
				verticalPager.bringToFront();
				// The pager gets its adapter and is shown only after the overlay has reached full
				// size.
				verticalPager.setAdapter(pagerAdapter);

				verticalPager.setVisibility(View.VISIBLE);
				enableClicks();
			}
		}).
		y(centerPos);
	}

	/**
	 * 加载首页数据，无网络时读取缓存
	 */
	private void loadData() {
		
		// When offline, only the cached JSON is parsed; if it does not parse, nothing is shown.
		if (!NetworkUtil.getInstance().isNetworkConnected(getActivity())) { // 无网络加载缓存

			articleList = JsonUtils.parseJsonToBean(SpUtils.getString("yingyang_json", "",context), ArticleList.class);
			if (articleList == null) {
				LogUtils.debug("缓存JSON解析错误,不显示数据");
			} else {
				setupAdapter();
			}
		} else {
			long uid =  SpUtils.getLong("uid", 0,getActivity() );
			String url ;
			if(uid==0){
				// currentPage is still 1 on the first load.
				url = "https://api.example/json/articles.htm?currentPage="+currentPage;
			}else{
				url ="https://api.example/json/articles.htm?currentPage="+currentPage+"&uid="+uid;
			}
			LogUtils.debug("营养首页url=",url);
			HttpUtils.get(context, url, new HttpUtils.HttpCallback() {
				@Override
				public void onSuccess(String result) {
					LogUtils.log("营养首页=",result);
					articleList = JsonUtils.parseJsonToBean(result, ArticleList.class);
					if (articleList == null) {
						// A response that does not parse falls back to the cached JSON from an
						// earlier success.
						LogUtils.debug("营养首页JSON解析错误,调用缓存");
						String newJsonData = SpUtils.getString("yingyang_json", "",context);
						articleList = JsonUtils.parseJsonToBean(newJsonData, ArticleList.class);
						if (articleList == null) {
							LogUtils.debug("缓存JSON解析错误,不显示数据");
						} else {
							setupAdapter();
						}
					}else{
						// Stores the server's version code under "VERSION" before caching the
						// response.
						SpUtils.put("VERSION", articleList.ANDROID_VERSION_CODE,getActivity());// 保存版本号
						// 缓存营养首页Json
						SpUtils.put("yingyang_json", result,context);
						setupAdapter();
					}
				}
				@Override
				public void onError(Exception e, String msg) {
					ToastUtils.show(context, msg);
				}
			});
		}
	}

	/**
	 * Requests currentPage + 1. For example, with totalPage 3 and currentPage 2, nextPage is 3, so
	 * isLastPage is set and the scroll callbacks stop asking for more.
	 */
	private void loadNextPage() {
		int nextPage = currentPage + 1;
		if (nextPage == totalPage)
			isLastPage = true;
		footerView.setVisibility(View.VISIBLE);
		endImage.setVisibility(View.INVISIBLE);
		loadMoreImage.setVisibility(View.VISIBLE);
		long uid =  SpUtils.getLong("uid", 0,getActivity() );
		String url ; 
		if(uid==0){
			// The pre-increment in the URL advances currentPage before pageLoaded is flagged, e.g.
			// currentPage 1 becomes 2 and pageLoaded[1] is set.
			url = "https://api.example/json/articles.htm?currentPage=" + ++currentPage;	
		}else{
			url = "https://api.example/json/articles.htm?currentPage=" + ++currentPage+"&uid="+uid;
		}
		pageLoaded.set(currentPage - 1, true);
		LogUtils.debug("请求" + nextPage);
		
		HttpUtils.get(context, url, new HttpUtils.HttpCallback() {
			@Override
			public void onSuccess(String result) {
				LogUtils.debug("营养首页result=", result);
				articleList = JsonUtils.parseJsonToBean(result, ArticleList.class);
				if (articleList == null) {
					LogUtils.debug("营养首页JSON解析错误");
					
				} else {
					// Moves the threshold to the middle of the newest page, e.g. currentPage 2 and
					// pageSize 10 give 15.
					loadThreshold = (currentPage - 1) * pageSize + pageSize / 2;
					onPageLoaded();
				}
			}

			@Override
			public void onError(Exception e, String msg) {
				ToastUtils.show(context, msg);
			}
		});
	}

	/**
	 * parseBody resets the paging state from the first body. A new adapter and scroll listener are
	 * installed on each call.
	 */
	protected void setupAdapter() {
		parseBody();
		objects = articleList.getBody().get(0).getObjs();
		adapter = new ArticleListAdapter(getActivity(), articleList);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// State 1 is SCROLL_STATE_TOUCH_SCROLL; the first drag clears scrollFlag and
				// isListTop.
				if (scrollFlag && scrollState == 1) {
					scrollFlag = false;
					isListTop = false;
				}
				if (!isLastPage) {
					// State 0 is SCROLL_STATE_IDLE. For example, with pageSize 10 and threshold 5,
					// a last visible position of 10 (the footer after ten rows) is past 5, and
					// pageLoaded[1] is unset, so page 2 is requested.
					if (scrollState == 0 && (view.getLastVisiblePosition() > loadThreshold)
							&& pageLoaded.get(view.getLastVisiblePosition() / pageSize) == false) {
						loadNextPage();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int
					visibleItemCount, int totalItemCount) {
				// 显示在ListView的header
				if (objects != null) {
					// The header comes from the first visible row's push time; today's date is
					// shown as dateLabels[0], and any other date is formatted.
					String currentHeader = objects.get(firstVisibleItem).getPushTime();
					if (!lastDateHeader.equals(currentHeader)) {
						lastDateHeader = currentHeader;
						if (ArticleListAdapter.currentDate().equals(lastDateHeader)) {
							lastDateHeader = ArticleListAdapter.dateLabels[0];
						} else {
							lastDateHeader = ArticleListAdapter.formatDate(lastDateHeader);
						}
						timeText.setText(lastDateHeader);
					}
				}
				if (isAtTop(view)) {
					isListTop = true;
				} else {
					isListTop = false;
				}

				if (!isLastPage) {
					// A second trigger fires during scrolling when the first visible row equals
					// the threshold and the page after it is not flagged, e.g. first visible 5
					// with pageSize 10 checks pageLoaded[1].
					if (pageLoaded.get(firstVisibleItem / pageSize + 1) == false) {
						if (firstVisibleItem == loadThreshold) {
							loadNextPage();
						}
					}
				}
			}
		});
	}

	/**
	 * An empty list counts as being at the top.
	 */
	private boolean isAtTop(AbsListView view) {
		return (view.getChildCount() == 0) || (view.getChildAt(0).getTop() == 0);
	}

	/**
	 * Rebuilds one flag per page with page 1 flagged, e.g. totalPage 3 gives [true, false, false].
	 * A single page sets isLastPage; otherwise a new PageBuffer sized to totalPage is created. The
	 * threshold starts at half of page one, e.g. 10 / 2 = 5.
	 */
	private void parseBody() {
		Body body = articleList.getBody().get(0);
		pageSize = body.getPageSize();
		rows = body.getRows();
		totalPage = body.getTotalPage();
		pageLoaded.clear();
		for (int i = 0; i < totalPage; i++) {
			pageLoaded.add(false);
		}
		pageLoaded.set(0, true);
		if (totalPage == 1) {
			isLastPage = true;
		} else {
			pageBuffer = new PageBuffer(totalPage);
		}
		loadThreshold = pageSize / 2;
		offset = 0;
		currentPage = 1;
	}

	/**
	 * Takes the page number from the response itself. When pageBuffer.canMerge allows it, the
	 * page's rows are appended, followed by any held pages in index order, which are then cleared;
	 * otherwise the rows wait in pending[page - 1].
	 */
	private void onPageLoaded() {
		int page = articleList.getBody().get(0).getCurrentPage();
		pageBuffer.loaded[page - 1] = true;
		if (pageBuffer.canMerge(page - 1)) {
			objects.addAll(articleList.getBody().get(0).getObjs());
			for (int i = 0; i < pageBuffer.pending.length; i++) {
				if (pageBuffer.pending[i] != null) {
					objects.addAll(pageBuffer.pending[i]);
					pageBuffer.pending[i] = null;
				}
			}
			adapter.notifyDataSetChanged();
			// On the last page the footer stays and shows the end image; otherwise the footer is
			// hidden again.
			if (isLastPage) {
				endImage.setVisibility(View.VISIBLE);
				loadMoreImage.setVisibility(View.INVISIBLE);
			} else {
				footerView.setVisibility(View.INVISIBLE);
			}
		} else {
			pageBuffer.pending[page - 1] = articleList.getBody().get(0).getObjs();
		}
	}

	/**
	 * 详情页退回列表页
	 */
	public void returnFromDetail() {
		// returnToList is set before the pager moves, so onPageSelected(0) takes the shrink
		// branch. The switch to page 0 runs on the UI thread 100 ms later, after the video has
		// been paused.
		exitDetailMode();
		showButtonContainer();
		returnToList = true;
		articleFragment.mVideoBusiness.pause();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						verticalPager.setCurrentItem(0);
					}
				});
			}
		}, 100);

	}

	/**
	 * Away from the top, the second visible child is opened, at the first visible position plus
	 * one; at the top, the first row is opened.
	 */
	private void scrollOverlay() {
		if (!isListTop) {
			int position = listView.getFirstVisiblePosition() + 1;
			showOverlayAt(listView.getChildAt(1));
			openArticle(position);
		} else {// 在顶部
			showOverlayAt(listView.getChildAt(0));
			openArticle(0);
		}
	}

	/**
	 * position is an index into objects. The row becomes AppConfig.currentArticle, and its id is
	 * handed to articleFragment as a string.
	 */
	public void openArticle(final int position) {
		selectedPosition = position;
		listView.setEnabled(false);
		ImageLoader.load((ImageView) overlayView.findViewById(R.id.home1_image),   objects.get(position).getImg());
		AppConfig.currentArticle = objects.get(position);
		LogUtils.debug("准备传的文章ID是",objects.get(position).getArtcleId()+"");
		articleFragment.mArticleId = objects.get(position).getArtcleId()+"";
		// Posting lets the overlay added by showOverlayAt be laid out before animateOverlayExpand
		// reads its top.
		overlayView.post(new Runnable() {
			@Override
			public void run() {
				MainActivity.pageState = MainActivity.PageState.overview;
				fillOverview();
				animateOverlayExpand();
			}
		});
	}

	/**
	 * Copies the row's fields into the bundle under fixed keys, turning counts into strings, and
	 * keeps the bundle in detailArgs.
	 */
	private void fillArgs(Bundle bundle, int position) {
		Obj obj = objects.get(position);
		bundle.putString("imageUrl", obj.getImg());
		bundle.putString("title", obj.getTitle());
		bundle.putString("overview", obj.getZy());
		bundle.putString("author", obj.getUserName());
		bundle.putString("readNum", obj.getReadNum() + "");
		bundle.putString("commentCount", obj.getHfNum() + "");
		bundle.putString("date", obj.getTime());
		bundle.putString("hot", obj.hot);
		bundle.putString("author_info", obj.author_info);
		bundle.putString("source", obj.artcle_from);
		bundle.putString("agreeCount", obj.getZanNum() + "");
		bundle.putString("shareCount", obj.shareNum + "");
		detailArgs = bundle;
	}

	/**
	 * 覆盖视图缩回列表中的原位置
	 */
	protected void animateOverlayBack() {
		// Depends on scaleRatio and overlayTop from the last expand; it animates y, scaleX and
		// scaleY together with explicit start values and a decelerating curve.
		verticalPager.setVisibility(View.INVISIBLE);
		overviewContainer.setVisibility(View.INVISIBLE);
		float vCenterPos = toolbarList.getBottom() + (AppConfig.contentHeight - AppConfig.overlayHeight) / 2;
		ObjectAnimator yAnim = ObjectAnimator.ofFloat(overlayView, View.Y, vCenterPos, overlayTop).setDuration(animDuration);
		yAnim.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator sXAnim = ObjectAnimator.ofFloat(overlayView, View.SCALE_X, scaleRatio, 1)
				.setDuration(animDuration);
		sXAnim.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator sYAnim = ObjectAnimator.ofFloat(overlayView, View.SCALE_Y, scaleRatio, 1).setDuration(animDuration);
		sYAnim.setInterpolator(new DecelerateInterpolator());
		AnimatorSet set = new AnimatorSet();
		set.playTogether(yAnim, sXAnim, sYAnim);
		set.setDuration(animDuration);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Removing the overlay, enabling the list and restoring the buttons happen only
				// when the animation ends.
				wrapper.removeView(overlayView);
				listView.setEnabled(true);
				enableClicksAgain();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});

		set.start();
	}

	public void showButtonContainer() {
		btn2Container.setVisibility(View.VISIBLE);
	}

	/**
	 * Request code 11 is not forwarded. Other results go to UMShareAPI only when articleFragment
	 * has a share business.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11) {
			// 请求码11不交给分享处理
		} else {
			if (articleFragment.mShareBusiness != null) {
				UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * 返回逻辑
	 */
	public void onBackClick() {
		// The two checks run one after the other. The overview branch sets the state to list, so
		// the detail branch is skipped; the detail branch leaves the state update to
		// onPageSelected. The saved reply content is cleared in every case.
		if (MainActivity.pageState == MainActivity.PageState.overview) {
			exitDetailMode();
			animateOverlayBack();
			MainActivity.pageState = MainActivity.PageState.list;
		}

		if (MainActivity.pageState == MainActivity.PageState.detail) {
			returnFromDetail();
		}

		SpUtils.remove("replyContent", getActivity());// 清除回复保存的评论内容
	}
	

	/**
	 * Waits refreshDelay (500 ms) before sending the page 1 request.
	 */
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				requestOverviewList();
			}
		}, refreshDelay);
	}
	
}
