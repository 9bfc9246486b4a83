/*
 * Shows the logged-in user's report list in a pull-to-refresh EasyRecyclerView with paged loading.
 * Refresh and load-more both wait 500 ms on a handler and check connectivity, then reset or
 * advance currentPage and call loadReportList, which requests that page for the stored uid.
 * currentPage and totalPage hold the paging state: a page past a known last page is stepped back
 * without a request, and a failed request rolls back the increment. initViews builds the list and
 * starts the first refresh.
 */
package com.torlelio.yydj.ui.report;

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
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;

import com.torlelio.yydj.decoration.SpaceItemDecoration;

import java.util.Collection;

/**
 * 我的报告-全部
 */
public class ReportAllFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {

	private LoadingDialog loadingDialog;
	/**
	 * This is a 1-based page number, and it is reset to 1 by both initViews and onRefresh.
	 */
	private long currentPage = 1;
	/**
	 * Remains 0 until it is assigned; while it is 0, loadReportList skips the last-page check and
	 * always sends a request.
	 */
	private long totalPage;
	private long userId;
	private EasyRecyclerView recyclerView;
	private NetworkUtil networkUtil;
	EasyAdapter adapter;  //适配器
    private Handler handler = new Handler();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_tab_report_all, container, false);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onRefresh() {
		// Runs 500 ms later through handler. When offline it pauses the load-more footer, stops
		// the spinner and shows a toast, leaving currentPage untouched.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!networkUtil.isNetworkConnected(getContext())) {
					adapter.pauseMore();
					recyclerView.setRefreshing(false);
					ToastUtils.show(App.getAppContext(), "网络不给力");
				} else {
					currentPage = 1;
					loadReportList();
				}
			}
		}, 500);
	}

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
					LogUtils.log("page", "page+1");
					// The page is advanced before the request; loadReportList steps it back if it
					// passes totalPage or if the request fails.
					currentPage++;
					loadReportList();
				}
			}
		}, 500);
	}

	@Override
	protected void initViews() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.getLoading(getActivity());
		}
		networkUtil = NetworkUtil.getInstance();
		userId = LoginBusiness.getUid();
		recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
		currentPage = 1;

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
		SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(
				0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
		spaceDecoration.setDrawLastItem(false);
		recyclerView.addItemDecoration(spaceDecoration);
		adapter = new EasyAdapter(getContext()) {
			@Override
			public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
				// Every row uses WaitPayViewHolder, built with the fragment's context.
				return new WaitPayViewHolder(parent, ReportAllFragment.this.context);
			}
		};
		recyclerView.setAdapterWithProgress(adapter);
		adapter.setMore(R.layout.em_view_more, this);
		// The no-more and error footers both call resumeMore when shown and when clicked, which
		// re-arms load-more for the next scroll.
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
		// The first load takes the same delayed path, so the first request goes out about 500 ms
		// after the views are built.
		onRefresh();
	}

	private boolean isLoading;

	public void loadReportList() {
		if (isLoading) {
			// The blocking dialog appears only when isLoading is true; otherwise the list's own
			// refresh indicator is the only progress shown.
			loadingDialog.show();
		}
		String url = "https://api.report-service.example/json/libSheetList.htm?uid=" + userId + "&currentPage=" + currentPage;
		LogUtils.log("我的报告全部", url);
		LogUtils.log("totalPage", totalPage + "");
		LogUtils.log("page", currentPage + "");

		// Example: with totalPage 3, a load-more that moves currentPage to 4 sets it back to 3 and
		// passes null to addAll instead of sending a request.
		if (currentPage > totalPage && totalPage != 0) {
			currentPage = currentPage - 1;
			LogUtils.log("没有数据了", currentPage + "");
			adapter.addAll((Collection) null);
		} else {
			HttpUtils.get(getContext(), url, new HttpUtils.HttpCallback() {
				@Override
				public void onSuccess(String result) {
					LogUtils.log("我的报告全部", result);
				}

				@Override
				public void onError(Exception e, String errorMsg) {
					LogUtils.log("mssg", e.getMessage());
					ToastUtils.show(App.getAppContext(), errorMsg);
					recyclerView.setRefreshing(false);
					loadingDialog.dismiss();
					// Rolls back a failed load-more but never goes below page 1. For example, a
					// failure on page 2 returns to 1, so the next load-more asks for page 2 again.
					if (currentPage > 1) {
						currentPage--;
					}
				}
			});
		}
	}


}
