/*
 * Shows the signed-in user's list for status=2 in a ListView whose rows can be swiped to delete,
 * using either a cached response or a POST to the list endpoint. initView builds the list and a
 * hidden footer, and initData then calls getInfo. getInfo fills mList through setListInfo, which
 * installs the adapter and a scroll listener. When scrolling stops on the footer row, getMoreInfo
 * asks for the next page and setListMoreInfo appends it. mList, readedInfo and currentPage are
 * shared by these callbacks, and the footer's GONE visibility is the flag that stops further
 * paging.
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
import com.torlelio.yydj.adapter.ReadedAdapter;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.PaiyipaiReadedInfo;
import com.torlelio.yydj.ui.home.ReportResultActivity;
import com.torlelio.yydj.utils.ACache;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍一拍解读页面已完成的
 */

public class ReadedFragment extends BaseFragment {
    private SwipeMenuListView listview_readed;
    //已完成的bean
    private PaiyipaiReadedInfo readedInfo;
    //获取图片解读列表
    private List<PaiyipaiReadedInfo.BodyEntity> mList;
    private ReadedAdapter adapter;
    //footer
    private View mListFooter;
    //加载图片
    private ImageView mLoadingMoreImage;
    //网址
    private String url;
    /**
     * Page numbers start at 1. Page 1 comes from getInfo, and each getMoreInfo call raises this
     * value by one before building its URL.
     */
    private int currentPage = 1;
    @Override
    protected View initView() {
        view = View.inflate(mActivity, R.layout.fragment_readed,null);
        listview_readed = (SwipeMenuListView) view.findViewById(R.id.listview_readed);
        //FooterView
        mListFooter = View.inflate(App.gainContext(),R.layout.home2_list_footer,null);
        mListFooter.setClickable(false);
        mListFooter.setEnabled(false);
        mLoadingMoreImage = (ImageView) mListFooter.findViewById(R.id.home2_load_more);
        // Glide loads the loading_more drawable into the footer image, with
        // DiskCacheStrategy.SOURCE caching the source data.
        Glide.with(getContext().getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadingMoreImage);
        // The footer starts as INVISIBLE rather than GONE because getMoreInfo treats GONE as the
        // end-of-list mark.
        mListFooter.setVisibility(View.INVISIBLE);
        listview_readed.addFooterView(mListFooter, null, false);
        return view;
    }

    @Override
    protected void initData() {
        // mList must exist before getInfo runs, because setListInfo appends into it.
        mList = new ArrayList<>();
        getInfo();
    }


