/*
 * Lists the user's orders that are waiting for evaluation in a paged, pull-to-refresh list.
 * initData builds the list and adapter and starts onRefresh. onRefresh resets to page 1 and
 * onLoadMore moves to the next page, each after a 500 ms delay and a network check, and both call
 * loadOrders. loadOrders fetches the page, replaces the list on page 1 and appends on later pages.
 * It also fetches the order counts and passes them to the hosting MyOrderActivity. currentPage,
 * totalPage and orders are shared across these calls.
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

import com.torlelio.yydj.holder.WaitCommentHolder;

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

public class WaitCommentmFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {
    private NetworkUtil networkHelper;
    /**
     * Pages are numbered from 1. totalPage stays 0 until a response sets it, and 0 turns off the
     * past-the-end check in loadOrders.
     */
    private long currentPage = 1;
    private WaitPayInfo payInfo;
    private long totalPage;
    /**
     * A uid of 0 makes loadOrderCount show a login toast instead of sending a request.
     */
    private long uid = 0;
    private LoadingDialog loadingDialog;
    private Handler handler = new Handler();
    List<WaitPayInfo.ObjsBean> orders = new ArrayList<>();
    private EasyRecyclerView recyclerView;
    EasyAdapter adapter;
    private boolean isLoading = false;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wait_pay, container, false);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(context);
        }
        networkHelper = NetworkUtil.getInstance();
        uid = LoginBusiness.getUid();

        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        currentPage = 1;
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // The 20dp spacing is converted to pixels for the current display, for example 60 px at
        // density 3.
        SpaceItemDecoration decoration = new SpaceItemDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(getContext()) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new WaitCommentHolder(parent, WaitCommentmFragment.this.context);
            }
        });
        // Registering this as the load-more listener makes the adapter call onLoadMore when the
        // more footer comes into view.
        adapter.setMore(R.layout.em_view_more, this);
        // Resumes loading when the no-more or error footer is clicked or shown again after
        // scrolling away (the adapter skips the showing right after the switch), so the list asks
        // for pages again.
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
        // The first page is requested as soon as the list is set up.
        onRefresh();

    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, load-more is paused, the refresh spinner is stopped and a toast is
                // shown. The page number is left as it was.
                if (!networkHelper.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getAppContext(), "网络不给力");
                    return;
                }
                currentPage = 1;
                loadOrders();
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkHelper.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getAppContext(), "网络不给力");
                    return;
                }
                LogUtils.log("page", "page+1");
                // The page is advanced before the request. onError steps it back, so a failed page
                // is asked for again next time.
                currentPage++;
                loadOrders();
            }
        }, 500);
    }

    public void loadOrders() {
        if (isLoading) {
            loadingDialog.show();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("https://shop.example/json/buyer/orderV2.htm?order_status=order_evaluate");
        builder.append("&uid=" + uid);
        builder.append("&currentPage=" + currentPage);
        String url = builder.toString();
        LogUtils.log("一批待评价url", url);
        // This fires a separate counts request on every page load. Its result goes only to the
        // activity and never changes totalPage.
        loadOrderCount();
        LogUtils.log("totalPage", totalPage + "");
        LogUtils.log("page", currentPage + "");
        // totalPage still comes from the previous response here. For example, with totalPage 3 and
        // currentPage 4, the page drops back to 3, no request is sent, and null is passed to
        // addAll. Null is also what a later page with no items passes.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage = currentPage - 1;
            LogUtils.log("没有数据了", currentPage + "");
            adapter.addAll((Collection) null);
            return;
        }
        HttpUtils.get(getContext(), url, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String json) {
                LogUtils.log("待评价", json);
                payInfo = JsonUtils.parseJsonToBean(json, WaitPayInfo.class);
                // A missing or empty body is treated like a failed parse.
                if (payInfo != null && payInfo.body != null && !payInfo.body.isEmpty() && payInfo.body.get(0).objs != null) {
                    // totalPage is taken from each successful response, so the next past-the-end
                    // check uses the newest count.
                    totalPage = payInfo.body.get(0).totalPage;
                    // Page 1 replaces both the local list and the adapter contents. Later pages
                    // append, or pass null when they are empty.
                    if (currentPage == 1) {
                        orders.clear();
                        adapter.clear();
                        orders.addAll(payInfo.body.get(0).objs);
                        adapter.addAll(payInfo.body.get(0).objs);
                    } else if (payInfo.body.get(0).objs.size() == 0) {
                        adapter.addAll((Collection) null);
                    } else {
                        orders.addAll(payInfo.body.get(0).objs);
                        adapter.addAll(payInfo.body.get(0).objs);
                    }
                } else {
                    LogUtils.log("Json解析失败", "待评价");
                }
                // The dialog is dismissed whether or not parsing succeeded.
                loadingDialog.dismiss();
                isLoading = false;
            }

            @Override
            public void onError(Exception e, String message) {
                LogUtils.log("mssg", e.getMessage());
                // This undoes the increment from onLoadMore, while page 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                ToastUtils.show(App.getAppContext(), message);
                recyclerView.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });

    }

    /*获取我的里面的订单数量*/
    public void loadOrderCount() {
        if (uid == 0) {
            ToastUtils.show(App.getAppContext(), "请先登录");
        } else {
            String url = "https://shop.example/json/getMine.htm?uid=" + uid;
            LogUtils.log("订单数量url", url);
            HttpUtils.get(getContext(), url, new HttpUtils.HttpCallback() {
                /**
                 * 数据获取成功调用
                 * @param json 返回数据
                 */
                @Override
                public void onSuccess(String json) {
                    LogUtils.log("", json);
                    GetmineInfo info = JsonUtils.parseJsonToBean(json, GetmineInfo.class);
                    if (info == null) {
                        LogUtils.log("Json解释出错", "订单数量");
                    } else {
                        LogUtils.log("订单数量", "显示");
                        // The hosting context must be a MyOrderActivity or the cast throws
                        // ClassCastException. The null check covers a fragment that is no longer
                        // attached, where getContext() returns null.
                        MyOrderActivity activity = (MyOrderActivity) getContext();
                        if (activity!=null){

                            activity.updateOrderCounts(info);
                        }
                    }
                }

                /**
                 * 数据获取失败调用
                 * @param e       异常
                 * @param message 异常信息
                 */
                @Override
                public void onError(Exception e, String message) {
                }
            });
        }
    }
}
