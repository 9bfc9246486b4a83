/*
 * Shows the signed-in user's orders from the order endpoint (order_status=order_pay) as a paged
 * list with pull-to-refresh and load-more, and passes order counts to the host MyOrderActivity.
 * initViews sets up the EasyRecyclerView, adapter, footers and listeners, then calls onRefresh.
 * onRefresh and onLoadMore each wait 500 ms, check the network, then set or advance currentPage
 * and call loadOrders. loadOrders fires loadOrderCount, then either stops past the last known page
 * or fetches the page, replacing the list on page 1 and appending on later pages. currentPage and
 * totalPage are shared by these callbacks, and totalPage is updated from each successful response.
 */
package com.torlelio.yydj.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.holder.WaitPayViewHolder;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.fragment.BaseFragment;
import com.torlelio.yydj.info.GetmineInfo;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.MyOrderActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;
import com.torlelio.yydj.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WaitSendFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {

	private EasyRecyclerView recyclerView;
	/**
	 * Assigned inside the setAdapterWithProgress call in initViews; the footer callbacks and the
	 * delayed runnables use it, so none of them may run before initViews.
	 */
	EasyAdapter adapter;
	/**
	 * Last parsed page response, replaced on every successful fetch.
	 */
	private WaitPayInfo waitPayInfo;
	/**
	 * Page count from the last successful response; it stays 0 until one arrives, and loadOrders
	 * treats 0 as unknown so the first fetch is not blocked.
	 */
	private long totalPage;
	/**
	 * onRefresh resets this to 1 and onLoadMore increments it; loadOrders and its error callback
	 * step it back when the page is past totalPage or the request fails.
	 */
	private long currentPage = 1;//默认是从第一页开始
	/**
	 * User id read in initViews; a value of 0 makes loadOrderCount show a login toast instead of
	 * requesting counts.
	 */
	private long uid = 0;
	private LoadingDialog loadingDialog;
	private NetworkUtil networkUtil;
	/**
	 * Handler on which the refresh and load-more work is posted with a 500 ms delay.
	 */
	private Handler handler = new Handler();
	/**
	 * Copy of the items given to the adapter, cleared and filled in step with it in loadOrders.
	 */
	List<WaitPayInfo.ObjsBean> orders = new ArrayList<>();
	/**
	 * When true, loadOrders shows loadingDialog before requesting; the success callback sets it
	 * back to false.
	 */
	private boolean loading = false;


	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_wait_pay, container, false);

	}

	@Override
	protected void initData() {

	}

	/**
	 * Pull-to-refresh callback, also called once at the end of initViews: when offline it pauses
	 * the more footer, stops the spinner and shows a toast; when online it resets to page 1 so
	 * loadOrders replaces the list.
	 */
	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!networkUtil.isNetworkConnected(getContext())) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtils.show(App.getAppContext(), "网络不给力");

				} else {
					currentPage = 1;
					loadOrders();
				}
			}
		}, 500);
	}

	/**
	 * Called by the adapter's more footer: when offline it behaves like onRefresh; when online it
	 * moves currentPage forward, for example from 2 to 3, so loadOrders appends that page.
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!networkUtil.isNetworkConnected(getContext())) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtils.show(App.getAppContext(), "网络不给力");

				} else {
					LogUtils.debug("page", "page+1");
					currentPage++;
					loadOrders();
				}
			}
		}, 500);
	}

	/**
	 * networkUtil, uid and the adapter must all be set before the final onRefresh, because its
	 * delayed runnable and loadOrders use all three.
	 */
	@Override
	protected void initViews() {

		//加载进度框

		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getLoading(context);
		}
		networkUtil = NetworkUtil.getInstance();
		uid = LoginBusiness.getUid();//获取用户id
		recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
		currentPage = 1;
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
		// Spacing of 20 dp converted to pixels with the display density, for example 60 px at
		// density 3.0.
		SpaceItemDecoration decoration = new SpaceItemDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.getResources().getDisplayMetrics()));
		decoration.setDrawLastItem(false);
		recyclerView.addItemDecoration(decoration);
		// Each row is a WaitPayViewHolder built with this fragment's context.
		recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(getContext()) {
			@Override
			public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int position) {
				return new WaitPayViewHolder(viewGroup, WaitSendFragment.this.context);
			}
		});

		// The fragment itself is the load-more listener; the no-more and error footers both call
		// resumeMore when shown or clicked, so loading can be retried.
		adapter.setMore(R.layout.em_view_more, this);
		adapter.setNoMore(R.layout.em_view_nomore, new EasyAdapter.NoMoreCallback() {
			@Override
			public void onNoMoreShow() {
				adapter.resumeMore();
			}

			@Override
			public void onNoMoreClick() {
				adapter.resumeMore();
			}
		});
		adapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
			@Override
			public void onErrorShow() {
				adapter.resumeMore();
			}

			@Override
			public void onErrorClick() {
				adapter.resumeMore();
			}
		});
		recyclerView.setRefreshListener(this);
		onRefresh();

	}

	public void loadOrders() {

		if (loading) {
			loadingDialog.show();
		}
		// uid and currentPage are read when the URL is built, so the page number must be set
		// before this call.
		String url = "https://app.example/json/buyer/orderV2.htm?order_status=order_pay&uid=" + uid + "&currentPage=" + currentPage;
		LogUtils.debug("一批已付款url", url);
		// Order counts are requested on every page load as a separate request, whatever this
		// request's outcome.
		loadOrderCount();
		LogUtils.debug("totalPage", totalPage + "");
		LogUtils.debug("page", currentPage + "");
		// totalPage here is the value from an earlier response: with totalPage 3, a request for
		// page 4 steps back to 3 and adds a null collection instead of fetching; with totalPage 0
		// the fetch goes ahead.
		if (currentPage > totalPage && totalPage != 0) {
			currentPage--;
			LogUtils.debug("没有数据了", currentPage + "");
			adapter.addAll((Collection) null);
		} else {
			HttpUtils.get(getContext(), url, new HttpUtils.HttpCallback() {
				@Override
				public void onSuccess(String json) {
					LogUtils.debug("已付款", json);
					waitPayInfo = JsonUtils.parseJsonToBean(json, WaitPayInfo.class);
					// A missing or empty body list is treated like a failed parse and only logged.
					if (waitPayInfo == null || waitPayInfo.body == null || waitPayInfo.body.isEmpty() || waitPayInfo.body.get(0).objs == null) {
						LogUtils.debug("Json解析失败", "已付款");
					} else {

						totalPage = waitPayInfo.body.get(0).totalPage;//获取总页数
						if (currentPage == 1) {//第一次加载数据或者下拉刷新
							//清除已经加载到的数据
							orders.clear();
							// orders and the adapter are cleared together so both hold the same
							// items.
							adapter.clear();
							orders.addAll(waitPayInfo.body.get(0).objs);
							adapter.addAll(waitPayInfo.body.get(0).objs);
						} else {//上拉加载更多
							// An empty later page adds a null collection and leaves orders
							// unchanged.
							if (waitPayInfo.body.get(0).objs.size() == 0) {
								adapter.addAll((Collection) null);
							} else {
								orders.addAll(waitPayInfo.body.get(0).objs);
								adapter.addAll(waitPayInfo.body.get(0).objs);

							}
						}

					}
					// Reached on every success path, including the failed-parse branch.
					loadingDialog.dismiss();
					loading = false;
				}

				@Override
				public void onError(Exception mssg, String json) {
					LogUtils.debug("mssg", mssg.getMessage());
					ToastUtils.showL(App.getAppContext(), json);
					// On failure the server text is shown as a toast; an advanced page is stepped
					// back so the next load-more asks for it again.
					if (currentPage > 1) {
						currentPage--;
					}
					// Stops the refresh spinner and hides the dialog after the failure.
					recyclerView.setRefreshing(false);
					loadingDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 刷新订单数量
	 */
	public void loadOrderCount() {
		// Without a user id no count request is made; the toast asks the user to log in.
		if (uid == 0) {
			ToastUtils.show(App.getAppContext(), "请先登录");
		} else {

			String url = "https://app.example/json/getMine.htm?uid=" + uid;
			LogUtils.debug("订单数量url", url);
			HttpUtils.get(getContext(), url, new HttpUtils.HttpCallback() {
				@Override
				public void onSuccess(String json) {
					LogUtils.debug("", json);

					GetmineInfo getmineInfo = JsonUtils.parseJsonToBean(json, GetmineInfo.class);
					if (getmineInfo == null) {
						LogUtils.debug("Json解释出错", "订单数量");
					} else {
						LogUtils.debug("订单数量", "显示");
						// getContext() is null once the fragment is detached, so the null check
						// skips the update then; otherwise the host is cast to MyOrderActivity and
						// given the parsed counts.
						MyOrderActivity myOrderActivity=((MyOrderActivity)WaitSendFragment.this.getContext());
						if (myOrderActivity!=null)
						myOrderActivity.updateOrderCounts(getmineInfo);
					}
				}

				// Failures of the count request are ignored and do not affect the order list.
				@Override
				public void onError(Exception mssg, String json) {

				}
			});

		}
	}
}
