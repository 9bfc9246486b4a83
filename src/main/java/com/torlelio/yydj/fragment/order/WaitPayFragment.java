/*
 * Shows the buyer's unpaid orders as a paged list with pull-to-refresh and load-more, and opens
 * the payment result screen when a payment succeeds. The list flow matches the awaiting-receipt
 * list: initData sets up the adapter and calls onRefresh, onRefresh and onLoadMore set currentPage
 * after a 500 ms delay, and loadOrders replaces or appends one page while keeping totalPages and
 * currentPage in step. Three EventBus handlers share state: EventOrderId stores orderId, a
 * FirstEvent "支付成功" refreshes the list and starts PAYResultActivity with the stored id, and an
 * EventRefresh "Refresh_wait_pay" forces a reload with the dialog. The order id must arrive before
 * the payment-success event, or the result screen gets a null id.
 */
package com.torlelio.yydj.fragment.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torlelio.yydj.viewholder.WaitPayViewHolder;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.fragment.BaseFragment;
import com.torlelio.yydj.info.EventOrderId;
import com.torlelio.yydj.info.EventRefresh;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.GetmineInfo;
import com.torlelio.yydj.info.order.WaitPayInfo;
import com.torlelio.yydj.ui.order.MyOrderActivity;
import com.torlelio.yydj.ui.shopping.PAYResultActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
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
 * 待付款
 */

