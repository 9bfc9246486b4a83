/*
 * Shows a paged list of entries for one user, fetched from a JSON endpoint with status 1, in a
 * ListView with a loading footer. initData reads an optional userId argument and sends the first
 * request. requestData's callback replaces the list and reads the page count on page 1, and
 * appends on later pages. The ListView scroll listener asks for the next page when scrolling stops
 * at the bottom. It uses isLoadingMore as a gate that is closed before each later request and
 * reopened on success or by reopenPaging, which also steps currentPage back. An EasyRecyclerView
 * setup with its own load-more callback shares the same requestData and currentPage.
 */
package com.torlelio.yydj.ui.pyp;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.PaiInfo;
import com.torlelio.yydj.ui.adapter.ReadingAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.MyScrollView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.umeng.analytics.MobclickAgent;

import com.torlelio.yydj.decoration.SpaceItemDecoration;
import com.torlelio.yydj.holder.PypViewHolder;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍医拍解读中列表
 */

public class ReadingFragment extends BaseFragment implements EasyAdapter.OnLoadMoreListener {

    private ListView listView;
    private ReadingAdapter adapter;
    /**
     * Page number sent with each request. Callers change it before calling requestData, and
     * reopenPaging steps it back when a later page fails.
     */
    private int currentPage = 1;
    private ImageView loadMoreView;
    private ImageView endView;
    /**
     * Paging gate: true lets the scroll listener ask for the next page. It is set false just
     * before such a request and back to true when that page arrives or reopenPaging runs, so only
     * one later page is requested at a time.
     */
    private boolean isLoadingMore = true;
    private boolean canLoadMore;
    private MyScrollView scrollView;
    private View footerView;
    private EasyRecyclerView recyclerView;
    private EasyAdapter recyclerAdapter;
    private NetworkUtil networkUtil;
    private String url;
    private PaiInfo paiInfo;
    /**
     * Backs the ReadingAdapter: showData clears and refills it for page 1, and appendData adds
     * later pages to it in place.
     */
    private List<PaiInfo.PypBean> pypList;// 解读中集合
    private String userId;
    private int pageSize;
    /**
     * Starts at 1 so the scroll listener requests no further page until page 1's answer supplies
     * the real count through updatePageInfo.
     */
    private int totalPage = 1;


    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_reading, null);
        listView = (ListView) rootView.findViewById(R.id.listview_reading);
        // The footer holds an end image and a loading image, and stays gone until a later page has
        // been loaded.
        footerView = View.inflate(context, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.GONE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endView = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreView = (ImageView) footerView.findViewById(R.id.home2_load_more);
        Glide.with(context).load(Integer.valueOf(R.drawable.loading_more)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreView);
        endView.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.GONE);
        // Added here, before showData calls setAdapter; on platform versions before KitKat, adding
        // a footer after setAdapter throws.
        listView.addFooterView(footerView);

        return rootView;
    }

    /**
     * Sets up the EasyRecyclerView with an EasyAdapter whose rows use PypViewHolder. The error and
     * no-more views call resumeMore both when shown and when clicked, and the more view leads to
     * onLoadMore. Ends by requesting the current page.
     */
    private void initRecyclerView() {
        networkUtil = NetworkUtil.getInstance();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recyclerAdapter = new EasyAdapter(context) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
                View view = View.inflate(context, R.layout.item_paiyipai, null);
                return new PypViewHolder(view);
            }
        };
        recyclerView.setAdapter(recyclerAdapter);
        //设置空白处显示的内容
        SpaceItemDecoration decoration = new SpaceItemDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        decoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(decoration);


        recyclerAdapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
            @Override
            public void onErrorShow() {
                recyclerAdapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                recyclerAdapter.resumeMore();
            }
        });

        // Registers this fragment as the load-more listener, so EasyAdapter calls onLoadMore
        // below.
        recyclerAdapter.setMore(R.layout.em_view_more, this);

        recyclerAdapter.setNoMore(R.layout.em_view_nomore, new EasyAdapter.NoMoreCallback() {
            @Override
            public void onNoMoreShow() {
                recyclerAdapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                recyclerAdapter.resumeMore();
            }
        });
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            // When set, requestData asks for this user's list instead of the uid stored in
            // preferences.
            userId = arguments.getString("userId");
            LogUtils.debug("userId", userId);
        }
        // Created before the first request because showData and appendData write into it.
        pypList = new ArrayList<>();
        requestData();
    }

    private void initEmpty() {
    }

    /**
     * Truncates to whole pixels, e.g. 5 dp at density 1.5 gives 7.5, returned as 7.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Sends one asynchronous request for currentPage. The callback uses currentPage to choose
     * between replacing and appending, so currentPage must already hold the wanted page.
     */
    private void requestData() {

        // 请求解析---解读中
        long uid = SpUtils.getLong("uid", 0, getActivity());
        url = "https://app.example/json/pypList.htm";
        Map<String, Object> paramsUtils = new HashMap<String, Object>();
        paramsUtils.put("status", "1");

        // A non-empty userId argument wins and is sent as a string; otherwise the stored uid is
        // sent as a long.
        if (!TextUtils.isEmpty(userId)) {//他人uid
            paramsUtils.put("uid", userId);
        } else {//自己uid
            paramsUtils.put("uid", uid);
        }
        paramsUtils.put("currentPage", currentPage);

        LogUtils.debug("拍医拍解读中接口url==", url);
        HttpUtils.request(context, url, paramsUtils, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("拍医拍解读中 info ", result);
                paiInfo = JsonUtils.parseJsonToBean(result, PaiInfo.class);
                // An unparsable answer is handled like an error, so a later page can be requested
                // again.
                if (paiInfo == null) {
                    LogUtils.debug("拍医拍解读中 ", "JSON解析失败");
                    reopenPaging();
                } else {
                    // Only a non-null body with status 1 counts as success; anything else shows
                    // the server's msg.
                    if (paiInfo.body != null && paiInfo.status.equals("1")) {
                        if (currentPage == 1) {
                            footerView.setVisibility(View.GONE);
                            // The page count is read only from page 1, so totalPage keeps that
                            // value while later pages load.
                            updatePageInfo(paiInfo);
                            showData();
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                            // From the second page on, the footer is shown and the new items are
                            // appended to the same list.
                            appendData();
                            // Reopened here on a successful later page; a failed later page
                            // reopens it through reopenPaging.
                            isLoadingMore = true;
                            loadMoreView.setVisibility(View.INVISIBLE);

                        }

                    } else {
                        ToastUtils.show(context, paiInfo.msg);
                        reopenPaging();
                    }
                }

            }

            @Override
            public void onError(Exception ex, String error) {
                // A network failure on a later page is rolled back through reopenPaging; on page 1
                // the list stays unchanged.
                reopenPaging();
                LogUtils.debug("", ex.getMessage());
            }
        });

    }


    /**
     * Builds a new adapter over pypList from the first body entry's pyp items; an empty body
     * leaves the current list and adapter as they are.
     */
    private void showData() {

        if (paiInfo.body.size() > 0) {
            pypList.clear();
            pypList.addAll(paiInfo.body.get(0).pyp);
            adapter = new ReadingAdapter(context, pypList);
            listView.setAdapter(adapter);

        }
    }

    /**
     * Undoes the page increment after a failed later page so the next scroll to the bottom retries
     * it. For example, a failure on page 3 sets currentPage back to 2, and the next idle-at-bottom
     * event requests 3 again. Page 1 failures change nothing here.
     */
    private void reopenPaging() {
        if (currentPage > 1) {
            currentPage -= 1;
            isLoadingMore = true;
            loadMoreView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Relies on the adapter created by showData for page 1; only the first body entry's items are
     * added.
     */
    private void appendData() {
        pypList.addAll(paiInfo.body.get(0).pyp);
        //listview刷新数据方法
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads pageSize and totalPage from the first body entry; an empty body keeps the previous
     * values.
     */
    private void updatePageInfo(PaiInfo paiInfo) {
        PaiInfo.BodyEntity bodyBean = null;
        if (paiInfo.body.size() > 0) {
            bodyBean  = paiInfo.body.get(0);
        }

        if (bodyBean != null) {
            pageSize = bodyBean.pageSize;
            totalPage = bodyBean.totalPage;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setListeners() {
        /**
         * listView的滑动监听处理
         */
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // getCount includes the footer row. With 10 items the count is 11, so the
                        // check passes only when position 10, the footer, is visible after
                        // scrolling stops.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            LogUtils.debug("当前页 ===", "" + currentPage + " ; 总页数===" + totalPage);
                            //判断是否是加载更多的布局
                            if (isLoadingMore) {
                                if (totalPage > 1) {
                                    // 是否加载更多的布局
                                    if (currentPage < totalPage) {
                                        endView.setVisibility(View.INVISIBLE);
                                        loadMoreView.setVisibility(View.VISIBLE);
                                        // The page is incremented before requestData because the
                                        // request reads currentPage. The gate is closed so further
                                        // idle events at the bottom send no duplicate request.
                                        currentPage += 1;
                                        isLoadingMore = false;
                                        requestData();
                                    }
                                }
                            }
                        }

                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:

                        break;

                    case SCROLL_STATE_FLING:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        String pageName = getClass().getName();
        // Start and end are reported under the same class name in onResume and onPause, so each
        // visit is paired in the analytics.
        MobclickAgent.onPageStart(pageName);
        LogUtils.debug("友盟开始fragment" + pageName, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = getClass().getName();
        MobclickAgent.onPageEnd(pageName);
        LogUtils.debug("友盟结束fragment" + pageName, "onPause");
    }

    /**
     * Goes back to page 1, whose answer replaces the list and re-reads the page count.
     */
    public void refresh() {
        currentPage = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The Handler runs the check on the calling thread's looper after 500 ms. Without a
        // network the adapter's load-more is paused instead of requesting.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkUtil.isNetworkConnected(context)) {
                    recyclerAdapter.pauseMore();
                } else {
                    currentPage++;
                    requestData();
                }
            }
        }, 500L);
    }
}
