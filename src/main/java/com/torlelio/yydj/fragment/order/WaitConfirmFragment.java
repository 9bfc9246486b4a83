/*
 * Shows the buyer's orders that are awaiting receipt as a paged list with pull-to-refresh and
 * load-more. initData sets up the list, adapter and listeners, then calls onRefresh for the first
 * load. onRefresh and onLoadMore each wait 500 ms, check connectivity, set currentPage and call
 * loadOrders, which fetches one page and either replaces the list (page 1) or appends to it.
 * currentPage and totalPages are shared across these paths: totalPages comes from the last
 * successful response and stops paging past it, and a failed request steps currentPage back. Each
 * page load also calls loadOrderCount, which passes per-status counts to the hosting
 * MyOrderActivity, and an EventRefresh "Refresh" message forces a reload that shows the loading
 * dialog.
 */
package com.torlelio.yydj.fragment.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.viewholder.WaitConfirmViewHolder;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.fragment.BaseFragment;
import com.torlelio.yydj.info.EventRefresh;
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
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 待收货
 */

public class WaitConfirmFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {
    /**
     * 1-based page index sent with each request; onLoadMore raises it, onRefresh resets it to 1,
     * and it is stepped back when a page is past the end or its request fails.
     */
    private long currentPage = 1;
    /**
     * Page count from the most recent successful response; it stays 0 until then, and loadOrders
     * treats 0 as unknown so the first fetch is never blocked.
     */
    private long totalPages;
    private EasyRecyclerView recyclerView;
    EasyAdapter adapter;
    private NetworkUtil networkHelper;
    /**
     * 0 means no logged-in user; loadOrderCount then only shows a login prompt, while loadOrders
     * still sends the request with uid 0.
     */
    private long uid = 0;
    /**
     * Used only to post the refresh and load-more work 500 ms later.
     */
    private Handler handler = new Handler();
    /**
     * Mirror of the rows handed to the adapter: cleared and refilled on page 1, appended on later
     * pages.
     */
    List<WaitPayInfo.ObjsBean> orders = new ArrayList<>();
    private WaitPayInfo waitPayInfo;
    private LoadingDialog loadingDialog;
    // 为 true 时加载列表会显示加载框
    private boolean forceReload = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wait_pay, container, false);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Registered before the first load so an EventRefresh is delivered from the start;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Keeps an existing dialog if initData runs again instead of creating a second one.
        if (loadingDialog==null) {
            loadingDialog = LoadingDialog.getLoading(activity);
        }
        networkHelper = NetworkUtil.getInstance(); // 网络检查工具
        uid = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        //---------------------配置----------------------------
        currentPage = 1; // 当前页
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        //设置分隔线
        DividerDecoration decoration = new DividerDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        // No gap is drawn after the final row.
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);
        //--------------------适配器--------------------------
        adapter = new EasyAdapter(getContext()) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new WaitConfirmViewHolder(parent, activity);
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        //上拉加载监听
        adapter.setMore(R.layout.em_view_more, this);
        //暂无更多监听
        adapter.setNoMore(R.layout.em_view_nomore, new EasyAdapter.NoMoreCallback() {
            @Override
            public void onNoMoreShow() {
                // Both no-more callbacks call resumeMore, so the adapter's load-more is restarted
                // whenever the no-more footer appears or is tapped.
                adapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        //错误监听
        adapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
            @Override
            public void onErrorShow() {
                // The error footer is handled the same way: showing or tapping it restarts
                // load-more.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }


        });
        recyclerView.setRefreshListener(this);

        // Called last, after every listener is set, so the first page goes through the same path
        // as a pull-to-refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // 下拉刷新 触发

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked when the delayed runnable runs, not when the refresh was
                // requested.
                if (!networkHelper.isNetworkConnected(getContext())) {
                    // When offline, load-more is paused and the spinner stopped; currentPage is
                    // left as it was.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getAppContext(), "网络不给力");
                } else {
                    // Resetting to page 1 makes loadOrders replace the list rather than append.
                    currentPage = 1;
                    loadOrders();
                }

            }
        }, 500);

    }

    @Override
    public void onLoadMore() {
        //上拉加载
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkHelper.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getAppContext(), "网络不给力");
                } else {
                    LogUtils.log("page", "page+1");
                    // Advanced before the request; the end-of-pages check in loadOrders or onError
                    // steps it back.
                    currentPage++;
                    loadOrders();
                }


            }
        }, 500);

    }

    public void loadOrders() {
        // The dialog appears only while forceReload is set; onSuccess clears the flag, but onError
        // only dismisses the dialog, so the flag stays set for the next load.
        if (forceReload) {
            loadingDialog.show();
        }
        String myOrderUrl = "https://shop.example/json/buyer/orderV2.htm?order_status=order_shipping"
                + "&uid=" + uid + "&currentPage=" + currentPage;
        LogUtils.log("一批待收货url", myOrderUrl);
        // The count request runs on every page load and separately from the list request; its
        // result does not change totalPages.
        loadOrderCount();
        LogUtils.log("totalPage", "" + totalPages);
        LogUtils.log("page", "" + currentPage);
        // Example: with totalPages 3, a load-more that raises currentPage to 4 is undone back to 3
        // and no request is sent. With totalPages 0 nothing is loaded yet, so this check never
        // stops a request.
        if (currentPage > totalPages && totalPages != 0) {
            // 没有更多了
            currentPage = currentPage - 1;
            LogUtils.log("没有数据了", "" + currentPage);
            adapter.addAll((Collection) null);
            return;
        }
        HttpUtils.get(getContext(), myOrderUrl,
                new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.log("待收货", result);
                        // 解析JSON
                        waitPayInfo = JsonUtils.parseJsonToBean(result, WaitPayInfo.class);
                        // Only the first element of body is read, both for the rows and for
                        // totalPage; a response failing any of these checks leaves the list and
                        // totalPages unchanged.
                        if (waitPayInfo != null && waitPayInfo.body != null && !waitPayInfo.body.isEmpty()
                                && waitPayInfo.body.get(0).objs != null) {
                            totalPages = waitPayInfo.body.get(0).totalPage;
                            // Page 1 clears both orders and the adapter before adding, so a
                            // refresh never duplicates rows.
                            if (currentPage == 1) {
                                orders.clear();
                                adapter.clear();
                                orders.addAll(waitPayInfo.body.get(0).objs);
                                adapter.addAll(waitPayInfo.body.get(0).objs);
                            } else {
                                // An empty later page passes a null collection to the adapter, as
                                // the end-of-pages branch does.
                                if (waitPayInfo.body.get(0).objs.size() == 0) {
                                    adapter.addAll((Collection) null);
                                } else {
                                    orders.addAll(waitPayInfo.body.get(0).objs);
                                    adapter.addAll(waitPayInfo.body.get(0).objs);
                                }
                            }

                        } else {
                            // 解析失败
                            LogUtils.log("Json解析失败", "待收货");
                        }

                        // Runs whether parsing succeeded or not.
                        loadingDialog.dismiss();
                        forceReload = false;
                    }

                    @Override
                    public void onError(Exception ex, String mssg) {
                        LogUtils.log("mssg", ex.getMessage());
                        ToastUtils.show(App.getAppContext(), mssg);
                        // Undoes the increment from onLoadMore so a retry asks for the same page;
                        // page 1 is never decremented.
                        if (currentPage > 1) {
                            currentPage = currentPage - 1;
                        }
                        recyclerView.setRefreshing(false);
                        loadingDialog.dismiss();

                    }
                });
    }

    public void loadOrderCount() {
        //获取待付款、待发货、待收货和待评论的数量
        if (uid == 0) {
            ToastUtils.show(App.getAppContext(), "请先登录");
        } else {
            String getmineUrl = "https://shop.example/json/getMine.htm?uid=" + uid;
            LogUtils.log("订单数量url", getmineUrl);
            HttpUtils.get(getContext(), getmineUrl, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("", result);
                    GetmineInfo getmineInfo = JsonUtils.parseJsonToBean(result, GetmineInfo.class);
                    if (getmineInfo == null) {
                        LogUtils.log("Json解释出错", "订单数量");
                    } else {
                        LogUtils.log("订单数量", "显示");
                        // getContext() is cast to MyOrderActivity, so the fragment must be hosted
                        // by that activity; if the fragment is detached the context is null and
                        // the update is skipped.
                        MyOrderActivity activity = (MyOrderActivity)getContext();
                        if (activity != null)
                        activity.updateOrderCounts(getmineInfo);

                    }
                }

                // Errors are ignored, so the counts keep their previous values.
                @Override
                public void onError(Exception ex, String mssg) {

                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus calls onEventMainThread on the main thread. Only the message "Refresh"
     * triggers a reload; forceReload makes that load show the dialog, and counts are requested
     * here and again inside loadOrders.
     */
    public void onEventMainThread(EventRefresh event){
        if(!TextUtils.isEmpty(event.getMsg())&& "Refresh".equals(event.getMsg())){
            forceReload = true;
            onRefresh();
            loadOrderCount();
        }else {
            LogUtils.log("没有回调","被坑了");
        }
    }
}
