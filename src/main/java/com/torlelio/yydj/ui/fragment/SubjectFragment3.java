/*
 * Shows a scrolling list of subject entries under a header that holds an auto-turning image banner
 * and three shortcut tiles. The banner is filled from one request in initData. The list loads the
 * first time the fragment becomes visible: it uses cached JSON when offline, otherwise it requests
 * page 1. Further pages are requested when the list idles at its bottom, and their entries are
 * appended into the first body entry of the shared info object. The fields currentPage, totalPage,
 * rows and loaded decide when another page may be requested. Pull-to-refresh resets to page 1 and
 * re-requests both the list and the banner.
 */
package com.torlelio.yydj.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.SubjectAdaper2;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.SubjectInfo;
import com.torlelio.yydj.ui.goodsdetail.GoodsDetailActivity2;
import com.torlelio.yydj.ui.fenda.ExpertHomeActivity;
import com.torlelio.yydj.ui.voice.ListenExpertActivity;
import com.torlelio.yydj.ui.home2.SubjectDetailActivity5;
import com.torlelio.yydj.ui.artcle.WebViewActivity;
import com.torlelio.yydj.ui.seek.SearchActivity;
import com.torlelio.yydj.ui.trylist.EvaluatActivity;
import com.torlelio.yydj.ui.trylist.InformationActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.ui.tryout.TryoutDetailActivity;
import com.torlelio.yydj.ui.tryout.TryoutListctivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.OtherUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.view.DakaViewHolderView;
import com.torlelio.yydj.view.PullToRefreshView3;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the header-refresh listener in initView, so pulling down the list calls
 * onHeaderRefresh.
 */
public class SubjectFragment3 extends BaseFragment implements PullToRefreshView3.OnHeaderRefreshListener {
    /**
     * Holds the parsed page-1 result. Later pages are merged into info.body.get(0).objs, and list
     * clicks index into that same list.
     */
    SubjectInfo info;
    SubjectAdaper2 mAdapter;
    View headView;
    private ListView mListView;
    private ConvenientBanner select_cb;
    LinearLayout ll_sub_h1, ll_sub_h2, ll_sub_h3;
    LoadingDialog loading;
    RelativeLayout rl_title;
    /**
     * Starts at 1 and is built into the request URL. Its value also picks which callback initHttp
     * installs: one replaces the data, the other appends.
     */
    private int currentPage = 1;
    /**
     * rows and totalPage are read from the page-1 reply in initMyData and gate the load-more check
     * in the scroll listener.
     */
    private long rows;
    private long totalPage;
    private View mFooterView;//listview底部的加载条
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    /**
     * Cleared just before a next-page request and set back in that request's callback, so a second
     * idle-at-bottom cannot start another request while one is pending.
     */
    boolean loaded = true;
    private PullToRefreshView3 mPullToRefreshView;
    /**
     * onVisible loads the list only while this is true. It becomes false only in the page-1
     * network callback.
     */
    private boolean first = true;
    private DakaViewHolderView dakaViewHolderView;
    /**
     * The same list instance is handed to the banner in setLunboImage, so clearing and refilling
     * it followed by notifyDataSetChanged updates the banner pages.
     */
    private List<DakaWenInfo.BodyEntity> imageIdList = new ArrayList<>();
    private int lastVisibleItemPosition;
    private boolean scrollFlag = false;


