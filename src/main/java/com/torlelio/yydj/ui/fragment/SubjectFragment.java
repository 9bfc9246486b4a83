/*
 * Shows a paged list of subjects fetched over HTTP, with pull-to-refresh and load-more when the
 * list is scrolled to its bottom. On the first visibility, onVisible calls initData2, which binds
 * the views, sets up the refresh header and footer, and then either shows the cached page-1 JSON
 * when offline or requests page 1. initHttp serves both cases: a page-1 response replaces info and
 * the adapter and is cached, while a later page is appended into info's first body entry. The
 * scroll listener and the HTTP callbacks share currentPage, totalPage, rows and loaded, where
 * loaded blocks a second page request while one is pending.
 */
package com.torlelio.yydj.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.SubjectAdaper2;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.SubjectInfo;
import com.torlelio.yydj.ui.home2.SubjectDetailActivity5;
import com.torlelio.yydj.ui.seek.SearchActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class SubjectFragment extends BaseFragment {

    /**
     * Row count from the first body entry of the last page-1 data; while it is zero, load-more is
     * never started.
     */
    private long rows;
    /**
     * Page count from the same entry; load-more stops once currentPage reaches it.
     */
    private long totalPage;
    /**
     * One-based page number sent in the URL; reset to 1 by pull-to-refresh and incremented just
     * before each load-more request.
     */
    private int currentPage = 1;
    SubjectAdaper2 mAdapter;
    /**
     * True while no load-more request is pending; cleared before a later-page request and set
     * again in its callback.
     */
    boolean loaded = true;
    /**
     * Cleared only when a page-1 response arrives, so onVisible repeats the whole setup until
     * then, including every visibility after an offline start.
     */
    private boolean first = true;
    private PtrFrameLayout mRefreshContainer;
    private ListView mListView;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    private View mFooterView;
    /**
     * Data behind the adapter; later pages are appended into the objs list of its first body
     * entry, so the adapter sees them after notifyDataSetChanged.
     */
    SubjectInfo info;
    LoadingDialog loading;

    @Override
    public View initView() {
        view = View.inflate(App.gainContext(), R.layout.subject_fragment, null);
        LogUtils.e("msg", "专题列表加载了");
        // Created once here; shown in onVisible and dismissed by the offline branch or the page-1
        // callback.
        if (loading == null) {
            loading = LoadingDialog.getLoading(getActivity());
        }
        return view;
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (first) {
            loading.show();
            initData2();
        } else {
            LogUtils.e("msg", "专题不是处了");
        }
    }

    @Override
    public void initData() {

    }

    public void initData2() {
        // 初始化界面、
        mListView = (ListView) view.findViewById(R.id.lv_waitpay_commodity);
        mRefreshContainer = (PtrFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        initHead();
        // Offline: the last page-1 response saved by initHttp is parsed instead; if parsing gives
        // null, the list stays unset and only a log line is written.
        if (!NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
            String cachedJson = SpUtils.getString("subjectList", "", getActivity());
            info = JsonUtils.parseJsonToBean(cachedJson, SubjectInfo.class);
            if (info != null) {
                initMyData(info);
                mAdapter = new SubjectAdaper2(info, getActivity());
                mListView.setAdapter(mAdapter);
            } else {
                LogUtils.e("Json解析失败", "缓专题");
            }
            loading.dismiss();
        } else {
            initHttp();
        }
        // Listeners and footer are set up in both branches, before any response has arrived.
        initThisListener();
        // A repeated initData2 call removes the previous footer first, so footers do not stack up.
        if (mFooterView != null) mListView.removeFooterView(mFooterView);
        mFooterView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        mFooterView.setClickable(false);
        mFooterView.setVisibility(View.VISIBLE);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        ImageUtil.showGIF(mLoadingMoreImage, R.drawable.loading_more);
        // The end marker stays hidden until the scroll listener finds the last page reached.
        mEndText.setVisibility(View.INVISIBLE);
        mListView.addFooterView(mFooterView);
    }

    public void initHttp() {
        String url = "http://api.app.example/json/meteDateListV2.htm?type=them&currentPage=" + currentPage;
        LogUtils.e("专题url", url);
        // Page 1 builds a new adapter; any other page reuses the existing one and appends to it.
        if (currentPage == 1) {
            HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("专题result", result);
                    SubjectInfo parsed = JsonUtils.parseJsonToBean(result, SubjectInfo.class);
                    if (parsed == null) {
                        LogUtils.e("Json解析失败", "专题");
                    } else {
                        info = parsed;
                        // The raw response, not the parsed bean, is saved so the offline branch
                        // can parse it again later.
                        SpUtils.putString("subjectList", result, getActivity());
                        initMyData(info);
                        mAdapter = new SubjectAdaper2(info, getActivity());
                        mListView.setAdapter(mAdapter);
                    }
                    loading.dismiss();
                    // Closes the refresh header both after a pull-to-refresh and after the first
                    // load.
                    mRefreshContainer.refreshComplete();
                    first = false;
                }
            });
        } else {
            HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("专题result", result);
                    SubjectInfo moreInfo = JsonUtils.parseJsonToBean(result, SubjectInfo.class);
                    if (moreInfo == null) {
                        LogUtils.e("更多Json解析失败", "专题");
                    } else {
                        // Items are appended only when both lists exist; otherwise the page's
                        // items are dropped but the callback still finishes.
                        if (info.body.get(0).objs != null && moreInfo.body.get(0).objs != null) {
                            info.body.get(0).objs.addAll(moreInfo.body.get(0).objs);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Reset whatever the outcome, so a later scroll to the bottom can start
                    // another request.
                    loaded = true;
                    mRefreshContainer.refreshComplete();
                }
            });
        }
    }

    private void initMyData(SubjectInfo info) {
        // Paging values come only from the first body entry.
        rows = info.body.get(0).rows;
        totalPage = info.body.get(0).totalPage;
    }

    private void initHead() {
        // 下拉刷新
        mRefreshContainer.setResistance(1.5f);
        mRefreshContainer.setRatioOfHeaderHeightToRefresh(1.0f);
        mRefreshContainer.setDurationToClose(200);
        mRefreshContainer.setDurationToCloseHeader(500);
        //松手后才开始刷新
        mRefreshContainer.setPullToRefresh(false);
        // The header stays visible while the refresh request runs, until refreshComplete.
        mRefreshContainer.setKeepHeaderWhenRefresh(true);
        mRefreshContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Restarting at page 1 makes initHttp take the replace path; loaded is set so
                // load-more works again after the refresh.
                currentPage = 1;
                mEndText.setVisibility(View.INVISIBLE);
                loaded = true;
                initHttp();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is only allowed when the list content is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

        });
        View header = View.inflate(App.getContext(), R.layout.header_layout, null);
        //GIF加载
        ImageView imageView = (ImageView) header.findViewById(R.id.imageView);
        ImageUtil.showGIF(imageView, R.drawable.refresh_gif);

        mRefreshContainer.setHeaderView(header);
    }

    protected void initThisListener() {
        //上拉加载更多
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // Example: with totalPage 3, bottom scrolls at currentPage 1 and 2
                            // request pages 2 and 3; at the next bottom scroll currentPage equals
                            // 3, so the end marker shows instead.
                            if (loaded && rows != 0 && currentPage < totalPage) {
                                mEndText.setVisibility(View.INVISIBLE);
                                mLoadingMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.e("msg", "加载更多" + currentPage + "次");
                                currentPage++;
                                loaded = false;
                                initHttp();
                            } else if (loaded && currentPage == totalPage) {
                                mEndText.setVisibility(View.VISIBLE);
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check keeps a tap on the footer row, whose position is past the last
                // item, from reading beyond the list.
                if (info != null && info.body.get(0).objs.size() > position) {
                    // Concatenating with an empty string turns the id into the String extra the
                    // detail screen receives.
                    String mid = "" + info.body.get(0).objs.get(position).mid;
                    String artcleId = "" + info.body.get(0).objs.get(position).artcleId;
                    Intent intent = new Intent(mActivity, SubjectDetailActivity5.class);
                    intent.putExtra("mid", mid);
                    intent.putExtra("artcleId", artcleId);
                    intent.putExtra("title", info.body.get(0).objs.get(position).mName);
                    intent.putExtra("img", info.body.get(0).objs.get(position).img);

                    mActivity.startActivity(intent);
                } else {
                    LogUtils.e("msg", "点到加载了");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The search icon opens SearchActivity and then applies AnimUtil's forward transition.
            case R.id.im_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                AnimUtil.forward(getActivity());
                break;
        }
    }
}
