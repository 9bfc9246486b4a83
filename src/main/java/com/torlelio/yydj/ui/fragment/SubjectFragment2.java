/*
 * Shows a list of subject entries under a header that holds an auto-scrolling image carousel and
 * three shortcut links, with pull-to-refresh and page-by-page loading when the list is scrolled to
 * its end. initView builds the views and requests carousel data, and that response configures the
 * pager and then the refresh container. On first visibility, initData2 loads page 1 from the
 * network or, offline, from JSON cached under "subjectList". It then wires the listeners and the
 * footer. The fields currentPage, loaded, rows, totalPage and info coordinate paging: page 1
 * replaces info and the adapter, and later pages append to it.
 */
package com.torlelio.yydj.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.SubjectAdaper2;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.SubjectInfo;
import com.torlelio.yydj.ui.home2.SubjectDetailActivity5;
import com.torlelio.yydj.ui.seek.SearchActivity;
import com.torlelio.yydj.ui.trylist.EvaluatActivity;
import com.torlelio.yydj.ui.trylist.InformationActivity;
import com.torlelio.yydj.ui.tryout.TryoutListctivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.widgets.AutoPager.AutoScrollViewPager;
import com.torlelio.yydj.widgets.CirclePageIndicator;
import com.torlelio.yydj.widgets.AutoPager.ImagePagerAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class SubjectFragment2 extends BaseFragment {

	private PtrFrameLayout mRefreshContainer;
	private View mFooterView;
	private ImageView mLoadingMoreImage;
	private ImageView mEndText;
	/**
	 * Page number sent with the next list request, starting at 1; refresh resets it and load-more
	 * increments it before requesting.
	 */
	private int currentPage = 1;
	private ListView mListView;
	/**
	 * True while no load-more request is pending, so repeated scroll-end events cannot start a
	 * second request before the first answers.
	 */
	boolean loaded = true;
	/**
	 * Copied from the first body entry of a page-1 result; a value of 0 blocks load-more.
	 */
	private long rows;
	private long totalPage;
	SubjectInfo info;
	SubjectAdaper2 mAdapter;
	LoadingDialog loading;
	/**
	 * Stays true until a page-1 network response arrives, so onVisible keeps showing the dialog
	 * and reloading until then; the offline path never clears it.
	 */
	private boolean first = true;
	/** 自动轮播条显示的数据 */
	List<String> imageIdList = new ArrayList<String>();
	View headView;
	CirclePageIndicator indicator;
	AutoScrollViewPager viewPager;
	LinearLayout ll_sub_h1;
	LinearLayout ll_sub_h2;
	LinearLayout ll_sub_h3;
	private boolean scrollFlag = false;// 标记是否滑动
	private int lastVisibleItemPosition;// 标记上次滑动位置
	int lastItem = 0;
	private boolean move_down = false;
	private boolean move_up = true;
	RelativeLayout rl_title;

	@Override
	public View initView() {
		view = View.inflate(App.gainContext(), R.layout.subject_fragment2, null);
		LogUtils.e("msg", "专题列表加载了");
		if (loading == null)
			loading = LoadingDialog.getLoading(getActivity());
		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		mListView = (ListView) view.findViewById(R.id.lv_waitpay_commodity);
		mRefreshContainer = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
		headView = View.inflate(App.gainContext(), R.layout.sub_head, null);
		viewPager = (AutoScrollViewPager) headView.findViewById(R.id.view_pager);
		ll_sub_h1 = (LinearLayout) headView.findViewById(R.id.ll_sub_h1);
		ll_sub_h2 = (LinearLayout) headView.findViewById(R.id.ll_sub_h2);
		ll_sub_h3 = (LinearLayout) headView.findViewById(R.id.ll_sub_h3);
		indicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);

		// The carousel keeps an 8:3 ratio, e.g. a width of 1080 gives a height of 1080 * 3 / 8 =
		// 405.
		int wandh = OtherUtils.getShieldingWidth(mActivity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.width = wandh;
		params.height = wandh * 3 / 8;
		viewPager.setLayoutParams(params);
		// The header takes list position 0, which is why the item click handler subtracts one from
		// the position.
		mListView.addHeaderView(headView);
		initHeadHttp();

		return view;
	}

	@Override
	public void initListener() {

	}

	@Override
	protected void onVisible() {
		super.onVisible();
		if (first) {
			loading.show();

			initData2();
		} else {
			LogUtils.e("msg", "专题不是处了");
		}
	}

	@Override
	public void initData() {
	}

	/**
	 * 轮播图的数据
	 */
	private void initHeadHttp() {
		String url = "http://api.example/json/gztHome.htm?id=262158";
		LogUtils.e("轮播图url", url);
		HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
			@Override
			public void getResult(String result) {
				LogUtils.e("轮播图result", result);
				DakaWenInfo info = JsonUtils.parseJsonToBean(result, DakaWenInfo.class);
				// A failed parse is only logged; initThisView still receives whatever the parse
				// returned.
				if (info == null || info.body == null || info.body.size() == 0) {
					LogUtils.e("Json解析失败", "轮播图Json");
				}
				initThisView(info);
			}
		});
	}

	// 初始化轮播图
	private void initThisView(final DakaWenInfo info) {
		ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(getActivity(), info);
		viewPager.setAdapter(imagePagerAdapter);
		/** 为viewPager指定小黑点 */
		indicator.setViewPager(viewPager);
		indicator.setRadius(8);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		indicator.setStrokeWidth(2);
		indicator.setSnap(true);// 被选中的高亮显示
		// 设置自动轮播显示时间
		viewPager.setInterval(5000);
		viewPager.setSlideBorderMode(0);
		viewPager.setCycle(true);
		viewPager.setBorderAnimation(true);

		// The refresh container is configured only after carousel data returns, and again on every
		// later carousel reload, which replaces its handler and header view each time.
		initHead();
	}

	public void initData2() {
		// Offline, the list is rebuilt from the raw JSON that the last successful page-1 response
		// stored, and the dialog is dismissed at once since no request runs.
		if (!(NetworkUtil.getInstance().isNetworkConnected(getActivity()))) {
			String result = SpUtils.getString("subjectList", "", getActivity());
			info = JsonUtils.parseJsonToBean(result, SubjectInfo.class);
			if (info != null) {
				initMyData(info);
				mAdapter = new SubjectAdaper2(info, getActivity());
				mListView.setAdapter(mAdapter);
			} else {
				LogUtils.e("Json解析失败", "缓专题");
			}
			loading.dismiss();
		} else {
			initHttp();
		}
		initThisListener();
		// Removing the previous footer first keeps a single footer when initData2 runs more than
		// once.
		if (mFooterView != null) mListView.removeFooterView(mFooterView);
		mFooterView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
		mFooterView.setClickable(false);
		mFooterView.setVisibility(View.VISIBLE);
		mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
		mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
		// Both footer images start hidden; the scroll listener shows one of them when the list
		// reaches its end.
		mEndText.setVisibility(View.INVISIBLE);
		mLoadingMoreImage.setVisibility(View.INVISIBLE);
		mListView.addFooterView(mFooterView);

	}

	/**
	 * 获取专题列表
	 */
	public void initHttp() {
		String url = "http://api.example/json/meteDateListV2.htm?type=them&currentPage=" + currentPage;
		LogUtils.e("专题url", url);
		// Page 1 replaces the whole list and adapter; any other page is merged into the list
		// already shown.
		if (currentPage == 1) {
			HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
				@Override
				public void getResult(String result) {
					LogUtils.e("专题result", result);
					SubjectInfo parsed = JsonUtils.parseJsonToBean(result, SubjectInfo.class);
					if (parsed == null) {
						LogUtils.e("Json解析失败", "专题");
					} else {
						// info is replaced only on a successful parse, so a bad response leaves
						// the previous list on screen, and only a good response overwrites the
						// offline cache.
						info = parsed;
						SpUtils.putString("subjectList", result, getActivity());
						initMyData(info);
						mAdapter = new SubjectAdaper2(info, getActivity());
						mListView.setAdapter(mAdapter);
					}
					loading.dismiss();
					mRefreshContainer.refreshComplete();
					// Cleared even when parsing failed, so later visibility no longer triggers a
					// reload.
					first = false;
				}
			});
		} else {
			HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
				@Override
				public void getResult(String result) {
					LogUtils.e("专题result", result);
					SubjectInfo info2 = JsonUtils.parseJsonToBean(result, SubjectInfo.class);
					if (info2 == null) {
						LogUtils.e("更多Json解析失败", "专题");
					} else {
						// New items are appended to the objs of the first body entry of the list
						// loaded earlier, so a page-1 result must already be in info.
						if (info.body.get(0).objs != null && info2.body.get(0).objs != null) {
							info.body.get(0).objs.addAll(info2.body.get(0).objs);
							mAdapter.notifyDataSetChanged();
						}
					}
					// Reset whether or not parsing worked, so the next scroll to the end can
					// request again.
					loaded = true;
					mRefreshContainer.refreshComplete();
				}
			});
		}
	}

	/**
	 * 初始化存储信息
	 */
	private void initMyData(SubjectInfo info) {
		// Only the first body entry carries the paging totals read here.
		rows = info.body.get(0).rows;
		totalPage = info.body.get(0).totalPage;
	}

	private void initHead() {
		// 刷新容器的一些操作
		mRefreshContainer.setResistance(5); // 设置阻力
		mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);// 设置刷新时头的位置，设置1.0f表示刚好为头
		mRefreshContainer.setDurationToClose(200); // 设置回弹，从释放刷新到回去的时间
		mRefreshContainer.setDurationToCloseHeader(500); // 设置刷新结束时，头回去的样子
		mRefreshContainer.setPullToRefresh(false); // 设置可以释放时到刷新还是不可以释放时刷新
		mRefreshContainer.setKeepHeaderWhenRefresh(true); // 设置刷新时头保持的位置
		mRefreshContainer.setPtrHandler(new PtrHandler() { // 执行刷新事件
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

				// Refresh restarts paging from page 1, hides the end marker and clears any pending
				// load-more state before reloading both list and carousel.
				currentPage = 1;
				mEndText.setVisibility(View.INVISIBLE);
				loaded = true;
				initHttp();
				initHeadHttp();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the list content is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
		});

		View header = View.inflate(App.getContext(), R.layout.header_layout, null);
		ImageView showGif = (ImageView) header.findViewById(R.id.imageView);
		ImageUtil.showGIF(showGif, R.drawable.refresh_gif); // 执行动画操作，要调用提供的刷新动画gif图片
		mRefreshContainer.setHeaderView(header); // 设置头view

	}

	protected void initThisListener() {
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// scrollState取值
				// 滑动状态改变时被调用(AbsListView view, int scrollState)
				/**
				 * 0（SCROLL_STATE_IDLE）数据滑动屏幕处于停滞状态 1（SCROLL_STATE_TOUCH_SCROLL）数据在手指操作下滑动
				 * 2（SCROLL_STATE_FLING ）数据在惯性状态下滑动
				 */

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					scrollFlag = false;
					// 加载更多......
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						if (loaded && rows != 0 && currentPage < totalPage) {
							mEndText.setVisibility(View.INVISIBLE);
							mLoadingMoreImage.setVisibility(View.VISIBLE);
							LogUtils.e("msg", "加载更多" + currentPage + "次");
							currentPage++;
							loaded = false;
							initHttp();
						} else if (loaded && currentPage == totalPage) {
							mEndText.setVisibility(View.VISIBLE);
							mLoadingMoreImage.setVisibility(View.INVISIBLE);
						}
					}

					break;

				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					LogUtils.e("手指状态", "加载更多");
					scrollFlag = true;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					LogUtils.e("惯性状态", "加载更多");
					scrollFlag = false;
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last visible row, e.g. first visible 4 with 6 visible gives 9.
				lastItem = (firstVisibleItem + visibleItemCount - 1);
				LogUtils.e("firstVisibleItem", firstVisibleItem + "");
				LogUtils.e("visibleItemCount", visibleItemCount + "");
				LogUtils.e("totalItemCount", totalItemCount + "");
				if (view.getChildAt(0) != null) {
					LogUtils.e("getHeight==", view.getChildAt(0).getHeight() + "");
					LogUtils.e("Height==", (view.getChildAt(0).getHeight() * firstVisibleItem) + "");
					LogUtils.e("getTop==", view.getChildAt(0).getTop() + "");
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header view, the footer follows the last item
				if (info != null && position > 0 && info.body.get(0).objs.size() >= position) {
					String mid = info.body.get(0).objs.get(position - 1).mid + "";
					String artcleId = info.body.get(0).objs.get(position - 1).artcleId + "";
					Intent intent = new Intent(mActivity, SubjectDetailActivity5.class);
					intent.putExtra("mid", mid);
					intent.putExtra("artcleId", artcleId);
					intent.putExtra("title", info.body.get(0).objs.get(position - 1).mName);
					intent.putExtra("img", info.body.get(0).objs.get(position - 1).img);
					mActivity.startActivity(intent);
				} else {
					LogUtils.e("msg", "点到加载了");
				}
			}
		});
		ll_sub_h1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e("msg", "跳大牌驾到");
				Intent intent1 = new Intent(getActivity(), InformationActivity.class);
				getActivity().startActivity(intent1);
			}
		});
		ll_sub_h2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e("msg", "跳专业试用");
				Intent intent = new Intent(getActivity(), TryoutListctivity.class);
				startActivity(intent);
			}
		});
		ll_sub_h3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e("msg", "跳专业评测");
				Intent intent3 = new Intent(getActivity(), EvaluatActivity.class);
				getActivity().startActivity(intent3);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.im_search:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			AnimUtil.forward(getActivity());
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// The pager exists only after initView, so auto-scroll starts here only once the view has
		// been built.
		if (viewPager != null) {
			viewPager.startAutoScroll();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stopping auto-scroll while paused keeps the carousel from advancing when the fragment is
		// not in front.
		if (viewPager != null) {
			viewPager.stopAutoScroll();
		}
		super.onPause();
	}
}