    /**
     * The creator gives each swipe menu one delete item, with its sizes converted from dp so they
     * scale with screen density.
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

        listview_readed.setMenuCreator(creator);
    }
    /**
     * Converts dp to pixels using the display density and truncates to int. At density 2.0, 99 dp
     * gives 198 px and 6 dp gives 12 px.
     */
    private int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Does nothing when no uid is stored, which reads as 0. Otherwise a non-empty cached
     * readed_result is used first, so page 1 is requested from the server only when nothing is
     * cached.
     */
    private void getInfo() {
        long uid = SpUtils.getLong("uid", 0, getActivity());
        if (0 != uid) {
            String result=ACache.get(getActivity()).getAsString("readed_result");
            if(!TextUtils.isEmpty(result)){
                readedInfo= JsonUtils.parseJsonToBean(result, PaiyipaiReadedInfo.class);
                // An unparsable result or an empty body shows ReadNullAdapter without dividers and
                // drops the swipe menu. No scroll listener is set in this case, so paging never
                // starts.
                if(null==readedInfo || null==readedInfo.body || 0==readedInfo.body.size()){
                    ReadNullAdapter adapter = new ReadNullAdapter();
                    listview_readed.setAdapter(adapter);
                    listview_readed.setDivider(null);
                    listview_readed.setMenuCreator(null);
                }else{
                    swipeInit();
                    setListInfo();
                }
            }else{
                // Page 1 request, with uid and currentPage appended as query values.
                url = "http://api.example/json/pypList.htm?status=2&uid="+uid+"&currentPage="+currentPage;
                HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
                    @Override
                    public void getResult(String result) {
                        LogUtils.e("ReadedFragment = ", result);
                        readedInfo = JsonUtils.parseJsonToBean(result, PaiyipaiReadedInfo.class);
                        // When the result is empty, nothing is cached, so the next load asks the
                        // server again.
                        if (null==readedInfo || null==readedInfo.body || 0==readedInfo.body.size()){
                            ReadNullAdapter adapter = new ReadNullAdapter();
                            listview_readed.setAdapter(adapter);
                            listview_readed.setDivider(null);
                        }else{
                            swipeInit();
                            // Only a response with at least one item is written to the cache,
                            // which is the value the branch above reads back on later loads.
                            ACache.get(getActivity()).put("readed_result",result);
                            setListInfo();
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends the first page to mList and builds a ReadedAdapter over that same list, also passing
     * readedInfo. Because later pages are added to mList, notifyDataSetChanged on this adapter is
     * enough to show them.
     */
    private void setListInfo() {
        if (null != readedInfo.body) {
            mList.addAll(readedInfo.body);
        }
        adapter = new ReadedAdapter(App.gainContext(), mList, readedInfo);
        listview_readed.setAdapter(adapter);
        listview_readed.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A request for the next page is made only when scrolling stops at the end of the
                // list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    // getCount includes the footer. With 10 items the count is 11, so this fires
                    // once position 10, the footer, is visible.
                    getMoreInfo();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Skips the request when there is no uid or when the footer is GONE. The pre-increment puts
     * the raised currentPage in the URL, so the first call asks for page 2. The footer and its
     * animation are shown while the request runs.
     */
    private void getMoreInfo() {
        long uid = SpUtils.getLong("uid", 0, getActivity());
        if (0 != uid && mListFooter.getVisibility() != View.GONE) {
            mListFooter.setVisibility(View.VISIBLE);
            mLoadingMoreImage.setVisibility(View.VISIBLE);
            url = "http://api.example/json/pypList.htm?status=2&uid="+uid+"&currentPage="+ ++currentPage;
            HttpHelperPost.post(url, getActivity(), new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    LogUtils.e("拍一拍解读info = ",result);
                    // readedInfo is replaced by the new page. A null parse leaves the footer
                    // VISIBLE and the list unchanged.
                    readedInfo = JsonUtils.parseJsonToBean(result, PaiyipaiReadedInfo.class);
                    if(null!=readedInfo){
                        setListMoreInfo();
                    }
                }
            });
        }

    }

    private void setListMoreInfo() {
        // On reaching page 4 or an empty page the footer is hidden with GONE, which stops
        // getMoreInfo from requesting further pages.
        if (currentPage == 4 || null == readedInfo.body || readedInfo.body.isEmpty()) {
            mListFooter.setVisibility(View.GONE);
            mLoadingMoreImage.setVisibility(View.INVISIBLE);
        } else {
            // Setting the footer back to INVISIBLE keeps getMoreInfo able to request another page.
            mListFooter.setVisibility(View.INVISIBLE);
        }
        // A null body adds nothing. An empty body adds no rows but still refreshes the adapter.
        if (null != readedInfo.body) {
            mList.addAll(readedInfo.body);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {
        listview_readed.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                //删除左滑删除
                PaiyipaiReadedInfo.BodyEntity bodyEntity = mList.get(position);
                // remove(Object) drops the first element of mList that is equal to the tapped
                // entry. The adapter, if it has been built, then redraws.
                mList.remove(bodyEntity);
                if (null!=adapter) {
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        listview_readed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the ListView. It counts the footer, which is added as
                // not selectable, so a tap on the footer row does not reach here.
                PaiyipaiReadedInfo.BodyEntity bodyEntity = mList.get(position);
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
        // The runtime class name is used as the Umeng page name, so onPageStart here and onPageEnd
        // in onPause report under the same name.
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
