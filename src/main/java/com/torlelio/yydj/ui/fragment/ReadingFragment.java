/*
 * Shows the signed-in user's list for status=1 in a ListView whose rows can be swiped to delete.
 * initView adds a footer, and initData calls getInfo, which reads the reading_result cache or
 * posts for page 1. setListInfo then installs ReadingAdapter and a scroll listener that calls
 * getMoreInfo. Paging stops through the isToEnd flag, set when a later page comes back empty, not
 * through the footer's visibility. mList, paiInfo and currentPage are shared across these
 * callbacks.
 */
package com.torlelio.yydj.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.ReadNullAdapter;
import com.torlelio.yydj.adapter.ReadingAdapter;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.PaiInfo;
import com.torlelio.yydj.ui.home.ReportResultActivity;
import com.torlelio.yydj.utils.ACache;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍一拍解读页面
 */

public class ReadingFragment extends BaseFragment {
    private SwipeMenuListView listview_reading;
    //已进行的bean
    private PaiInfo paiInfo;
    //获取图片解读列表
    private List<PaiInfo.BodyEntity> mList;
    private ReadingAdapter adapter;
    //网址
    private String url;
    //footer
    private View mListFooter;
    //加载图片
    private ImageView mLoadingMoreImage;
    /**
     * Page numbers start at 1. getMoreInfo pre-increments this value, so the first extra request
     * is for page 2.
     */
    private int currentPage = 1;
    /**
     * Only setListMoreInfo sets this, when a page comes back empty. Once it is true, getMoreInfo
     * makes no further requests.
     */
    private boolean isToEnd;
    private int startX;
    private int startY;
    private boolean isFirstVisibleEquals0 = true;
    boolean isFirstExe = true;
    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_reading,null);
        listview_reading = (SwipeMenuListView) view.findViewById(R.id.listview_reading);
        //FooterView
        mListFooter = View.inflate(App.gainContext(),R.layout.home2_list_footer,null);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        Glide.with(getContext().getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        mListFooter.setVisibility(View.INVISIBLE);
        // The one-argument addFooterView leaves the footer row selectable, so taps on it reach
        // onItemClick, where a size check filters them out.
        listview_reading.addFooterView(mListFooter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // mList must exist before getInfo runs, because setListInfo appends into it.
        mList = new ArrayList<>();
        getInfo();
    }

    /**
     * The creator gives each swipe menu one delete item, with its sizes converted from dp.
     */
    private void swipeInit() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(App.gainContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#07b113")));
                deleteItem.setWidth(dp2Px(99));
                deleteItem.setTitleSize(dp2Px(6));
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.parseColor("#000000"));
                menu.addMenuItem(deleteItem);
            }
        };

        listview_reading.setMenuCreator(creator);
    }
    /**
     * Converts dp to pixels using the display density and truncates. At density 3.0, 99 dp gives
     * 297 px and 6 dp gives 18 px.
     */
    private int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Does nothing when no uid is stored. A non-empty cached reading_result takes priority over a
     * network request for page 1.
     */
    private void getInfo() {
        long uid = SpUtils.getLong("uid", 0, getActivity());
        if (0 != uid) {
            String result = ACache.get(getActivity()).getAsString("reading_result");
            if (!TextUtils.isEmpty(result)) {
                paiInfo = JsonUtils.parseJsonToBean(result, PaiInfo.class);
                // An unparsable result or an empty body shows ReadNullAdapter without dividers and
                // removes the swipe menu. No scroll listener is installed, so no further pages are
                // asked for.
                if (null == paiInfo || null == paiInfo.body || 0 == paiInfo.body.size()) {
                    ReadNullAdapter adapter = new ReadNullAdapter();
                    listview_reading.setAdapter(adapter);
                    listview_reading.setDivider(null);
                    listview_reading.setMenuCreator(null);
                } else {
                    swipeInit();
                    setListInfo();
                }
            } else {
                // Page 1 request, with uid and currentPage appended as query values.
                url = "http://api.example/json/pypList.htm?status=1&uid=" + uid + "&currentPage=" + currentPage;
                HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("ReadingFragment = ", result);
                        paiInfo = JsonUtils.parseJsonToBean(result, PaiInfo.class);
                        // When the result is empty, nothing is cached, so the next getInfo asks
                        // the server again.
                        if (null == paiInfo || null == paiInfo.body || 0 == paiInfo.body.size()) {
                            ReadNullAdapter adapter = new ReadNullAdapter();
                            listview_reading.setAdapter(adapter);
                            listview_reading.setDivider(null);
                        } else {
                            swipeInit();
                            // Only a response with at least one item is cached, and that is what
                            // the cache branch reads back on later loads.
                            ACache.get(getActivity()).put("reading_result", result);
                            setListInfo();
                        }
                    }
                });
            }
        }
    }

    private void setListInfo() {
        if (null != paiInfo.body) {
            mList.addAll(paiInfo.body);
        }
        // The adapter wraps mList itself, so pages appended later appear after
        // notifyDataSetChanged.
        adapter = new ReadingAdapter(App.gainContext(), paiInfo, mList);
        listview_reading.setAdapter(adapter);
        // A listener is added only when data exists, and stopping at the last row requests the next page.
        listview_reading.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer. With 8 items the count is 9, so the request fires
                // when position 8 is the last visible row.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    getMoreInfo();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Skips the request when there is no uid or when isToEnd is set. While a request is pending,
     * the footer and its loading image are shown.
     */
    private void getMoreInfo() {
        long uid = SpUtils.getLong("uid", 0, getActivity());
        if (0 != uid && !isToEnd) {
            mListFooter.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.VISIBLE);
            url = "http://api.example/json/pypList.htm?status=1&uid=" + uid + "&currentPage=" + ++currentPage;
            HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("拍一拍解读中 info= ", result);
                    paiInfo = JsonUtils.parseJsonToBean(result, PaiInfo.class);
                    // paiInfo now holds only the newest page. A null parse leaves the footer
                    // showing and isToEnd unset.
                    if (null != paiInfo) {
                        setListMoreInfo();
                    }
                }
            });
        }

    }

    private void setListMoreInfo() {
        // Page 4 only hides the footer; requests stop once a page comes back empty.
        if (currentPage == 4) {
            mListFooter.setVisibility(View.GONE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            // Below page 4, the footer goes back to INVISIBLE after each page.
            mListFooter.setVisibility(View.INVISIBLE);
        }
        if (null == paiInfo.body || paiInfo.body.isEmpty()) {
            isToEnd = true;
            mListFooter.setVisibility(View.GONE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            mList.addAll(paiInfo.body);
            adapter.notifyDataSetChanged();
        }
    }
    private void initPager() {

    }
    /**
     * 判断listview是否滑动到最顶端
     */
    private boolean listIsAtTop(AbsListView listView){
        // Returns true for an empty list, or when the first attached child's top edge sits at the
        // list's top. getChildAt(0) is the first visible row, not adapter position 0.
        if(listView.getChildCount() == 0||listView.getChildAt(0).getTop()  == 0){
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {
        listview_reading.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                //删除左滑删除
                PaiInfo.BodyEntity bodyEntity = mList.get(position);
                // Removes by index, then redraws through the adapter if it has been built.
                mList.remove(position);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        listview_reading.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row's position equals mList.size(), for example 5 with five entries,
                // so a tap on it returns here instead of reading past the end of mList.
                if (position >= mList.size()) {
                    return;
                }
                PaiInfo.BodyEntity bodyEntity = mList.get(position);
                // Opens ReportResultActivity with the entry's img value under the imgurl extra.
                Intent intent = new Intent();
                intent.setClass(getActivity(), ReportResultActivity.class);
                intent.putExtra("imgurl",bodyEntity.img);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The runtime class name is used as the Umeng page name, pairing onPageStart here with
        // onPageEnd in onPause.
        String pageName=getClass().getName();
        MobclickAgent.onPageStart(pageName);
        LogUtils.e("友盟开始fragment"+pageName,"onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName=getClass().getName();
        MobclickAgent.onPageEnd(pageName);
        LogUtils.e("友盟结束fragment"+pageName,"onPause");
    }
}
