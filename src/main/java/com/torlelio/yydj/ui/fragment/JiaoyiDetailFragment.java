/*
 * Shows the signed-in user's fund transactions page by page from a POST request, with a list
 * footer that shows a loading animation or an end marker. initData shows a loading dialog and
 * requests page 1. That response sets the paging totals and the adapter, or a placeholder adapter
 * when parsing fails or no rows come back. Stopping a scroll at the bottom asks for the next page,
 * guarded by the loaded flag, and appends the results. onResume clears the list and reloads page 1
 * when it already holds rows.
 */
package com.torlelio.yydj.ui.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.JiaoyiDetailAdapter;
import com.torlelio.yydj.adapter.NullProfitAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.JiaoyiDetailInfo;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情
 */

public class JiaoyiDetailFragment extends BaseFragment {
    private LoadingDialog loadingDialog;
    private ListView mListView;
    private String url = "http://api.example/json/userFunds.htm";
    private List<JiaoyiDetailInfo.BodyBean.ObjsBean> jiaoyiObjs;
    private JiaoyiDetailAdapter mAdapter;
    private View mFooterView;
    private ImageView mLoadingMoreImage;
    private ImageView mEndText;
    /**
     * One-based page number sent as currentPage. It is incremented just before each load-more
     * request and reset to 1 in onResume.
     */
    private int currentPage = 1;
    private int pageSize;
    private int totalPage;
    private int rows;
    /**
     * False while a load-more request is in flight, so further stops at the bottom do not send
     * another request; it becomes true again only when a later page parses.
     */
    private boolean loaded = true;
    private static final int TIXIANFINISHED = 1;
    private List<String> sList;
    private LinearLayout ll_tixian;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_jiaoyi_detail, null);
        mListView = (ListView) view.findViewById(R.id.list_jiaoyi_detail);
        ll_tixian = (LinearLayout) view.findViewById(R.id.ll_tixian);
        // The footer is added in initView, before any setAdapter call, because older Android
        // versions reject footers added after an adapter is set.
        mFooterView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        //通过Glide框架加在gif动画
        Glide.with(getContext().getApplicationContext()).
                load(R.drawable.loading_more).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                into(mLoadingMoreImage);
        // Both indicators start hidden, and the scroll listener later shows one or the other.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListView.addFooterView(mFooterView);

        return view;
    }

    @Override
    protected void initData() {
        loadingDialog = LoadingDialog.getLoading(mActivity);
        loadingDialog.show();

        jiaoyiObjs = new ArrayList<>();
        getInfo();
    }

    private void getInfo() {
        long uid = SpUtils.getLong("uid", 0, getActivity());
        // Without a stored uid (0), no request is sent.
        if (uid != 0) {
            // For example, uid 42 on page 3 gives url + "?uid=42&currentPage=3".
            String requestUrl = url + "?uid=" + uid + "&" + "currentPage=" + currentPage;
            LogUtils.e("交易详情 url==", requestUrl);
            // Page 1 sets up the paging fields and the adapter and dismisses the dialog; later
            // pages only append rows.
            if (currentPage == 1) {
                HttpHelperPost.post(requestUrl, getActivity(), new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("交易详情 info==", result);
                        JiaoyiDetailInfo info = JsonUtils.parseJsonToBean(result, JiaoyiDetailInfo.class);
                        if (info == null) {
                            LogUtils.e("JSON解析错误");
                            /** 没有数据时 **/
                            NullProfitAdapter nullAdapter = new NullProfitAdapter(mActivity);
                            mListView.setAdapter(nullAdapter);
                        } else {
                            initPager(info);
                            setJiaoyiInfo(info);
                        }
                        // The dialog is dismissed after either branch, so it closes on a parse
                        // failure too.
                        loadingDialog.dismiss();
                    }
                });
            } else {
                HttpHelperPost.post(requestUrl, getActivity(), new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("交易详情 info==", result);
                        JiaoyiDetailInfo moreInfo = JsonUtils.parseJsonToBean(result, JiaoyiDetailInfo.class);
                        if (moreInfo == null) {
                            LogUtils.e("JSON解析错误");
                        } else {
                            setMoreJiaoyiInfo(moreInfo);
                            // The spinner is hidden and loading is re-enabled only after a
                            // successful parse.
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            loaded = true;
                        }
                    }
                });
            }
        }
    }

    /**
     * Paging values are read from the first body element; totalPage and rows gate load-more in the
     * scroll listener.
     */
    private void initPager(JiaoyiDetailInfo info) {
        if (info.body != null) {
            int currentPage = info.body.get(0).currentPage;
            pageSize = info.body.get(0).pageSize;
            totalPage = info.body.get(0).totalPage;
            rows = info.body.get(0).rows;
        }
    }

    private void setMoreJiaoyiInfo(JiaoyiDetailInfo moreInfo) {
        // Appends to jiaoyiObjs, the list the page-1 adapter was given, so this relies on
        // setJiaoyiInfo having created mAdapter.
        if (moreInfo != null && moreInfo.body.get(0).objs != null) {
            jiaoyiObjs.addAll(moreInfo.body.get(0).objs);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setJiaoyiInfo(JiaoyiDetailInfo info) {
        // If the first page has no rows, the background color changes, the footer is removed and a
        // placeholder adapter is shown instead.
        if (info.body != null && info.body.get(0).objs != null && info.body.get(0).objs.size() > 0) {
            jiaoyiObjs.addAll(info.body.get(0).objs);
            // The adapter receives jiaoyiObjs, which later pages append to before
            // notifyDataSetChanged is called.
            mAdapter = new JiaoyiDetailAdapter(mActivity, jiaoyiObjs);
            mListView.setAdapter(mAdapter);
        } else {
            ll_tixian.setBackgroundColor(mActivity.getResources().getColor(R.color.char_color12));
            mListView.removeFooterView(mFooterView);
            NullProfitAdapter nullAdapter = new NullProfitAdapter(mActivity);
            mListView.setAdapter(nullAdapter);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        //listview条目的点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://滑动停止
                        // The last index includes the footer, so this check passes only when the
                        // footer itself is visible.
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            LogUtils.e(" OnScrollListener ", ";loaded=" + loaded + ";rows=" + rows + ";curremtPage=" + currentPage + ";totalPage=" + totalPage);
                            //未在加载且还有下一页时加载更多
                            if (loaded && rows != 0 && currentPage < totalPage) {
                                mEndText.setVisibility(View.INVISIBLE);
                                mLoadingMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.e("msg", "加载更多" + currentPage + "次");
                                currentPage++;
                                loaded = false;
                                getInfo();
                            } else {
                                mEndText.setVisibility(View.VISIBLE);
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://滑动中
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
        // Only a list that already holds rows is reset to page 1 and requested again; an empty
        // list is left to the initial load.
        if (jiaoyiObjs.size() > 0) {
            currentPage = 1;
            jiaoyiObjs.clear();
            mAdapter.notifyDataSetChanged();
            getInfo();
        }
        String pageName = this.getClass().getName();
        // Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same
        // class name.
        MobclickAgent.onPageStart(pageName);
        LogUtils.e("友盟开始fragment" + pageName, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = this.getClass().getName();
        MobclickAgent.onPageEnd(pageName);
        LogUtils.e("友盟结束fragment" + pageName, "onPause");
    }

}
