/*
 * A second pull-to-refresh list of message entries, built like the first tab but asking
 * noteAbout.htm with the stored uid as authorId. onCreate takes the first page and the paging
 * numbers from the arguments. initView sets up the refresh header, adapter, footer and item taps.
 * A pull asks for page 1 again and refills objsList in place, so the adapter stays the same and
 * totalPage follows the server. Stopping at the bottom asks for the next page and appends it.
 * objsList, currentPage2, loadingMore and totalPage are shared between these paths.
 */
package com.torlelio.yydj.ui.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.MyLeaveMessageAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.MyLeaveMsgInfo;
import com.torlelio.yydj.ui.fragment.BaseFragment;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * Second tab of the message list, built from the first page the caller already fetched; later
 * pages come from noteAbout.htm with the stored uid as authorId. The fragment takes that page
 * through its arguments, so the framework can create it again after a rotation or a restore.
 */
public class ViewPagerFragment2 extends BaseFragment implements AbsListView.OnScrollListener {
    /**
     * Taken in onCreate; used as the context for requests, toasts, the adapter and starting
     * AskMeActivity.
     */
    private Activity mActivity;
    private MyLeaveMessageAdapter mAdapter;
    private MyLeaveMsgInfo myLeaveMsgInfo;
    private ListView mListView;
    private ProgressBar mProgressBar;
    private View loadingView;
    private ImageView tvLoading;
    public int visibleIndex = 0;
    Handler mHandler = new Handler();
    private PtrClassicFrameLayout mRefreshContainer;
    private long uid;
    /**
     * The page last requested: 1 after creation or a refresh, and raised before each further
     * request.
     */
    private int currentPage2;
    private int totalPage;
    private int pageSize;
    private int rows;
    /**
     * Set while a further-page request is pending so that idle scrolls can't send a second one;
     * cleared by the reply or by a refresh.
     */
    private boolean loadingMore;
    /**
     * The single list the adapter shows for this fragment's whole life; refreshes clear and refill
     * it, and later pages append to it.
     */
    ArrayList<MyLeaveMsgInfo.Objs> objsList;