public class WaitPayFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {
    /**
     * 1-based page index; onLoadMore raises it, onRefresh resets it to 1, and it is stepped back
     * past the end or on a failed request.
     */
    private long currentPage = 1;
    /**
     * Page count from the latest successful response; 0 means not yet known and never blocks a
     * request.
     */
    private long totalPages;
    private EasyRecyclerView recyclerView;
    private EasyAdapter adapter;
    private NetworkUtil networkHelper;
    private long uid = 0;
    private Handler handler = new Handler();
    /**
     * Mirror of the rows handed to the adapter: replaced on page 1, appended on later pages.
     */
    private List<WaitPayInfo.ObjsBean> orders = new ArrayList<>();
    private WaitPayInfo waitPayInfo;
    /**
     * Shown by loadOrders only while forceReload is set; forceReload starts true, so the very
     * first load shows it.
     */
    private LoadingDialog loadingDialog;
    // 为 true 时加载列表会显示加载框
    private boolean forceReload = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wait_pay, container, false);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // This value is replaced by LoginBusiness.getUid() a few lines below, so the value from
        // LoginBusiness is the one used.
        uid = SpUtils.getLong("uid", 0, App.getAppContext());
        // Reuses an existing dialog if initData runs again.
        if (loadingDialog==null) {
            loadingDialog = LoadingDialog.getLoading(activity);
        }
        // Registered before the first load so every handler below receives events from the start.
        EventBus.getDefault().register(this);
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
        // No gap is drawn after the last row; the gap above is 20 dp in pixels for the screen
        // density.
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);
        //--------------------适配器--------------------------
        adapter = new EasyAdapter(getContext()) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // Each new holder overwrites viewHolder, so the field refers to the most recently
                // created holder.
                viewHolder = new WaitPayViewHolder(parent, activity);
                return viewHolder;
            }

        };
        recyclerView.setAdapterWithProgress(adapter);
        //------------------------加载更多-------------------------------------

        //上拉加载监听
        adapter.setMore(R.layout.em_view_more, this);
        //暂无更多监听
        adapter.setNoMore(R.layout.em_view_nomore, new EasyAdapter.NoMoreCallback() {
            @Override
            public void onNoMoreShow() {
                // Both no-more callbacks restart load-more through resumeMore, when the footer
                // shows and when it is tapped.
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
                // The error footer is handled the same way.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }


        });
        recyclerView.setRefreshListener(this);

        // The first load runs through onRefresh after all listeners are in place.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // 下拉刷新 触发

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Connectivity is checked when the delayed runnable runs.
                if (!networkHelper.isNetworkConnected(getContext())) {
                    // When offline, load-more is paused, the spinner stopped and currentPage kept,
                    // so a retry asks for the same page.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getAppContext(), "网络不给力");
                } else {
                    // Page 1 makes loadOrders replace the list instead of appending.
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
                    // Raised before the request; the end-of-pages check or onError steps it back.
                    currentPage++;
                    loadOrders();
                }


            }
        }, 500);

    }

    public void loadOrders() {
        // onSuccess clears forceReload, while onError leaves it set, so the dialog shows again on
        // the next load after a failure.
        if (forceReload) {
            loadingDialog.show();
        }
        String myOrderUrl = "https://shop.example/json/buyer/orderV2.htm?order_status=order_submit"
                + "&uid=" + uid + "&currentPage=" + currentPage;

        LogUtils.log("一批待付款url", myOrderUrl);
        // The count request is sent with each page load, independently of the list request and its
        // result.
        loadOrderCount();
        LogUtils.log("totalPage", "" + totalPages);
        LogUtils.log("page", "" + currentPage);
        // Example: totalPages 2 and a load-more raising currentPage to 3 gives page 2 again and no
        // request; with totalPages still 0 the request always goes out.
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
                        LogUtils.log("待付款", result);
                        // 解析JSON
                        waitPayInfo = JsonUtils.parseJsonToBean(result, WaitPayInfo.class);
                        // Rows and totalPage come only from the first body element; a failed check
                        // leaves the list and totalPages as they were.
                        if (waitPayInfo != null && waitPayInfo.body != null && !waitPayInfo.body.isEmpty()
                                && waitPayInfo.body.get(0).objs != null) {
                            totalPages = waitPayInfo.body.get(0).totalPage;
                            // Page 1 clears orders and the adapter first so refreshed rows are not
                            // duplicated.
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
                            LogUtils.log("Json解析失败", "待付款");
                        }

                        loadingDialog.dismiss();
                        forceReload = false;
                    }

                    @Override
                    public void onError(Exception ex, String mssg) {
                        LogUtils.log("mssg", ex.getMessage());
                        ToastUtils.show(App.getAppContext(), mssg);
                        // Undoes the load-more increment; page 1 stays 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        recyclerView.setRefreshing(false);
                        loadingDialog.dismiss();

                    }
                });
    }

    /**
     * The request is sent even when uid is 0.
     */
    public void loadOrderCount() {
        //获取待付款、待发货、待收货和待评论的数量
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
                    // The host must be a MyOrderActivity for this cast; a detached fragment yields
                    // null and the update is skipped.
                    MyOrderActivity context = (MyOrderActivity) getContext();
                    if (context != null) {
                        context.updateOrderCounts(getmineInfo);
                    }
                }
            }

            // Failures are ignored and the counts keep their old values.
            @Override
            public void onError(Exception ex, String mssg) {

            }
        });
    }

    /**
     * Only the message "支付成功" acts: the list and counts are reloaded and the result screen opens
     * with the orderId stored by the EventOrderId handler, which is null if no id has arrived yet.
     */
    public void onEventMainThread(FirstEvent event) {
        if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg())) {
            onRefresh();
            loadOrderCount();
            startPayResult(orderId);
        } else {
            LogUtils.log("没有回调", "被坑了");
        }
    }

    /**
     * Set in onCreateItemViewHolder to the latest holder created.
     */
    WaitPayViewHolder viewHolder;
    /**
     * Written by the EventOrderId handler and read when a payment-success event arrives; a later
     * EventOrderId overwrites it.
     */
    public String orderId;

    public void onEventMainThread(EventRefresh event) {
        // Only "Refresh_wait_pay" triggers a reload here; forceReload makes that load show the
        // dialog.
        if (!TextUtils.isEmpty(event.getMsg()) && "Refresh_wait_pay".equals(event.getMsg())) {
            forceReload = true;
            onRefresh();
            loadOrderCount();
        } else {
            LogUtils.log("没有回调", "被坑了");
        }
    }

    public void onEventMainThread(EventOrderId event) {
        // Any non-empty message is taken as the order id.
        if (!TextUtils.isEmpty(event.getMsg())) {
            String id = event.getMsg();
            orderId = id;
            LogUtils.log("有回调orderIdString", orderId);
        } else {
            LogUtils.log("没有回调", "被坑了");
        }
    }

    private void startPayResult(String orderID) {
        // 跳转到支付状态界面
        Intent intent = new Intent(getContext(), PAYResultActivity.class);
        // The activity is started with FLAG_ACTIVITY_NEW_TASK, and the id travels in the
        // "order_id" extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("order_id", orderID);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops delivery of all three event types to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
