/*
 * Shows the buyer's orders with status order_submit as a paged list, with pull-to-refresh and
 * loading of more pages as the list scrolls. The paging works as on the shipping screen: page 1
 * rebuilds the adapter, later pages append into waitPayInfo, and loaded allows one open request at
 * a time. Every initHttp call also asks for the order counts. The activity registers with EventBus
 * for its whole lifetime. A payment-success FirstEvent reloads page 1, refreshes the counts and
 * opens PAYResultActivity with orderIdString.
 */
package com.torlelio.yydj.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.NullAdapter;
import com.torlelio.yydj.adapter.NullAdapterOrder;
import com.torlelio.yydj.adapter.order.WaitPayAdapter;
import com.torlelio.yydj.App;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.GetmineInfo;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.ui.shopping.PAYResultActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lidroid.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 商品管理--->待付款界面
 */
public class WaitPayActivity extends BaseActivity {

	private ListView mListView;
	private PtrFrameLayout mRefreshContainer;
	/**
	 * Set from LoginBusiness in initView; initHttp sends the list request even when it is 0.
	 */
	private long uid = 0;
	private WaitPayAdapter mAdapter;
	private LoadingDialog loading;
	private ImageView mLoadingMoreImage;
	private ImageView mImg;
	/**
	 * Like rows, filled only by a page-1 response that has items, and zeroed before each one is
	 * parsed.
	 */
	private long totalPage;
	private long rows;
	boolean loaded = true;
	private WaitPayInfo waitPayInfo;
	/**
	 * 1-based page number; set back to 1 by a pull-to-refresh and by a payment-success event.
	 */
	private long currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (loading == null) {
			loading = LoadingDialog.getLoading(this);
		}
		loading.show();
		setContentView(R.layout.activity_wait_pay);
		// Registered after setContentView so an event can only come in after the layout exists;
		// unregistered in onDestroy.
		EventBus.getDefault().register(this);
		initView();
		initHead();
		initHttp();
		variousClick();

	}

	private void variousClick() {
		View mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
		mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
		mImg = (ImageView) mListFooter.findViewById(R.id.home2_end);
		Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(mLoadingMoreImage);
		mImg.setVisibility(ImageView.INVISIBLE);
		mLoadingMoreImage.setVisibility(ImageView.INVISIBLE);
		mListView.addFooterView(mListFooter);
		mListFooter.setVisibility(View.GONE);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (rows != 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mImg != null
						&& mLoadingMoreImage != null) {
					// The images follow loaded rather than the scroll position: the loading image
					// while a page request is open, the end image otherwise.
					if (!loaded) {
						mImg.setVisibility(ImageView.INVISIBLE);
						mLoadingMoreImage.setVisibility(ImageView.VISIBLE);
					} else {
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
					loaded = false;
					initHttp();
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
		mRefreshContainer.setKeepHeaderWhenRefresh(true);
		mRefreshContainer.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Going back to page 1 makes initHttp take the rebuild branch and drop all
				// appended pages.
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

	/**
	 * 网络初始化
	 */
	public void initHttp() {
		String urlrument = "buyer/orderV2.htm?order_status=order_submit&uid=" + uid + "&currentPage=" + currentPage
				+ "";
		String url = "http://shop.example/json/" + urlrument;
		LogUtils.e("一批待付款url", url);
		// 设置订单数量
		setNum();
		if (currentPage == 1) {
			HttpHelperPost.post(url, new RequestParams(), WaitPayActivity.this, new HttpHelperPost.OnResultListener() {

				@Override
				public void getResult(String result) {
					LogUtils.e("待付款result", result);
					totalPage = 0;
					rows = 0;
					waitPayInfo = JsonUtils.parseJsonToBean(result, WaitPayInfo.class);
					// On a parse failure only the dialog is dismissed; refreshComplete is called
					// only when parsing succeeds.
					if (waitPayInfo == null) {
						LogUtils.e("Json解释失败", "待付款json");
						NullAdapterOrder nullAdapter = new NullAdapterOrder(WaitPayActivity.this);
						mListView.setAdapter(nullAdapter);
						loading.dismiss();
					} else {
						if (waitPayInfo.status.equals("1")) {
							// isEmpty is checked before get(0), so an empty body shows a
							// NullAdapter instead of throwing.
							if (waitPayInfo.body.isEmpty() || waitPayInfo.body.get(0).objs == null) {
								NullAdapter nullAdapter = new NullAdapter(WaitPayActivity.this);
								mListView.setAdapter(nullAdapter);
							} else if (waitPayInfo.body.get(0).objs.size() == 0) {
								NullAdapter nullAdapter = new NullAdapter(WaitPayActivity.this);
								mListView.setAdapter(nullAdapter);
							} else {
								totalPage = waitPayInfo.body.get(0).totalPage;
								rows = waitPayInfo.body.get(0).rows;
								// The adapter holds the objs list itself, so the pages appended
								// below appear after notifyDataSetChanged.
								mAdapter = new WaitPayAdapter(WaitPayActivity.this, waitPayInfo.body.get(0).objs);
								mListView.setAdapter(mAdapter);
							}
						} else {
							// The server message is shown as a toast, and since totalPage and rows
							// stay 0, no further pages load.
							ToastUtils.show(WaitPayActivity.this, waitPayInfo.msg);
						}
						loading.dismiss();
						mRefreshContainer.refreshComplete();
					}
				}
			});
		} else {
			HttpHelperPost.post(url, new RequestParams(), WaitPayActivity.this, new HttpHelperPost.OnResultListener() {

				@Override
				public void getResult(String result) {
					LogUtils.e("待付款result", result);
					WaitPayInfo info = JsonUtils.parseJsonToBean(result, WaitPayInfo.class);
					if (info == null) {
						LogUtils.e("Json解释失败", "待付款json");
					} else {
						if (info.status.equals("1")) {
							loaded = true;
							// Appends into the first body entry of the page-1 result that the
							// adapter already holds.
							waitPayInfo.body.get(0).objs.addAll(info.body.get(0).objs);
							brushData();
						} else {
							ToastUtils.show(WaitPayActivity.this, info.msg);
						}
						mRefreshContainer.refreshComplete();
					}
				}
			});
		}
	}

	private void initView() {
		uid = LoginBusiness.getUid();
		mListView = (ListView) findViewById(R.id.lv_waitpay_commodity);
		mRefreshContainer = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
		currentPage = 1;
	}

	/**
	 * 刷新数据
	 */
	public void brushData() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置订单数量
	 */
	public void setNum() {
		if (uid == 0) {
			ToastUtils.showL(WaitPayActivity.this, "请先登录");
		} else {
			String url = "http://shop.example/json/" + "getMine.htm?uid=" + uid;
			LogUtils.e("订单数量url", url);
			HttpHelperPost.post(url, WaitPayActivity.this, new HttpHelperPost.OnResultListener() {

				@Override
				public void getResult(String result) {
					LogUtils.e("", result);
					GetmineInfo getmineInfo = JsonUtils.parseJsonToBean(result, GetmineInfo.class);
					if (getmineInfo == null) {
						LogUtils.e("Json解释出错", "订单数量");
					} else {
						LogUtils.e("订单数量", "显示");
						((OrderActivity) getParent()).setNum(getmineInfo);
					}
				}
			});
		}
	}

	/**
	 * EventBus calls onEventMainThread on the main thread for each FirstEvent posted while this
	 * activity is registered.
	 */
	public void onEventMainThread(FirstEvent event) {

		// Any message other than the payment-success text is only logged.
		if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg())) {

			currentPage = 1;
			loaded = true;
			initHttp();
			setNum();
			// orderIdString is a public field, read at the time the event arrives and sent as the
			// order_id extra.
			payGagale(orderIdString);
		} else {
			LogUtils.e("没有回调", "被坑了");
		}
	}

	public String orderIdString;

	private void payGagale(String order_id) {
		Intent intent = new Intent(this, PAYResultActivity.class);
		// FLAG_ACTIVITY_NEW_TASK starts the result screen in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("order_id", order_id);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// 注销eventbus
		EventBus.getDefault().unregister(this);
		// Unregistering before super.onDestroy means no further events reach this activity once it
		// is being destroyed.
		super.onDestroy();

	}
}
