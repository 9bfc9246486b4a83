/*
 * Loads a product's comments page by page from the evaluate endpoint, using the goods id passed in
 * the arguments as "TempGoodsId". Page 1 replaces the bean and adapter, or shows a placeholder
 * adapter when the list is empty. Later pages append their objs to the first page's list and
 * notify the adapter. A scroll listener asks for the next page when the first visible row reaches
 * half the loaded count, and pull-to-refresh resets to page 1. currentPage, totalPage and
 * isLoadingMore are shared by the listener, the refresh handler and the network callbacks.
 */
package com.torlelio.yydj.ui.goodsdetail;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.GoodsCommentListAdapter;
import com.torlelio.yydj.adapter.NullAdapterComplain;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.GoodsCommentInfo;
import com.torlelio.yydj.ui.fragment.BaseFragment;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 商品评论
 *
 */
public class GoodsCommentFragment extends BaseFragment {

    private ListView mCommentListView;
    GoodsCommentInfo goodsParamBean;
    GoodsCommentListAdapter mAdapter;
    /**
     * One-based page number, incremented before initData runs, so the URL always carries the page
     * being requested.
     */
    private long currentPage = 1;
    /**
     * Stays 0 until the first page is parsed, so the scroll listener cannot trigger a load before
     * then.
     */
    private long totalPage;
    /**
     * Set by onScroll and cleared only by the append callback or a refresh, so at most one
     * next-page request runs at a time.
     */
    private boolean isLoadingMore = false;

    private PtrClassicFrameLayout mRefreshContainer;

    @Override
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.goodsdetail_fragment_comment, null);

        initViewAndListener(view);
        initHead();

        return view;
    }

    @Override
    public void initData() {
        String url = "http://shop-api.example/json/getEvaluates.htm";
        // The arguments bundle must be set, or getArguments() returns null and this call throws.
        String goodsId = getArguments().getString("TempGoodsId");
        url += "?goodsId=" + goodsId;
        url += "&currentPage=" + currentPage;
        // Any page past the first appends to the existing list; page 1 rebuilds it.
        if (currentPage > 1) {
            HttpHelperPost.post(url, App.gainContext(), new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("吐槽", "商品评论接口：" + result);
                    GoodsCommentInfo goodsParamBean2 = JsonUtils.parseJsonToBean(result, GoodsCommentInfo.class);
                    // Appending needs the first page's bean, so if either bean is missing the
                    // response is only logged.
                    if (goodsParamBean == null || goodsParamBean2 == null) {
                        LogUtils.e("Json封装失败", "");
                    } else {
                        // Only body entry 0 is used. The rows are added to the list the adapter
                        // was built with, so notifyDataSetChanged shows them without a new
                        // adapter.
                        goodsParamBean.getBody().get(0).getObjs().addAll(goodsParamBean2.getBody().get(0).getObjs());
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Cleared whatever the result, so the next scroll threshold can start another
                    // page.
                    isLoadingMore = false;
                    mRefreshContainer.refreshComplete();
                    mCommentListView.setEnabled(true);
                }
            });
        } else {
            HttpHelperPost.post(url, App.gainContext(), new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("吐槽", "商品评论接口：" + result);
                    goodsParamBean = JsonUtils.parseJsonToBean(result, GoodsCommentInfo.class);
                    if (goodsParamBean == null) {
                        LogUtils.e("Json封装失败", "");
                    } else {
                        // Stored so onScroll can compare it with currentPage.
                        totalPage = goodsParamBean.getBody().get(0).getTotalPage();
                        // An empty list gets a placeholder adapter and leaves mAdapter unchanged.
                        if (goodsParamBean.getBody().get(0).getObjs().size() <= 0) {
                            // 数据为空
                            NullAdapterComplain adapter = new NullAdapterComplain(getActivity());
                            // 设置Adapter
                            mCommentListView.setAdapter(adapter);
                        } else {
                            // 含有数据
                            mAdapter = new GoodsCommentListAdapter(getActivity(), goodsParamBean);
                            mCommentListView.setAdapter(mAdapter);
                        }
                    }
                    // Runs on both success and parse failure, so the refresh header always closes.
                    mRefreshContainer.refreshComplete();
                    mCommentListView.setEnabled(true);
                }
            });
        }
    }

    private void initViewAndListener(View view) {
        mCommentListView = (ListView) view.findViewById(R.id.goodsdetail_lv_comment);
        mRefreshContainer = (PtrClassicFrameLayout) view.findViewById(R.id.store_house_ptr_frame);

        // 加载更多
        mCommentListView.setOnScrollListener(new AbsListView.OnScrollListener() {//设置listview的滑动监听

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With totalPage still 0 before the first response, this check is false and no
                // paging happens.
                if (currentPage <= totalPage) {//还有未加载的页
                    // Integer division sets the trigger row: with 10 or 11 rows loaded,
                    // totalItemCount / 2 is 5, so the load starts when row 5 is the first visible
                    // row.
                    if (!isLoadingMore && firstVisibleItem == (totalItemCount / 2)) {//滑到已加载条目的一半时加载下一页
                        isLoadingMore = true;
                        LogUtils.e("msg", "加载更多" + currentPage + "次");
                        currentPage++;
                        // Because currentPage is now above 1, initData takes the append branch.
                        initData();
                    }
                }

            }
        });
    }

    private void initHead() {
        // Divides the pull distance by 1.5. A refresh needs a pull of one full header height. The
        // close durations are in milliseconds. With pull-to-refresh off, the refresh starts on
        // release.
        mRefreshContainer.setResistance(1.5f);
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(500);
        mRefreshContainer.setPullToRefresh(false);
        mRefreshContainer.setKeepHeaderWhenRefresh(true);
        mRefreshContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reset before initData so the request takes the replace branch and paging starts
                // over.
                currentPage = 1;
                isLoadingMore = false;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // Replaces the default classic header with a layout that plays an animated GIF.
        View header = View.inflate(App.getContext(), R.layout.header_layout, null);
        ImageView imageView = (ImageView) header.findViewById(R.id.imageView);
        ImageUtil.showGIF(imageView, R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(header);
    }

}
