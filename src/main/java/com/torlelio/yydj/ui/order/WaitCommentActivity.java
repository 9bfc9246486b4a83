/*
 * Lists orders awaiting evaluation for the stored uid, with pull-to-refresh and paged loading.
 * initHttp builds the URL from uid and currentPage. Page 1 replaces the adapter and resets
 * totalPage and rows. Later pages append their objs into the first body entry of the already held
 * waitPayInfo and notify the adapter. The scroll listener drives paging and uses loaded so that
 * only one later-page request is pending at a time, while the refresh handler resets to page 1.
 * setNum fetches order counts and hands them to the parent OrderActivity.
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
import com.torlelio.yydj.adapter.order.WaitCommentmAdapter;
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
 * 名称：待评价
 */

public class WaitCommentActivity extends BaseActivity {
    private ListView mListView;
    private WaitCommentmAdapter mAdapter;
    private WaitPayInfo waitPayInfo;
    /**
     * Zero means no logged-in user, which setNum checks before requesting.
     */
    long uid = 0;
    /**
     * One-based number of the page requested by initHttp; 1 selects the replace branch, anything
     * higher selects the append branch.
     */
    private int currentPage;
    /**
     * Cleared when a later page is requested and set again only after a successful append or a
     * refresh, so onScroll cannot fire a second request meanwhile.
     */
    boolean loaded = true;//是否可以加载下一页
    /**
     * Written by onScroll and read by onScrollStateChanged to choose between the loading image and
     * the end marker.
     */
    private boolean isLastRow;//是不是最后一行
    private ImageView mLoadingMoreImage;
    private ImageView mImg;
    /**
     * Taken from the first page's reply; zero after a failed or empty first page.
     */
    private long totalPage;//一共有多少页
    /**
     * Total item count from the first page's reply; zero disables paging and hides both footer
     * images.
     */
    private long rows;
    private LoadingDialog loading;
    private PtrFrameLayout mRefreshContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        // The user cannot dismiss the dialog while the first page loads.
        loading.setCancelable(false);
        loading.show();
        setContentView(R.layout.activity_wait_pay);
        // initView must run first, because initHead and variousClick use mRefreshContainer and
        // mListView, which it looks up.
        initView();
        initHead();
        initHttp();
        variousClick();
    }

    /**
     * 各种监听
     */
    private void variousClick() {
        // The footer holds an animated loading image and an end marker, and both start invisible.
        View mListFooter = View.inflate(this, R.layout.home2_list_footer, null);
        mLoadingMoreImage = ((ImageView) mListFooter.findViewById(R.id.home2_load_more));
        mImg = (ImageView) mListFooter.findViewById(R.id.home2_end);
        Glide.with(getApplicationContext())
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(mLoadingMoreImage);
        mImg.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        // The footer is added before any adapter is set, then hidden as a whole.
        mListView.addFooterView(mListFooter);
        mListFooter.setVisibility(View.GONE);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Footer images change only when scrolling stops and rows is known. A spinner
                // shows while rows may remain, and the end marker shows once isLastRow is set.
                if (rows != 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mImg != null
                        && mLoadingMoreImage != null) {
                    if (!isLastRow) {
                        mImg.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                    } else {
                        mImg.setVisibility(View.VISIBLE);
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mImg.setVisibility(View.INVISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.e("totalItemCount", "总" + totalItemCount);
                LogUtils.e("rows", "总" + rows);
                // firstVisibleItem is not checked, so any scroll callback requests the next page
                // once the previous one has completed. For example, with totalPage 3 and
                // currentPage 1, the first callback moves to page 2, and the next one after that
                // append moves to page 3.
                if (loaded && rows != 0 && currentPage < totalPage) {
                    LogUtils.e("msg", "加载更多" + currentPage + "次");
                    currentPage++;
                    isLastRow = false;
                    loaded = false;
                    initHttp();
                } else {//没有更多页时判断是否到底部
                    // Once no pages remain, the count of loaded items decides the end. For
                    // example, rows 25 with totalItemCount 26 sets isLastRow.
                    if (totalItemCount >= rows) {
                        isLastRow = true;//是底部
                    } else {
                        isLastRow = false;//不是底部
                    }
                }
            }
        });
    }
    private void initHead() {
        mRefreshContainer.setResistance(1.5f);
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(500);
        // With pull-to-refresh off, refresh starts when the user releases the drag, and the header
        // then stays visible until refreshComplete.
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);
        mRefreshContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes initHttp replace the list, and restoring loaded lets
                // paging resume even if a later page never succeeded.
                currentPage = 1;
                loaded = true;
                initHttp();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only while the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        View header = View.inflate(App.getContext(), R.layout.header_layout, null);
        ImageUtil.showGIF((ImageView) header.findViewById(R.id.imageView), R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(header);
    }

    /**
     * 实例化
     */
    private void initView() {
        uid = SpUtils.getLong("uid", 0, App.gainContext());
        currentPage = 1;
        mListView = (ListView) findViewById(R.id.lv_waitpay_commodity);
        mRefreshContainer = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
    }

    /**
     * 网络访问
     */
    public void initHttp() {
        String url = "http://api.healthshop.example" + "/json/buyer/orderV2.htm?uid=" + uid + "&order_status=order_evaluate" + "&currentPage=" + currentPage;
        LogUtils.e("待评价url", url);
        if (currentPage == 1) {
            HttpHelperPost.post(url, new RequestParams(), WaitCommentActivity.this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("待评价result", result);
                    // Reset before parsing, so a failed or empty reply leaves paging disabled.
                    totalPage = 0;
                    rows = 0;
                    waitPayInfo = JsonUtils.parseJsonToBean(result, WaitPayInfo.class);
                    if (waitPayInfo == null) {
                        LogUtils.e("Json封装出错", "待评价Json");
                        // A parse failure shows NullAdapterOrder, while a successful but empty
                        // reply shows NullAdapter. A status other than "1" keeps whatever adapter
                        // was there.
                        NullAdapterOrder nullAdapter = new NullAdapterOrder(WaitCommentActivity.this);
                        mListView.setAdapter(nullAdapter);
                        loading.dismiss();
                    } else if (waitPayInfo.status.equals("1")) {
                        if (waitPayInfo.body.size() != 0 && waitPayInfo.body.get(0).objs != null && waitPayInfo.body.get(0).objs.size() != 0) {
                            totalPage = waitPayInfo.body.get(0).totalPage;
                            rows = waitPayInfo.body.get(0).rows;
                            mAdapter = new WaitCommentmAdapter(WaitCommentActivity.this, waitPayInfo);
                            mListView.setAdapter(mAdapter);
                        } else {
                            LogUtils.e("待评价", "没有内容");
                            NullAdapter nullAdapter = new NullAdapter(WaitCommentActivity.this);
                            mListView.setAdapter(nullAdapter);
                        }
                    } else {
                        LogUtils.e("待评价出错", waitPayInfo.msg);
                    }
                    // Runs for every parsed outcome, and the refresh header is released here too.
                    loading.dismiss();
                    mRefreshContainer.refreshComplete();
                }
            });
        } else {
            HttpHelperPost.post(url, new RequestParams(), WaitCommentActivity.this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("待评价result", result);
                    // Later pages are parsed into a separate object, and only their objs are
                    // merged.
                    WaitPayInfo info = JsonUtils.parseJsonToBean(result, WaitPayInfo.class);
                    // A null parse leaves loaded false, so onScroll requests no further pages
                    // until a pull-to-refresh resets it.
                    if (info == null) {
                        LogUtils.e("Json解释失败", "待评价json");
                    } else {
                        if (info.status.equals("1")) {
                            loaded = true;
                            // Appends into the same object the adapter was built from, so
                            // notifying the adapter in brushData is enough to show the new rows.
                            waitPayInfo.body.get(0).objs.addAll(info.body.get(0).objs);
                            brushData();
                        } else {
                            // A rejected page shows the server message, and loaded stays false.
                            ToastUtils.show(WaitCommentActivity.this, info.msg);
                        }
                        mRefreshContainer.refreshComplete();
                    }
                }
            });
        }
    }

    private void setListViewPos(int pos) {
    }

    /**
     * 刷新数据的方法
     */
    public void brushData() {
        // Redraws from the shared waitPayInfo that later pages were appended to.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置数量
     */
    public void setNum() {
        // Without a stored uid the user is only prompted to log in and no request is made.
        if (uid == 0) {
            ToastUtils.showL(WaitCommentActivity.this, "请先登录");
        } else {
            String getMineUrl = "http://api.healthshop.example/json/getMine.htm" + "?uid=" + uid;
            LogUtils.e("订单数量url", getMineUrl);
            HttpHelperPost.post(getMineUrl, WaitCommentActivity.this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("", result);
                    // A parsed reply goes to setNum on the parent activity, cast to OrderActivity.
                    // A parse failure is only logged.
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
}
