/*
 * Lists orders for the stored uid that are fetched with order_status=order_finish, with
 * pull-to-refresh and page loading driven by scrolling. onCreate shows a non-cancelable loading
 * dialog, finds the views, configures the refresh header, sends the page 1 request and then
 * installs the list footer and scroll listener. The fields currentPage, loaded, totalPage, rows
 * and isLastRow are shared by the scroll listener, the refresh handler and the two response
 * callbacks. A page 1 response rebuilds waitPayInfo and the adapter, while later pages append
 * their objs into the first body entry and notify the adapter. Each page 1 request also asks for
 * order counts and hands them to the parent OrderActivity.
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
import com.torlelio.yydj.adapter.order.WaitServiceAdapter;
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
 * 售后
 */
public class WaitServiceActivity extends BaseActivity {

    private ListView mListView;
    private WaitPayInfo waitPayInfo;
    private WaitServiceAdapter mAdapter;
    private LoadingDialog loading;
    /**
     * Read from SpUtils in initView; 0 means no stored login, which setNum reports with a toast
     * while the order request still goes out.
     */
    long uid = 0;
    private PtrFrameLayout mRefreshContainer;
    // 是否是最后一行
    private boolean isLastRow;
    // 加载更多ImageView
    private ImageView mLoadingMoreImage;
    private ImageView mImg;
    // 当前页
    private int currentPage;
    // 是否加载完成
    boolean loaded = true;
    // 总页数
    private long totalPage;