    @Override
    public View initView() {
        view = View.inflate(App.gainContext(), R.layout.subject_fragment2, null);
        LogUtils.e("msg", "专题列表加载了");
        if (loading == null) {
            loading = LoadingDialog.getLoading(getActivity());
        }
        rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
        mListView = (ListView) view.findViewById(R.id.lv_waitpay_commodity);
        headView = View.inflate(App.gainContext(), R.layout.sub_head2, null);
        select_cb = (ConvenientBanner) headView.findViewById(R.id.select_cb);
        ll_sub_h1 = (LinearLayout) headView.findViewById(R.id.ll_sub_h1);
        ll_sub_h2 = (LinearLayout) headView.findViewById(R.id.ll_sub_h2);
        ll_sub_h3 = (LinearLayout) headView.findViewById(R.id.ll_sub_h3);
        int width = OtherUtils.getShieldingWidth(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width;
        // The banner keeps an 8:3 shape based on the width from OtherUtils; for example, a width
        // of 1080 gives a height of 405.
        params.height = (int) (width * 0.375);
        select_cb.setLayoutParams(params);

        mPullToRefreshView = (PullToRefreshView3) view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        // The header takes adapter position 0, which is why the item-click handler subtracts 1
        // before indexing the data.
        mListView.addHeaderView(headView);

        return view;
    }

    @Override
    public void initListener() {
        select_cb.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                skip(position);
            }
        });
    }

    /**
     * Splits the item's path at the first "=" only. "#goods=123" becomes "#goods" and "123", and
     * in "#url=a?b=c" the value stays "a?b=c". A path with no "=" or an unknown prefix opens
     * nothing.
     */
    private void skip(int position) {
        if (imageIdList.size() > 0) {
            DakaWenInfo.BodyEntity bodyEntity = imageIdList.get(position);
            if (bodyEntity != null && !TextUtils.isEmpty(bodyEntity.path)) {
                String[] paths = bodyEntity.path.split("=", 2);
                if (paths.length >= 2) {
                    if (paths[0].equals("#goods")) {
                        startActivity(GoodsDetailActivity2.class, "goodsId", paths[1]);
                    } else if (paths[0].equals("#fenda")) {
                        startActivity(ListenExpertActivity.class, "FDID", paths[1]);
                    } else if (paths[0].equals("#mavin")) {
                        startActivity(ExpertHomeActivity.class, "EXPERT_ID", paths[1]);
                    } else if (paths[0].equals("#url")) {
                        startActivity(WebViewActivity.class, "path", paths[1]);
                    } else if (paths[0].equals("#theme")) {
                        startActivity(SubjectDetailActivity5.class, "mid", paths[1]);
                    } else if (paths[0].equals("#tryout")) {
                        startActivity(TryoutDetailActivity.class, "tid", paths[1]);
                    } else if (paths[0].equals("#global")) {
                        // "#global" and "#test" open the same detail screen and differ only in the
                        // className extra.
                        Intent intent = new Intent(mActivity, InformationDetailActivity.class);
                        intent.putExtra("className", "InformationActivity");
                        intent.putExtra("artcleId", paths[1]);
                        intent.putExtra("isTrue", true);
                        startActivity(intent);
                    } else if (paths[0].equals("#test")) {
                        Intent intent = new Intent(mActivity, InformationDetailActivity.class);
                        intent.putExtra("className", "EvaluatActivity");
                        intent.putExtra("artcleId", paths[1]);
                        intent.putExtra("isTrue", true);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Wraps the single-string-extra case used by most banner routes.
     */
    private void startActivity(Class claz, String key, String value) {
        Intent intent = new Intent(getActivity(), claz);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // The list is fetched here rather than in initData, so it is requested on the first
        // visibility; the loading dialog is dismissed in whichever branch of initData2 runs.
        if (first) {
            loading.show();
            initData2();
        } else {
            LogUtils.e("msg", "专题不是处了");
        }
    }

    @Override
    public void initData() {
        // Only the banner is requested at setup, and its reply may arrive in any order relative to
        // the list reply.
        initHeadHttp();//初始化请求轮播图
        //初始化头部ui
        initHead();
    }

    private void initHeadHttp() {
        String url = "http://api.example/json/gztHome.htm?id=262160";
        LogUtils.e("轮播图url", url);
        HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
            @Override
            public void getResult(String result) {
                LogUtils.e("轮播图result", result);
                DakaWenInfo info = JsonUtils.parseJsonToBean(result, DakaWenInfo.class);
                // An empty or unparsable reply leaves imageIdList and the banner's pages as they
                // were.
                if (info == null || info.body == null || info.body.size() == 0) {
                    LogUtils.e("Json解析失败", "轮播图Json");
                } else {
                    // The banner's list is refilled only here, and setLunboImage notifies it.
                    imageIdList.clear();
                    imageIdList.addAll(info.body);
                    setLunboImage(info);
                }
            }
        });
    }

    private void setLunboImage(DakaWenInfo dakaWenInfo) {
        // Pages are installed on the first successful reply, when there is no adapter or holder
        // yet, with a creator that always returns the one holder instance. Later replies only
        // notify the existing adapter.
        CBPageAdapter adapter = select_cb.getViewPager().getAdapter();
        if (adapter == null || dakaViewHolderView == null) {
            dakaViewHolderView = new DakaViewHolderView();
            select_cb.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return dakaViewHolderView;
                }
            }, imageIdList).setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        } else {
            select_cb.notifyDataSetChanged();
        }

        // Restarts auto-turning with a 5000 ms interval after every successful banner reply.
        // onPause stops it.
        select_cb.startTurning(5000);
    }

    public void initData2() {
        // 先判断网络情况

        if (!NetworkUtil.getInstance().isNetworkConnected(getActivity())) {
            String result = SpUtils.getString("subjectList", "", getActivity());
            info = JsonUtils.parseJsonToBean(result, SubjectInfo.class);
            if (info != null) {
                initMyData(info);
                mAdapter = new SubjectAdaper2(info, getActivity());
                mListView.setAdapter(mAdapter);
            } else {
                LogUtils.e("Json解析失败", "缓专题");
            }
            // No request is pending in this branch, so the dialog shown by onVisible is closed
            // here.
            loading.dismiss();
        } else {
            initHttp();//初始化网络请求数据
        }
        // The scroll, click and tile listeners and the footer are set up in both branches. The
        // footer is added after the adapter may already be set.
        initThisListener();//初始化监听
        mFooterView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        mFooterView.setClickable(false);
        mFooterView.setVisibility(View.VISIBLE);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        // Both footer images start hidden and are shown only by the idle-at-bottom check in the
        // scroll listener.
        mEndText.setVisibility(View.INVISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListView.addFooterView(mFooterView);
    }

    /**
     * 初始化请求网络数据
     */
    public void initHttp() {
        String url = "http://api.example/json/meteDateListV2.htm?type=them&currentPage=" + currentPage;
        LogUtils.e("专题url", url);
        // Page 1 replaces info and the adapter; any later page is parsed separately and appended.
        if (currentPage == 1) {

            HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("专题result", result);
                    info = JsonUtils.parseJsonToBean(result, SubjectInfo.class);
                    if (info == null) {
                        LogUtils.e("Json解析失败", "专题");
                    } else {
                        // Only a reply that parses is cached, and it becomes the offline source in
                        // initData2.
                        SpUtils.putString("subjectList", result, getActivity());
                        initMyData(info);
                        mAdapter = new SubjectAdaper2(info, getActivity());
                        mListView.setAdapter(mAdapter);
                    }
                    // The dialog is closed and first is cleared whether or not parsing succeeded.
                    loading.dismiss();
                    first = false;
                }
            });
        } else {
            HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("专题result", result);
                    // Parsed into a separate object so that info, which the adapter and click
                    // handler use, keeps its identity while entries are appended to it.
                    SubjectInfo info2 = JsonUtils.parseJsonToBean(result, SubjectInfo.class);
                    if (info2 == null) {
                        LogUtils.e("更多Json解析失败", "专题");
                    } else {
                        // The merge happens only when both object lists are non-null; otherwise
                        // the page's entries are dropped and only loaded is reset.
                        if (info.body.get(0).objs != null && info2.body.get(0).objs != null) {
                            info.body.get(0).objs.addAll(info2.body.get(0).objs);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Reset on every reply, including a failed parse. currentPage stays advanced,
                    // so the next request asks for the following page.
                    loaded = true;
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    private void initMyData(SubjectInfo info) {
        // Paging figures come from the first body entry of the reply.
        rows = info.body.get(0).rows;
        totalPage = info.body.get(0).totalPage;
    }


    /**
     * 初始化头部数据
     */
    private void initHead() {

    }


    private boolean move_down = false;
    private boolean move_up = true;

    /**
     * Set in onScroll to the index of the last visible row; for example, a first visible row of 3
     * with 5 rows visible gives 7.
     */
    int lastItem = 0;// 最后一个可见条目位置

    /**
     * 初始化监听
     */
    protected void initThisListener() {

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = false;
                        // getCount includes the header and footer rows, so this holds only when
                        // the footer row is on screen.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            // With rows 0, currentPage 1 and totalPage 3, nothing loads. With rows
                            // 20, currentPage 1 and totalPage 3, page 2 is requested and
                            // currentPage becomes 2.
                            if (loaded && rows != 0 && currentPage < totalPage) {
                                mEndText.setVisibility(View.INVISIBLE);
                                mLoadingMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.e("msg", "加载更多" + (currentPage) + "次");
                                currentPage++;
                                loaded = false;// 防止重复加载数据;
                                initHttp();
                            } else if (loaded && currentPage == totalPage) {
                                mEndText.setVisibility(View.VISIBLE);
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 手指拖动
                        LogUtils.e("手指状态", "加载更多");

                        scrollFlag = true;
                        break;

                    case OnScrollListener.SCROLL_STATE_FLING:
                        // 惯性状态
                        LogUtils.e("惯性状态", "加载更多");
                        scrollFlag = false;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
                LogUtils.e("firstVisibleItem", firstVisibleItem + "");
                LogUtils.e("visibleItemCount", visibleItemCount + "");
                LogUtils.e("totalItemCount", totalItemCount + "");
                if (view.getChildAt(0) != null) {
                    LogUtils.e("getHeight==", view.getChildAt(0).getHeight() + "");
                    LogUtils.e("Height==", (view.getChildAt(0).getHeight() * firstVisibleItem) + "");
                    LogUtils.e("getTop==", (view.getChildAt(0).getTop()) + "");
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // position 0 is the header view
                if (info != null && position > 0 && info.body.get(0).objs.size() > position - 1) {
                    String mid = info.body.get(0).objs.get(position - 1).mid + "";
                    String artcleId = info.body.get(0).objs.get(position - 1).artcleId + "";
                    Intent intent = new Intent(mActivity, SubjectDetailActivity5.class);
                    intent.putExtra("mid", mid);
                    intent.putExtra("artcleId", artcleId);
                    intent.putExtra("title", info.body.get(0).objs.get(position - 1).mName);
                    intent.putExtra("img", info.body.get(0).objs.get(position - 1).img);
                    mActivity.startActivity(intent);
                } else {
                    LogUtils.e("msg", "点到加载了");

                }
            }
        });

        // The three header tiles each open a fixed list screen with no extras.
        ll_sub_h1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("msg", "跳大牌驾到");
                Intent intent1 = new Intent(getActivity(), InformationActivity.class);
                getActivity().startActivity(intent1);
            }
        });
        ll_sub_h2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("msg", "跳专业试用");
                Intent intent = new Intent(getActivity(), TryoutListctivity.class);
                startActivity(intent);
            }
        });
        ll_sub_h3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("msg", "跳专业评测");
                Intent intent3 = new Intent(getActivity(), EvaluatActivity.class);
                getActivity().startActivity(intent3);
            }
        });
    }

    /**
     * Only the search control is handled. The screen opens with the transition from
     * AnimUtil.forward.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.im_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                AnimUtil.forward(getActivity());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // The banner may not exist if the view was never created, hence the null check before
        // stopping auto-turning.
        if (select_cb != null) {
            select_cb.stopTurning();
        }
        super.onPause();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView3 view) {
        if (mPullToRefreshView != null) {
            // The reload runs after a 100 ms delay. onHeaderRefreshComplete is called right after
            // the requests start, not when their replies arrive.
            mPullToRefreshView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 重新请求服务器

                    currentPage = 1;
                    // The end marker is hidden, and loaded is set so that paging can resume once
                    // the new page 1 arrives.
                    mEndText.setVisibility(View.INVISIBLE);
                    loaded = true;
                    // Because currentPage is back at 1, initHttp takes its replace branch, so the
                    // list and adapter are rebuilt from the new reply rather than appended to.
                    initHttp();
                    initHeadHttp();
                    mPullToRefreshView.onHeaderRefreshComplete();
                }
            }, 100);
        }
    }
}