    /**
     * The caller's arguments must hold, under "myLeaveMsgInfo", a non-null info whose body holds at
     * least one entry, since body.get(0) is read right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = getActivity();
        this.myLeaveMsgInfo = (MyLeaveMsgInfo) getArguments().getSerializable("myLeaveMsgInfo");
        objsList = this.myLeaveMsgInfo.body.get(0).objs;
        currentPage2 = 1;
        uid = SpUtils.getLong("uid", 0, mActivity);
        totalPage = myLeaveMsgInfo.body.get(0).totalPage;
        pageSize = myLeaveMsgInfo.body.get(0).pageSize;
        rows = myLeaveMsgInfo.body.get(0).rows;
    }

    @Override
    public View initView() {
        View view = View.inflate(App.gainContext(), R.layout.fragment_viewpager_my_leave_msg, null);
        mListView = (ListView) view.findViewById(R.id.rotate_header_list_view);
        mRefreshContainer = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        // The refresh library keeps this container's last-update time under this fragment, so the
        // time stays separate from other lists.
        mRefreshContainer.setLastUpdateTimeRelateObject(this);
        initPtr();
        initMyData();
        init();
        mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at index getCount(), so taps on it are ignored. With 10
                // entries, position 10 opens nothing.
                if (position < mAdapter.getCount()) {
                    Intent intent = new Intent(mActivity, AskMeActivity.class);
                    Bundle bundle = new Bundle();
                    // Reads from objsList, the list the adapter shows.
                    bundle.putSerializable("ObjsInfo", objsList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AnimUtil.forward(mActivity);
                }
            }
        });
        return view;
    }

    private void initMyData() {
        if (myLeaveMsgInfo != null) {
            // Built only once, from initView; later data reaches the screen through
            // notifyDataSetChanged on the same objsList.
            mAdapter = new MyLeaveMessageAdapter(mActivity, objsList);
            mListView.setAdapter(mAdapter);
        }
    }

    private void initPtr() {
        mRefreshContainer.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                updateData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
        // The refresh header shows the animated refresh_gif while a refresh runs.
        final View header = View.inflate(App.getContext(), R.layout.header_layout, null);
        ImageUtil.showGIF(((ImageView) header.findViewById(R.id.imageView)), R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(header);
    }

    protected void updateData() {
        // Resetting the page and the flag lets paging begin again from page 2 after the refresh,
        // even if an older further-page request never answered.
        currentPage2 = 1;
        loadingMore = false;
        initData();
    }

    @Override
    public void initData() {
        // The stored uid goes into the query as authorId, together with the page number.
        String url2 = "http://service.example/json/noteAbout.htm?authorId=" + uid + "&currentPage=" + currentPage2;
        // Page 1 replaces the rows; any later page is appended by loadMoreData.
        if (currentPage2 == 1) {
            HttpHelperPost.post(url2, mActivity, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    // On page 1 a good reply replaces the rows in objsList and the page count.
                    myLeaveMsgInfo = JsonUtils.parseJsonToBean(result, MyLeaveMsgInfo.class);
                    if (myLeaveMsgInfo != null) {
                        if (!myLeaveMsgInfo.status.equals("1")) {
                            ToastUtils.showL(mActivity, myLeaveMsgInfo.msg);
                        } else {
                            // Clearing and refilling keeps the list the adapter holds, so
                            // notifyDataSetChanged below is enough and no new adapter is needed.
                            objsList.clear();
                            objsList.addAll(myLeaveMsgInfo.body.get(0).objs);
                            totalPage = myLeaveMsgInfo.body.get(0).totalPage;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    // Called on every path, including an unparsable reply, so the pull header
                    // always closes.
                    mRefreshContainer.refreshComplete();
                }
            });
        } else {
            HttpHelperPost.post(url2, mActivity, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    // Cleared before the reply is checked, so the next idle scroll can ask again
                    // whatever this reply held.
                    loadingMore = false;
                    MyLeaveMsgInfo myLeaveMsgInfo2 = JsonUtils.parseJsonToBean(result, MyLeaveMsgInfo.class);
                    if (myLeaveMsgInfo2 != null) {
                        if (myLeaveMsgInfo2.status.equals("1")) {
                            loadMoreData(myLeaveMsgInfo2);
                        } else {
                            ToastUtils.showL(mActivity, myLeaveMsgInfo2.msg);
                        }
                    }
                    mRefreshContainer.refreshComplete();
                }
            });
        }
    }

    private void init() {
        // The footer holds a progress bar for loading and an image for the end; adding it as a
        // list footer keeps it below the last entry.
        loadingView = mActivity.getLayoutInflater().inflate(R.layout.loading, null);
        mProgressBar = (ProgressBar) loadingView.findViewById(R.id.progressbar_moredata);
        tvLoading = (ImageView) loadingView.findViewById(R.id.textview_loading);
        visibleIndex = visibleIndex == 0 ? 10 : visibleIndex;
        mListView.addFooterView(loadingView);
        mListView.setOnScrollListener(this);
    }

    /**
     * Left empty: all paging decisions are made in onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // load the next page once scrolling stops at the bottom, while pages remain
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            // Example: with totalPage 3, idle stops load pages 2 and 3, then stop. The counter
            // goes up before the request, and a failed page stops loading more until a refresh.
            if (!loadingMore && currentPage2 < totalPage
                    && view.getLastVisiblePosition() >= view.getCount() - 1) {
                loadingMore = true;
                currentPage2++;
                mProgressBar.setVisibility(View.VISIBLE);
                tvLoading.setVisibility(View.GONE);
                initData();
            }
        }
    }

    private void loadMoreData(MyLeaveMsgInfo myLeaveMsgInfo2) {
        // objsList is the list the adapter holds, so notifyDataSetChanged shows the appended rows.
        objsList.addAll(myLeaveMsgInfo2.body.get(0).objs);
        mAdapter.notifyDataSetChanged();
        // On the last page the footer switches to the end image. totalPage may have been raised by
        // a refresh, so this uses the newest count.
        if (currentPage2 == totalPage) {
            tvLoading.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