    /**
     * Server row total for the whole list, taken from the first body entry of a page 1 response.
     * While it is 0, paging and footer images stay off.
     */
    private long rows;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before the layout is set and is dismissed only in the page 1
        // callback, on every path.
        if (loading == null) {
            loading = LoadingDialog.getLoading(this);
        }
        loading.setCancelable(false);
        loading.show();
        setContentView(R.layout.activity_wait_pay);
        initView();
        initHead();
        // Sent before variousClick attaches the scroll listener; the rows check keeps that
        // listener from paging until this response arrives.
        initHttp();
        variousClick();
    }

    private void variousClick() {

        View listVeiw_foot = View.inflate(this, R.layout.home2_list_footer, null);
        mLoadingMoreImage = (ImageView) listVeiw_foot.findViewById(R.id.home2_load_more);
        mImg = (ImageView) listVeiw_foot.findViewById(R.id.home2_end);

        //设置加载更多的动画
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        //设置加载更多不可见
        mImg.setVisibility( View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListView.addFooterView(listVeiw_foot);
        // The footer row is hidden as a whole, while the branch below switches only its two
        // images.
        listVeiw_foot.setVisibility(View.GONE);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops and rows is known, isLastRow picks the end image or the
                // loading image; otherwise both images are hidden.
                if(rows != 0&&scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&mImg != null&&mLoadingMoreImage != null){
                    if(!isLastRow){
                        mImg.setVisibility(View.INVISIBLE);
                        mLoadingMoreImage.setVisibility(View.VISIBLE);
                    }else{
                        mImg.setVisibility(View.VISIBLE);    //显示底线图片
                        mLoadingMoreImage.setVisibility(View.INVISIBLE);//隐藏加载更多图片
                    }
                }else{
                    mImg.setVisibility(View.INVISIBLE);
                    mLoadingMoreImage.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.e("totalItemCount","总"+totalItemCount);
                LogUtils.e("rows","总"+rows);
                // Paging takes priority: while loaded is set and pages remain, the page is
                // advanced and a request is sent, and isLastRow is cleared. For example, with
                // totalPage 2 and currentPage 1, one event requests page 2 and clears loaded, so
                // further events fall through to the row check.
                if(loaded&&rows != 0&&currentPage < totalPage){
                    LogUtils.e("msg","加载更多"+currentPage+"次");
                    currentPage = currentPage + 1;

                    isLastRow = false;
                    loaded = false;
                    initHttp();
                }else if(totalItemCount >= rows){
                    isLastRow = true;
                }else{
                    isLastRow = false;
                }
            }
        });
    }

    /**
     * 设置刷新头
     */
    private void initHead() {
        mRefreshContainer.setResistance(1.5f);
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(500);
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);

        mRefreshContainer.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to page 1 makes initHttp rebuild the list. Setting loaded lets paging
                // resume even if a previous page request never finished.
                loaded = true;
                currentPage =1;
                initHttp();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the content is at its top and can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        //设置刷新头的动画
        View view_head = View.inflate(App.getContext(), R.layout.header_layout, null);
        ImageView  img = (ImageView) view_head.findViewById(R.id.imageView);
        ImageUtil.showGIF(img, R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(view_head);

    }

    /**
     * 初始化控件
     */
    private void initView() {
        uid = SpUtils.getLong("uid", 0, App.gainContext());
        currentPage = 1;
        mListView =(ListView) findViewById(R.id.lv_waitpay_commodity);
        // Both views must be found here because initHead and variousClick use them directly.
        mRefreshContainer = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);

    }


    /**
     * 请求数据
     */
    public void initHttp() {
        // currentPage is read at call time, so the refresh handler and the scroll listener set it
        // before calling.
        String url = "http://shop.example/json/buyer/orderV2.htm?uid=" + uid + "&order_status=order_finish&currentPage=" + currentPage;
        LogUtils.e("售后url", url);
        // Page 1 resets paging, refreshes the counts and replaces the adapter; higher pages append
        // to the existing data.
        if(currentPage == 1){
            setNum();
            HttpHelperPost.post(url, new RequestParams(), this, new HttpHelperPost.OnResultListener() {

                @Override
                public void getResult(String result) {
                    LogUtils.e("售后result", result);
                    // Cleared before parsing, so a parse failure, an error status or an empty list
                    // leaves paging switched off.
                    totalPage = 0;
                    rows = 0;
                    waitPayInfo = JsonUtils.parseJsonToBean(result, WaitPayInfo.class);
                    if (waitPayInfo==null) {
                        LogUtils.e("Json封装出错", "售后Json");
                        // A parse failure shows NullAdapter, while a successful but empty response
                        // shows NullAdapterOrder below.
                        NullAdapter nullAdapter = new NullAdapter(WaitServiceActivity.this);
                        mListView.setAdapter(nullAdapter);
                        loading.dismiss();
                    }else{
                        // Only status "1" is read as success; any other status just logs msg and
                        // keeps the current adapter.
                        if (waitPayInfo.status.equals("1")) {
                            if(waitPayInfo.body.size() == 0||waitPayInfo.body.get(0).objs == null||waitPayInfo.body.get(0).objs.size() == 0){
                                LogUtils.e("售后", "没有内容");
                                NullAdapterOrder nullAdapter = new NullAdapterOrder(WaitServiceActivity.this);
                                mListView.setAdapter(nullAdapter);
                            }else{
                                // A first page with content reopens paging, even if it arrived
                                // while a later page request was still pending.
                                loaded = true;
                                totalPage = waitPayInfo.body.get(0).totalPage;
                                rows = waitPayInfo.body.get(0).rows;
                                mAdapter = new WaitServiceAdapter(WaitServiceActivity.this,waitPayInfo);
                                setListViewPos(waitPayInfo.body.get(0).objs.size() -3);
                                mListView.setAdapter(mAdapter);
                            }
                        } else {
                            LogUtils.e("售后出错",waitPayInfo.msg );
                        }
                    }
                    loading.dismiss();
                    shrink();
                    // Runs on every page 1 path, so the header always closes after a refresh.
                    mRefreshContainer.refreshComplete();
                }

            });
        }else{
            HttpHelperPost.post(url, new RequestParams(), this, new HttpHelperPost.OnResultListener() {

                @Override
                public void getResult(String result) {
                    LogUtils.e("售后result", result);
                    WaitPayInfo Info = JsonUtils.parseJsonToBean(result, WaitPayInfo.class);
                    // On a parse failure loaded stays false and refreshComplete is not called
                    // here, so paging waits for a pull refresh.
                    if (Info==null) {
                        LogUtils.e("Json解释失败", "售后json");
                    }else{
                        if (Info.status.equals("1")) {
                            loaded = true;
                            // Appends into the list object mAdapter was built from, which requires
                            // that a page 1 response with content has already run.
                            waitPayInfo.body.get(0).objs.addAll(Info.body.get(0).objs);
                            brushData();
                        }else{
                            ToastUtils.show(WaitServiceActivity.this, Info.msg);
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
     * 刷新数据
     */
    public void brushData(){
        // notifyDataSetChanged is enough because the adapter keeps the same waitPayInfo that
        // initHttp appended into.
        mAdapter.notifyDataSetChanged();
        shrink();
    }

    private void shrink() {
    }

    /**
     * 设置订单上的数字
     */
    public void setNum() {
        // With no stored uid, only a toast is shown and the count request is skipped.
        if(uid == 0){
            ToastUtils.showL(this, "请先登录");
        }else {
            String getMineUrl = "http://shop.example/json/getMine.htm?uid=" + uid;
            LogUtils.e("订单数量url", getMineUrl);
            HttpHelperPost.post(getMineUrl, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("", result);
                    GetmineInfo getmineInfo = JsonUtils.parseJsonToBean(result, GetmineInfo.class);
                    // On success the counts go to getParent() cast to OrderActivity, so this
                    // screen must be hosted as a child activity of OrderActivity.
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
