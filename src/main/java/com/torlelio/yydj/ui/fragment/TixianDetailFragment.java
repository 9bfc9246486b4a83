/*
 * Shows a paged list of records fetched for the user id stored in shared preferences, one page per
 * HTTP post, with more pages added as the user scrolls to the bottom. initView builds the list and
 * its footer, initData starts the first request, and the scroll listener set in initListener asks
 * for later pages. getInfo treats page 1 and later pages differently: page 1 reads the paging
 * totals and installs either a new adapter or an empty-state adapter, while later pages append to
 * the shared tixianObjs list. The loaded flag keeps a second page request from starting until the
 * previous one has been applied.
 */
package com.torlelio.yydj.ui.fragment;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.NullProfitAdapter;
import com.torlelio.yydj.adapter.TixianDetailAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.TixianDetailInfo;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TixianDetailFragment extends BaseFragment {
    /**
     * getInfo appends the uid and page as query parameters, so uid 42 on page 2 gives
     * "?uid=42&currentPage=2".
     */
    private String url = "http://app.example/json/raiseCashList.htm";
    private NullProfitAdapter nullAdapter;
    /**
     * One-based page number sent with each request; the scroll listener increments it and
     * refreshData resets it to 1.
     */
    private int currentPage = 1;

    /**
     * Backing list handed to mAdapter; later pages are appended to this same object, so the
     * adapter shows them after notifyDataSetChanged.
     */
    private List<TixianDetailInfo.ObjsBean> tixianObjs;
    private TixianDetailAdapter mAdapter;
    private View mFooterView;
    private ImageView mEndText;
    private ImageView mLoadingMoreImage;
    private ListView mListView;
    private int pageSize;
    /**
     * totalPage and rows are filled from the first page's response and decide whether scrolling
     * may request another page.
     */
    private int totalPage;
    private int rows;
    /**
     * False while a next-page request is in flight; it is set back to true only after a parsed
     * response has been applied.
     */
    private boolean loaded=true;
    private LinearLayout ll_tixian;
    private List<String> sList;

    @Override
    protected View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_jiaoyi_detail, null);
        mListView = (ListView) view.findViewById(R.id.list_jiaoyi_detail);
        ll_tixian = (LinearLayout) view.findViewById(R.id.ll_tixian);

        /**加载更多*/
        mFooterView = View.inflate(getActivity(), R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        // A footer that is neither clickable nor enabled does not react to taps the way a list row
        // would.
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mEndText = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadingMoreImage = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        //设置gif加载图片
        Glide.with(getContext().getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // The footer starts with the end marker showing and the loading animation hidden.
        mEndText.setVisibility(View.VISIBLE);
        mLoadingMoreImage.setVisibility(View.INVISIBLE);
        mListView.addFooterView(mFooterView);

        return view;
    }

    @Override
    protected void initData() {
        tixianObjs=new ArrayList<TixianDetailInfo.ObjsBean>();
        getInfo();
    }


    private void getInfo() {
        // A stored uid of 0 means no user id, and then no request is sent.
        final long uid = SpUtils.getLong("uid", 0, getActivity());
        if (uid!=0) {
            String urlReal=url+"?uid="+uid+"&currentPage="+currentPage;
            LogUtils.e("提现详情 url==",urlReal);
            if (currentPage==1) {
                HttpHelperPost.post(urlReal, getActivity(), new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("提现详情 info==", result);
                        TixianDetailInfo info = JsonUtils.parseJsonToBean(result,TixianDetailInfo.class);
                        // An unparseable first page gets the same empty-state treatment as an
                        // empty one: the footer is removed and the placeholder adapter is shown.
                        if (info==null){
                            LogUtils.e("JSON解析错误");
                            mListView.removeFooterView(mFooterView);
                            ll_tixian.setBackgroundColor(mActivity.getResources().getColor(R.color.char_color12));
                            nullAdapter = new NullProfitAdapter(mActivity);
                            mListView.setAdapter(nullAdapter);
                        }else {
                            initPager(info);
                            setTixianInfo(info);
                        }
                    }
                });
            }else {
                HttpHelperPost.post(urlReal, getActivity(), new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("提现详情 info==", result);
                        TixianDetailInfo info = JsonUtils.parseJsonToBean(result,TixianDetailInfo.class);
                        if (info==null){
                            LogUtils.e("JSON解析错误");
                        }else {
                            // The loading animation is hidden and loaded re-enabled only on a
                            // parsed response; a null parse leaves loaded false.
                            setMoreTixianInfo(info);
                            mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            loaded=true;
                        }
                    }
                });
            }
        }
    }

    /**
     * Paging totals come from the first element of body; the page number in the response goes into
     * a local variable and leaves the currentPage field unchanged.
     */
    private void initPager(TixianDetailInfo info) {
        if (info.body!=null){
            int currentPage = info.body.get(0).currentPage;
            pageSize = info.body.get(0).pageSize;
            totalPage = info.body.get(0).totalPage;
            rows = info.body.get(0).rows;
        }
    }

    private void setMoreTixianInfo(TixianDetailInfo info) {
        if (info==null||info.body.get(0).objs==null){
        }else {
            // mAdapter exists here because page 1 created it in setTixianInfo before any later
            // page could be requested.
            tixianObjs.addAll(info.body.get(0).objs);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setTixianInfo(TixianDetailInfo info) {
        // A null body, null objs or zero items all count as empty: the background changes, the
        // footer goes and the placeholder adapter replaces the list.
        if (info.body==null||info.body.get(0).objs==null||info.body.get(0).objs.size()<=0){
            ll_tixian.setBackgroundColor(mActivity.getResources().getColor(R.color.char_color12));
            mListView.removeFooterView(mFooterView);
            nullAdapter = new NullProfitAdapter(mActivity);
            mListView.setAdapter(nullAdapter);

        }else {
            tixianObjs.addAll(info.body.get(0).objs);
            LogUtils.e("tixianObjs size ==",tixianObjs.size()+"");
            mAdapter = new TixianDetailAdapter(mActivity, tixianObjs);
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        //监听滑动状态
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE://空闲状态
                        // getCount includes the footer, so this holds once scrolling stops with
                        // the footer row in view.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            LogUtils.e(" OnScrollListener "
                                    , ";loaded=" + loaded
                                            + ";rows=" + rows
                                            + ";curremtPage=" + currentPage
                                            + ";totalPage=" + totalPage
                            );
                            // With rows 25 and totalPage 3, pages 2 and 3 are fetched in turn; on
                            // page 3 the test 3 < 3 fails and the end marker shows instead.
                            if (loaded == true && rows != 0 && currentPage < totalPage) {//判断是否加载更多
                                mEndText.setVisibility(View.INVISIBLE);//加载更多时“小尾巴”隐藏
                                mLoadingMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.e("msg", "加载更多" + currentPage + "次");
                                // The page is incremented before getInfo so that the new request's
                                // URL carries the next page number.
                                currentPage++;
                                loaded = false;
                                getInfo();
                            } else {
                                mEndText.setVisibility(View.VISIBLE);//数据全部加载完是显示“小尾巴”
                                mLoadingMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case SCROLL_STATE_FLING://惯性滚动状态，手指已离开屏幕
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    public void refreshData() {
        // A reload happens only when the list already holds rows; with an empty list nothing is
        // reset or fetched.
        if (tixianObjs.size()>0){
            currentPage=1;
            tixianObjs.clear();
            mAdapter.notifyDataSetChanged();
            getInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String page = this.getClass().getName();
        // The class name serves as the analytics page name, so each onPageStart here pairs with
        // the onPageEnd in onPause.
        MobclickAgent.onPageStart(page);
        LogUtils.e("友盟开始fragment"+page, "onResume");
    }
    @Override
    public void onPause() {
        super.onPause();
        String page = this.getClass().getName();
        MobclickAgent.onPageEnd(page);
        LogUtils.e("友盟结束fragment" + page, "onPause");
    }

}
