/*
 * Lists trial plans for one status value taken from the fragment arguments, with pull-to-refresh
 * and paging when the list is scrolled to the bottom. Page 1 goes through one callback pair that
 * clears the loading dialog and refresh spinner and toggles the empty image. Later pages append to
 * the shared planList and use currentPage, totalPage and loadingMore to keep one page request in
 * flight. Tapping a plan opens its detail screen with the plan's tlId as the "TLID" extra.
 */
package com.torlelio.yydj.ui.tryout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.TryoutPlanInfo;
import com.torlelio.yydj.ui.adapter.tryout.PlanListAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment takes its list filter through its arguments ("status"), so the framework can create
 * it again after a rotation or a restore.
 */
public class ApplyingFragmet extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ListView listView;
    private SwipeRefreshLayout swipeRefresh;

    private ImageView emptyImage;
    private PlanListAdapter adapter;
    private List<TryoutPlanInfo.ObjBean> planList;
    private LoadingDialog loadingDialog;
    private View footerView;
    private ImageView homeEnd;
    private ImageView loadMore;
    /**
     * Page count reported by the last successful page-1 response; it stays 0 until then, which
     * keeps load-more off.
     */
    private int totalPage;
    private int currentPage = 1;
    private boolean firstLoad = true;
    /**
     * This acts as a guard for load-more. It is cleared when a next-page request starts and set
     * back when that request finishes, so scrolling cannot fire overlapping page requests.
     */
    private boolean loadingMore = true;
    private boolean loaded;
    private int status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt yields 0 when "status" is absent; the value is sent as the status filter
        // on every page request.
        this.status = getArguments().getInt("status");
    }

    @Override
    protected View createView() {

        View view = View.inflate(context, R.layout.fragment_common_apply, null);
        listView = (ListView) view.findViewById(R.id.listview_apply);
        emptyImage = (ImageView) view.findViewById(R.id.id_im_null_goods);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_apply);
        //初始化下拉刷新
        SwipeRefreshUtil.setup(swipeRefresh, context, this);
        return view;
    }

    @Override
    protected void initData() {

        // initFooter runs before loadPlans because loadPlans changes the footer's visibility right
        // away.
        planList = new ArrayList<>();

        loadingDialog = LoadingDialog.getLoading(getActivity());
        loadingDialog.show();

        //初始化上拉加载视图
        initFooter();

        //加载试用计划数据
        loadPlans();


    }


    private void initFooter() {

        footerView = View.inflate(context, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        // The footer is made not clickable and disabled, so it acts only as a status row.
        footerView.setClickable(false);
        footerView.setEnabled(false);//禁用Footer

        homeEnd = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMore = (ImageView) footerView.findViewById(R.id.home2_load_more);

        // Glide loads the loading_more drawable into the load-more indicator, with the source
        // image kept in the disk cache.
        Glide.with(context.getApplicationContext()).load(
                Integer.valueOf(R.drawable.loading_more)).diskCacheStrategy(
                DiskCacheStrategy.SOURCE).into(loadMore);

        listView.addFooterView(footerView);
    }


    private void loadPlans() {
        String url = "https://api.trial.example/json/tryLogList.htm?" +
                "uid=" + SpUtils.getLong("uid", 0, getActivity())
                + "&currentPage=" + currentPage + "&status=" + status;

        LogUtils.log("试用计划 url", url);

        // Page 1 hides the footer and replaces the list; any later page shows the footer and
        // appends to it.
        if (currentPage == 1) {
            footerView.setVisibility(View.GONE);

            HttpUtils.get(context, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {

                    LogUtils.log("试用计划 info", result);
                    TryoutPlanInfo planInfo = JsonUtils.parseJsonToBean(result, TryoutPlanInfo.class);
                    if (planInfo == null) {

                        // setEmptyState(0) matches View.VISIBLE, so a failed page 1 shows the
                        // empty image and hides the list.
                        setEmptyState(0);
                        LogUtils.log("JSON解析失败", "试用计划");

                    } else {


                        if (planInfo.status != null && planInfo.status.equals("1")) {


                            //解析页数
                            recordPaging(planInfo);


                            //显示试用计划列表
                            showPlans(planInfo);

                        } else {
                            setEmptyState(0);
                            ToastUtils.show(getActivity(), planInfo.msg);
                        }
                    }

                    // The initial dialog and the refresh indicator are cleared on every response,
                    // including the error path below.
                    loadingDialog.dismiss();
                    swipeRefresh.setRefreshing(false);

                }

                @Override
                public void onError(Exception e, String error) {

                    LogUtils.log("试用计划 info", "" + e);
                    ToastUtils.show(context, error);
                    setEmptyState(0);
                    loadingDialog.dismiss();
                    swipeRefresh.setRefreshing(false);
                }
            });


        } else {

            //当前CurrentPage不等于1时,Footer才可见
            footerView.setVisibility(View.VISIBLE);

            HttpUtils.get(context, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {

                    LogUtils.log("试用计划 info", result);

                    TryoutPlanInfo planInfo = JsonUtils.parseJsonToBean(result, TryoutPlanInfo.class);
                    if (planInfo == null || !"1".equals(planInfo.status)) {
                        LogUtils.log("JSON解析失败", "试用计划");
                        // On a failed page the page counter steps back, so the next scroll to the
                        // bottom asks for the same page again; loadingMore is reopened in every
                        // outcome.
                        currentPage--;
                        loadingMore = true;
                        loadMore.setVisibility(View.INVISIBLE);
                    } else {

                        appendPlans(planInfo);
                        loadingMore = true;
                        loadMore.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onError(Exception e, String error) {

                    LogUtils.log("试用计划 error", "" + e);
                    ToastUtils.show(context, error);
                    currentPage--;
                    loadingMore = true;
                    loadMore.setVisibility(View.INVISIBLE);
                }
            });

        }

    }

    /**
     * Takes View visibility constants for the empty image; the list gets the opposite state, and
     * any other value changes nothing.
     */
    public void setEmptyState(int state) {

        if (state == View.VISIBLE) {
            emptyImage.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else if (state == View.GONE) {

            emptyImage.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void recordPaging(TryoutPlanInfo planInfo) {

        // Only the first body entry carries the paging data; the row count is read but not used.
        if (planInfo.body != null && planInfo.body.size() > 0) {
            TryoutPlanInfo.BodyBean bodyBean = planInfo.body.get(0);
            totalPage = bodyBean.totalPage;

            int rows = bodyBean.rows;
        }
    }

    private void appendPlans(TryoutPlanInfo planInfo) {

        // This assumes the adapter from page 1 exists. A next page is only requested
        // once a first page set totalPage above 1.
        if (planInfo.body != null && planInfo.body.size() > 0 && planInfo.body.get(0).obj != null) {

            TryoutPlanInfo.BodyBean bodyBean = planInfo.body.get(0);
            List<TryoutPlanInfo.ObjBean> obj = bodyBean.obj;

            // New rows are added to the same planList the adapter holds, so notifyDataSetChanged
            // is enough to show them.
            planList.addAll(obj);

            adapter.notifyDataSetChanged();

        }
    }

    private void showPlans(TryoutPlanInfo planInfo) {

        if (planInfo.body != null && planInfo.body.size() > 0 && planInfo.body.get(0).obj != null) {

            if (planInfo.body.get(0).obj.size() > 0) {
                setEmptyState(View.GONE);
                LogUtils.log("setPlanListInfo size==", planInfo.body.get(0).obj.size() + "");
                // planList is cleared and refilled in place, and a new adapter is attached, so a
                // refresh replaces all earlier pages.
                planList.clear();
                planList.addAll(planInfo.body.get(0).obj);
                this.adapter = new PlanListAdapter(getActivity(), planList);
                listView.setAdapter(this.adapter);

            } else {
                setEmptyState(View.VISIBLE);
            }

        } else {

            setEmptyState(View.VISIBLE);
        }


    }

    @Override
    protected void initListener() {
        super.initListener();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position planList.size() is the footer row after the last plan, so taps on it
                // are ignored.
                if (i == planList.size()) {
                    return;
                }

                if (planList.size() > 0) {

                    TryoutPlanInfo.ObjBean planItem = planList.get(i);
                    Intent intent = new Intent(getActivity(), TryoutPlanDetailActivity.class);
                    intent.putExtra("TLID", planItem.tlId + "");
                    startActivity(intent);

                }

            }
        });


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                switch (scrollState) {

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://停止滚动

                        // getCount includes the footer, so this holds when the footer row, not
                        // just the last plan, has scrolled into view.
                        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1) {

                            LogUtils.log("当前页 ===", currentPage + " ; 总页数===" + totalPage);
                            if (loadingMore) {
                                // Example: with currentPage 1 and totalPage 3, reaching the bottom
                                // asks for page 2; once currentPage equals totalPage no more
                                // requests are made.
                                if (totalPage > 1) {

                                    if (currentPage < totalPage) {
                                        homeEnd.setVisibility(View.INVISIBLE);
                                        loadMore.setVisibility(View.VISIBLE);
                                        currentPage++;

                                        loadPlans();

                                        // loadingMore is cleared after loadPlans returns, but
                                        // before the asynchronous response arrives, so the
                                        // callbacks reopen it once the page finishes.
                                        loadingMore = false;

                                    }
                                }
                            }
                        }


                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING: //惯性滑动
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: //手指触屏滑动
                        break;

                }

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {


            }
        });
    }

    @Override
    public void onRefresh() {

        // The short delay lets the refresh indicator show before page 1 is requested again.
        // The page-1 callbacks stop that indicator afterwards.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //页码重置为1，加载第一页的数据
                currentPage = 1;
                loadPlans();
            }
        }, 500);

    }
}
