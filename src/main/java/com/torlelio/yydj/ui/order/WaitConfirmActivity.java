/*
 * Shows the buyer's orders with status order_shipping as a paged list, with pull-to-refresh and
 * loading of more pages as the list scrolls. onCreate shows a loading dialog, finds the views,
 * sets up the refresh header, asks for page 1 and then attaches the footer and the scroll
 * listener. A page-1 response replaces waitPayInfo and builds a new adapter from it. Later pages
 * are appended into the first body entry of that same object, and the adapter is then notified.
 * The scroll listener, the refresh handler and the response callbacks all share currentPage,
 * totalPage, rows and loaded, so only one next-page request is open at a time.
 */
package com.torlelio.yydj.ui.order;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.NullAdapter;
import com.torlelio.yydj.adapter.NullAdapterOrder;
import com.torlelio.yydj.adapter.order.WaitConfirmAdapter;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.GetmineInfo;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 商品管理--->未确认收货(代收货)界面
 */
public class WaitConfirmActivity extends BaseActivity {

	private ListView mListView;
	private PtrFrameLayout mRefreshContainer;
	/**
	 * User id read once from shared preferences; 0 means not logged in, and then initHttp sends no
	 * request.
	 */
	long uid = 0;
	private WaitConfirmAdapter mAdapter;
	private LoadingDialog loading;
	/**
	 * 1-based page number put in the request; set back to 1 on refresh and raised by one before
	 * each next-page request.
	 */
	public int currentPage;
	private ImageView mLoadingMoreImage;
	private ImageView mImg;
	private boolean isLastRow;
	/**
	 * totalPage and rows come from the first body entry of a page-1 response and are zeroed at the
	 * start of each one, so an empty or failed first page stops any loading of more pages.
	 */
	private long totalPage;
	private long rows;
	/**
	 * True while no next-page request is open; cleared before such a request and set again only
	 * when that page returns status "1".
	 */
	boolean loaded = true;
	/**
	 * waitPayInfo is the object the adapter is built from, so items appended to it show up after
	 * notifyDataSetChanged.
	 */
	private WaitPayInfo waitPayInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once, made non-cancellable and shown before any request; initHttp dismisses it
		// when page 1 is handled or when there is no uid.
		if (loading == null) {
			loading = LoadingDialog.getLoading(this);
		}
		loading.setCancelable(false);
		loading.show();
		setContentView(R.layout.activity_wait_pay);
		// initView must run first, because initHead, initHttp and variousClick all use the views
		// and uid it sets.
		initView();
		initHead();
		initHttp();
		variousClick();
	}

	private void variousClick() {
		View mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
		mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
		mImg = (ImageView) mListFooter.findViewById(R.id.home2_end);
		Glide.with(getApplicationContext()).load(R.drawable.loading).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(mLoadingMoreImage);
		mImg.setVisibility(ImageView.INVISIBLE);
		mLoadingMoreImage.setVisibility(ImageView.INVISIBLE);
		mListView.addFooterView(mListFooter);
		mListFooter.setVisibility(View.GONE);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Footer images change only once scrolling stops and a row count is known: the end
				// image when isLastRow is set, the loading image otherwise.
				if (rows != 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mImg != null
						&& mLoadingMoreImage != null) {
					if (!isLastRow) {
						mImg.setVisibility(ImageView.INVISIBLE);
						mLoadingMoreImage.setVisibility(ImageView.VISIBLE);
					} else {// 已到底
						mImg.setVisibility(ImageView.VISIBLE);
						mLoadingMoreImage.setVisibility(ImageView.INVISIBLE);
					}
				} else {
					mImg.setVisibility(ImageView.INVISIBLE);
					mLoadingMoreImage.setVisibility(ImageView.INVISIBLE);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				LogUtils.e("totalItemCount", "总" + totalItemCount);
				LogUtils.e("rows", "总" + rows);
				// 加载更多
				if (loaded && rows != 0 && currentPage < totalPage) {
					LogUtils.e("msg", "加载更多" + currentPage + "次");
					currentPage++;
					isLastRow = false;
					loaded = false;
					initHttp();
				} else if (totalItemCount >= rows) {
					// 到底了
					isLastRow = true;
				} else {
					isLastRow = false;
				}
			}

		});
	}

	private void initHead() {
		mRefreshContainer.setResistance(1.5f); // 设置阻力
		mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);//刷新位置
		mRefreshContainer.setDurationToClose(200); // 回弹时间
		mRefreshContainer.setDurationToCloseHeader(500); // 刷新完成停滯时间
		mRefreshContainer.setPullToRefresh(false); // 设置松开就刷新
		// Keeps the header open until refreshComplete is called from the response handling.
		mRefreshContainer.setKeepHeaderWhenRefresh(true);
		mRefreshContainer.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Pull-to-refresh starts again at page 1 and sets loaded back to true, so a
				// next-page request left open before the refresh stops blocking further loads.
				currentPage = 1;
				loaded = true;
				initHttp();
			}
		});
		View header = View.inflate(App.getContext(), R.layout.header_layout, null);
		ImageView imageView2 = (ImageView) header.findViewById(R.id.imageView);
		ImageUtil.showGIF(imageView2, R.drawable.refresh_gif);
		mRefreshContainer.setHeaderView(header);
	}

	private void initView() {
		// Read only here, so a login made after this activity was created is not seen until it is
		// created again.
		uid = SpUtils.getLong("uid", 0, App.gainContext());
		currentPage = 1;
		mListView = (ListView) findViewById(R.id.lv_waitpay_commodity);
		mRefreshContainer = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
	}

	/**
	 * 网络初始化
	 */
	public void initHttp() {
		// With no user, both the dialog and the refresh header are closed so that neither stays on
		// screen.
		if (uid == 0) {
			LogUtils.e("待收货", "没登录");
			loading.dismiss();
			mRefreshContainer.refreshComplete();
		} else {
			String urlrument = "buyer/orderV2.htm?uid=" + uid + "&order_status=order_shipping&currentPage="
					+ currentPage + "";
			String url = "http://shop.example/json/" + urlrument;
			LogUtils.e("待收货url", url);
			if (currentPage == 1) {
				// The order-count request is sent only with page 1 here, next to the list request.
				setNum();
				HttpHelperPost.post(url, new RequestParams(), WaitConfirmActivity.this,
						new HttpHelperPost.OnResultListener() {

							@Override
							public void getResult(String result) {
								LogUtils.e("待收货result", result);

								totalPage = 0;
								rows = 0;
								waitPayInfo = JsonUtils.parseJsonToBean(result,
										WaitPayInfo.class);
								// On a parse failure the whole list becomes a NullAdapterOrder,
								// and rows stays 0.
								if (waitPayInfo == null) {
									LogUtils.e("Json封装出错", "待收货Json");
									NullAdapterOrder nullAdapter = new NullAdapterOrder(
											WaitConfirmActivity.this);
									mListView.setAdapter(nullAdapter);
									loading.dismiss();
								} else {
									if (waitPayInfo.status.equals("1")) {
										// No body, null objs and empty objs all show a NullAdapter
										// and leave totalPage and rows at 0.
										if (waitPayInfo.body.size() == 0) {
											LogUtils.e("待收货", "没有内容");
											NullAdapter nullAdapter = new NullAdapter(
													WaitConfirmActivity.this);
											mListView.setAdapter(nullAdapter);
										} else {
											if (waitPayInfo.body.get(0).objs == null) {
												LogUtils.e("待收货", "没有内容");
												NullAdapter nullAdapter = new NullAdapter(
														WaitConfirmActivity.this);
												mListView.setAdapter(nullAdapter);
											} else if (waitPayInfo.body.get(0).objs
													.size() == 0) {
												LogUtils.e("待收货", "没有内容");
												NullAdapter nullAdapter = new NullAdapter(
														WaitConfirmActivity.this);
												mListView.setAdapter(nullAdapter);
											} else {
												// E.g. totalPage 3 and rows 25 let the scroll
												// listener fetch pages 2 and 3 and then mark the end
												// at 25 items.
												totalPage = waitPayInfo.body.get(0).totalPage;
												rows = waitPayInfo.body.get(0).rows;
												mAdapter = new WaitConfirmAdapter(
														WaitConfirmActivity.this, waitPayInfo);
												mListView.setAdapter(mAdapter);
											}
										}
									} else {
										// A status other than "1" is only logged; the old adapter
										// stays, but totalPage and rows are already 0.
										LogUtils.e("待收货出错", waitPayInfo.msg);
									}
									loading.dismiss();
								}
								shrink();
								// Called on every page-1 response, including a parse failure, so
								// both the first load and a pull close the header.
								mRefreshContainer.refreshComplete();
							}
						});
			} else {
				HttpHelperPost.post(url, new RequestParams(), WaitConfirmActivity.this,
						new HttpHelperPost.OnResultListener() {

							@Override
							public void getResult(String result) {
								LogUtils.e("待收货result", result);
								WaitPayInfo info = JsonUtils.parseJsonToBean(result,
										WaitPayInfo.class);
								// If a later page fails to parse, loaded stays false and only a
								// pull-to-refresh sets it back.
								if (info == null) {
									LogUtils.e("Json解释失败", "待收货json");
								} else {
									if (info.status.equals("1")) {
										loaded = true;
										// Appends the new page into the list the adapter already
										// holds, which needs a page-1 result with at least one
										// body entry.
										waitPayInfo.body.get(0).objs.addAll(info.body.get(0).objs);
										brushData();
									} else {
										ToastUtils.show(WaitConfirmActivity.this, info.msg);
									}
									mRefreshContainer.refreshComplete();
								}
							}
						});
			}
		}
	}

	/**
	 * 刷新数据
	 */
	public void brushData() {
		// Redraws from the grown list; mAdapter is set only by a page-1 response that had items.
		mAdapter.notifyDataSetChanged();
		shrink();
	}

	private void shrink() {
	}

	/**
	 * 设置订单数量
	 */
	public void setNum() {
		if (uid == 0) {
			ToastUtils.showL(WaitConfirmActivity.this, "请先登录");
		} else {
			String url = "http://shop.example/json/" + "getMine.htm?uid=" + uid;
			LogUtils.e("订单数量url", url);
			// The result is parsed into GetmineInfo and passed on to the parent activity.
			HttpHelperPost.post(url, WaitConfirmActivity.this, new HttpHelperPost.OnResultListener() {

				@Override
				public void getResult(String result) {
					LogUtils.e("", result);
					GetmineInfo getmineInfo = JsonUtils.parseJsonToBean(result, GetmineInfo.class);
					if (getmineInfo == null) {
						LogUtils.e("Json解释出错", "订单数量");
					} else {
						// The cast means this activity must be embedded in an OrderActivity, which
						// getParent returns.
						LogUtils.e("订单数量", "显示");
						((OrderActivity) getParent()).setNum(getmineInfo);
					}
				}
			});
		}
	}
}
