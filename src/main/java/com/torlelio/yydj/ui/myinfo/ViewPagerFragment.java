/*
 * A pull-to-refresh list of message entries with more pages loaded on scroll. onCreate takes the
 * first page and the paging numbers from the arguments. initView then finds the list and refresh
 * container, sets the refresh header, builds the adapter over objs, adds a footer and listens for
 * scrolls. A pull calls updateData, which asks again for page 1 and builds a new adapter over the
 * new rows. Stopping at the bottom asks for the next page and appends it to objs. objs,
 * currentPage1, loadingMore and totalPage are shared between these paths, and a tap opens
 * AskMeActivity with the entry.
 */
package com.torlelio.yydj.ui.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
 * One tab of the message list, built from the first page the caller already fetched; later pages
 * come from MyNote.htm for the stored uid. The fragment takes that page through its arguments, so
 * the framework can create it again after a rotation or a restore.
 */
public class ViewPagerFragment extends BaseFragment implements AbsListView.OnScrollListener {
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
    private PtrClassicFrameLayout mRefreshContainer;
    private long uid;
    /**
     * The page last requested: 1 after creation or a refresh, and raised by the scroll handler
     * before each further request.
     */
    private int currentPage1;
    private int totalPage;
    private int pageSize;
    private int rows;
    /**
     * Set while a further-page request is pending so that another idle scroll can't send a second
     * one; it is cleared by the reply or by a refresh.
     */
    private boolean loadingMore;
    /**
     * The list the adapter shows and that item taps read from; loadMoreData appends to it, and a
     * page-1 reply replaces it.
     */
    private ArrayList<MyLeaveMsgInfo.Objs> objs;

    /**
     * The caller's arguments must hold, under "myLeaveMsgInfo", a non-null info whose body holds at
     * least one entry, since body.get(0) is read right away; the list starts as that page's objs
     * list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = getActivity();
        this.myLeaveMsgInfo = (MyLeaveMsgInfo) getArguments().getSerializable("myLeaveMsgInfo");
        objs = this.myLeaveMsgInfo.body.get(0).objs;
        currentPage1 = 1;
        uid = SpUtils.getLong("uid", 0, mActivity);
        totalPage = myLeaveMsgInfo.body.get(0).totalPage;
        pageSize = myLeaveMsgInfo.body.get(0).pageSize;
        rows = myLeaveMsgInfo.body.get(0).rows;
    }

    @Override
    public View initView() {
        View view = View.inflate(App.gainContext(), R.layout.fragment_viewpager_my_leave_msg, null);
        // Both views are looked up before initPtr, initMyData and init run, since each of them
        // works on these fields.
        mListView = (ListView) view.findViewById(R.id.rotate_header_list_view);
        mRefreshContainer = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        initPtr();
        initMyData();
        init();
        variousClick();
        return view;
    }

    private void variousClick() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits at index getCount(), so this keeps it from opening anything.
                // With 10 entries, a tap on position 10 is ignored.
                if (position < mAdapter.getCount()) {
                    Intent intent = new Intent(mActivity, AskMeActivity.class);
                    Bundle bundle = new Bundle();
                    // objs is the same list the adapter was built on, so the position picks the
                    // entry that was shown.
                    bundle.putSerializable("ObjsInfo", objs.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AnimUtil.forward(mActivity);
                }
            }
        });
    }

    private void initMyData() {
        if (myLeaveMsgInfo != null) {
            // A new adapter is made on each call, so after a refresh the list shows the newly
            // assigned objs and not the old list.
            mAdapter = new MyLeaveMessageAdapter(mActivity, objs);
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
        // Resetting the page and the flag lets the next bottom scroll ask for page 2 again, even
        // if an earlier further-page request never got a reply.
        currentPage1 = 1;
        loadingMore = false;
        initData();
    }

    @Override
    public void initData() {
        // The user id and page number go in the query string, while the request itself is sent
        // through HttpHelperPost.post.
        String url1 = "http://service.example/json/MyNote.htm?uid=" + uid + "&currentPage=" + currentPage1;
        // Page 1 replaces what the list shows; any later page is appended by loadMoreData.
        if (currentPage1 == 1) {
            HttpHelperPost.post(url1, mActivity, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    // The reply replaces the myLeaveMsgInfo field; a null parse leaves the current
                    // rows on screen.
                    myLeaveMsgInfo = JsonUtils.parseJsonToBean(result, MyLeaveMsgInfo.class);
                    if (myLeaveMsgInfo != null) {
                        if (myLeaveMsgInfo.status.equals("1")) {
                            // totalPage is not updated here, so paging keeps the limit from the
                            // data given in the arguments.
                            objs = myLeaveMsgInfo.body.get(0).objs;
                            initMyData();
                        } else {
                            ToastUtils.showL(mActivity, myLeaveMsgInfo.msg);
                        }
                    }
                    // Called on every path, including an unparsable reply, so the pull header
                    // always closes.
                    mRefreshContainer.refreshComplete();
                }
            });
        } else {
            HttpHelperPost.post(url1, mActivity, new HttpHelperPost.OnResultListener() {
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
            // Example: with totalPage 3, idle stops load pages 2 and 3, then stop asking. The
            // counter goes up before the request, and a failed page stops loading more until a refresh.
            if (!loadingMore && currentPage1 < totalPage
                    && view.getLastVisiblePosition() >= view.getCount() - 1) {
                loadingMore = true;
                currentPage1++;
                mProgressBar.setVisibility(View.VISIBLE);
                tvLoading.setVisibility(View.GONE);
                initData();
            }
        }
    }

    private void loadMoreData(MyLeaveMsgInfo myLeaveMsgInfo2) {
        // objs is the list the adapter holds, so notifyDataSetChanged is enough to show the new
        // rows.
        objs.addAll(myLeaveMsgInfo2.body.get(0).objs);
        mAdapter.notifyDataSetChanged();
        // Once the last page has arrived, the footer switches from the progress bar to the end
        // image. With totalPage 3, this happens after page 3.
        if (currentPage1 == totalPage) {
            tvLoading.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
