/*
 * Shows a paged list of reviews fetched from the postingList endpoint, with pull-to-refresh,
 * scroll-to-bottom paging and a tap-through to a detail screen. onCreate builds the views and
 * footer, reads the launch bundle, then makes the first request. Every reload goes through
 * loadComments, which sends the shared page counter and passes a parsed response to updatePaging
 * and then showComments. The page, totalPage and canLoadMore fields are shared by the scroll
 * listener, the request callbacks, refresh and the write-review result, and each of these moves
 * the counter before it calls loadComments.
 */
package com.torlelio.yydj.ui.datahealth;

import com.torlelio.yydj.ui.path.WriteActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.CommentListInfo;
import com.torlelio.yydj.ui.adapter.CommentAdapter3;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 点评列表页
 */

public class CommentListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Request code for the write-review screen. onActivityResult matches on it to reload page 1.
     */
    private static final int REQUEST_WRITE_COMMENT = 1;
    private SwipeRefreshLayout mRefreshLayout;
    private ListView mListView;
    private CommentAdapter3 mCommentAdapter;
    private View mFooterView;
    /**
     * mShare is looked up only in the mavin case, so it stays null otherwise and setListeners
     * checks for that.
     */
    private ImageView mEnd, mLoadMore, mBack, mShare; // 标记尾部的到底／加载
    private Context mContext;
    /**
     * The page is sent as currentPage. The scroll listener raises it before a next-page request,
     * and onError lowers it again if that request fails.
     */
    private int page = 1; // 标记分页
    /**
     * Copied from the first body element of each successful response. The scroll listener requests
     * another page only while page < totalPage, so no paging happens before the first response,
     * while totalPage is still 0.
     */
    private int totalPage, rows;
    /**
     * Filled from the launch bundle. When from equals "mavin", the request uses userId as keeper
     * and the add button is shown.
     */
    private String tid = "", userId, from;
    /**
     * Backing list shared with CommentAdapter3. It is created once in initData and afterwards only
     * cleared and refilled, so the adapter keeps seeing the same object.
     */
    private List<CommentListInfo.ObjsBean> mObjsBeanList;
    private long uid;
    /**
     * Cleared when a next-page request starts and set again when that page is appended or its
     * request fails, so one scroll to the bottom cannot start two requests.
     */
    private boolean canLoadMore = true; // 是否可以加载更多
    private LinearLayout mBgLayout; // 背景图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        mContext = this;

        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        mRefreshLayout = (SwipeRefreshLayout) findView(R.id.id_swipe_comment);
        SwipeRefreshUtil.setup(mRefreshLayout, mContext, this);
        mListView = (ListView) findView(R.id.id_list_comment);
        mBack = (ImageView) findView(R.id.im_fanhui);
        TextView mTitle = (TextView) findView(R.id.tv_Overall_title);
        mTitle.setText("营养师点评");

        // 初始化上啦加载的footer
        initFooter();

        // Stored user id, 0 when none is saved. It is used as keeper outside the mavin case.
        uid = SpUtils.getLong("uid",0,this);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null){
            tid = bundle.getString("tid");
            userId = bundle.getString("userId");
            from = bundle.getString("from");
            LogUtils.log("tid==",tid + " ;userId=" + userId + " ;from==" + from);
        }

        // The share icon slot is reused as an add-review button, which setListeners wires up and
        // onClick handles.
        if ("mavin".equals(from)){
            mShare = (ImageView) findView(R.id.im_share);
            mShare.setImageResource(R.drawable.tiajia);
            mShare.setVisibility(View.VISIBLE);
        }

        mBgLayout = (LinearLayout) findView(R.id.id_ll_bg);
    }

    /**
     * 对空界面进行监听
     *
     * @param state 0 表示显示背景，8表示隐藏背景
     */
    private void setEmptyState(int state) {
        // 0 and 8 are the values of View.VISIBLE and View.GONE, and they decide whether the
        // background or the list is shown. Any other value leaves both views as they are.
        if (state == 0) {
            mBgLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else if (state == 8) {
            mBgLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs inside initViews, before initData attaches any adapter, because older ListView versions
     * refuse addFooterView after setAdapter. The footer then holds the last list position, and the
     * scroll and click listeners account for it.
     */
    private void initFooter() {
        mFooterView = View.inflate(this, R.layout.home2_list_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterView.setClickable(false);
        mFooterView.setEnabled(false);
        mEnd = (ImageView) mFooterView.findViewById(R.id.home2_end);
        mLoadMore = (ImageView) mFooterView.findViewById(R.id.home2_load_more);
        // Animated loading image, made visible only while a next-page request is in flight.
        Glide.with(this).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mLoadMore);
        mEnd.setVisibility(View.INVISIBLE);
        mLoadMore.setVisibility(View.INVISIBLE);
        mListView.addFooterView(mFooterView);
    }

    private void initData() {
        mObjsBeanList = new ArrayList<>();
        loadComments();
    }

    /**
     * 加载点评列表
     */
    private void loadComments() {
        // The params are rebuilt on every call, so the value of page at call time is what gets
        // sent.
        Map<String,Object> params = new HashMap<>();
        if ("mavin".equals(from)){
            params.put("keeper", userId);
        } else {
            // Outside the mavin case, tid is read again from a top-level intent extra rather than
            // the bundle. It is not sent in this request and is only passed on to the write
            // screen.
            tid = getIntent().getStringExtra("tid");
            params.put("keeper",uid);
        }
        params.put("status","1");
        params.put("type","1");
        // Example: after two successful scroll loads page is 3, so currentPage=3 is sent. A
        // refresh or a posted review sets it back to 1 before calling here.
        params.put("currentPage",page);
        LogUtils.log("点评列表url","https://api.example/json/postingList.htm");
        HttpUtils.request(this, "https://api.example/json/postingList.htm",params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("点评列表info",result);
                CommentListInfo info = JsonUtils.parseJsonToBean(result,CommentListInfo.class);
                // A parse failure shows the empty background but leaves the list contents and the
                // paging totals untouched.
                if (info == null){
                    LogUtils.log("点评列表info","JSON解析失败");
                    setEmptyState(0);
                }else {
                    // updatePaging reads body[0] only when the body list is non-empty. showComments
                    // checks size, but it runs after updatePaging.
                    if ("1".equals(info.status) && info.body != null){
                        updatePaging(info);
                        showComments(info);
                    }else {
                        setEmptyState(0);
                        ToastUtils.show(mContext,info.msg);
                    }
                }

                // Stops the refresh spinner on every success path, parse failure included.
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Exception ex, String error) {
                // A failed next page undoes the scroll listener's increment, for example page 3
                // back to 2, so the same page is asked for again on the next scroll to the bottom.
                // A failed first page shows the empty background instead.
                if (page > 1) {
                    page--;
                    canLoadMore = true;
                    mLoadMore.setVisibility(View.INVISIBLE);
                } else {
                    setEmptyState(0);
                }
                LogUtils.log("点评列表error",ex + "");
                ToastUtils.show(CommentListActivity.this,error);
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Only the first body element carries the paging totals. An empty body keeps the totals from
     * the previous response.
     */
    private void updatePaging(CommentListInfo info){
        if (info.body.isEmpty()) return;
        totalPage = info.body.get(0).totalPage;
        rows = info.body.get(0).rows;
    }


    /**
     * The empty background follows the size of this response's objs. Page 1 replaces the backing
     * list and attaches a new CommentAdapter3. Later pages append to the list, notify the existing
     * adapter, show the end marker and set canLoadMore again.
     */
    private void showComments(CommentListInfo info){
        if (info.body.size() > 0){
            final List<CommentListInfo.ObjsBean> objsBeanList = info.body.get(0).objs;
            if (objsBeanList == null) setEmptyState(0);
            else {
                if (objsBeanList.size() <= 0) {
                    setEmptyState(0);
                } else {
                    setEmptyState(8);
                }
                if (page == 1) { // 第一次加载，或者刷新
                    mObjsBeanList.clear();
                    mObjsBeanList.addAll(objsBeanList);
                    mCommentAdapter = new CommentAdapter3(CommentListActivity.this,mObjsBeanList);
                    mListView.setAdapter(mCommentAdapter);
                } else { // 加载下一页
                    if (mCommentAdapter != null){
                        // runOnUiThread runs the block at once when already on the main thread and
                        // posts it otherwise, so the list and the adapter are only changed there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mObjsBeanList.addAll(objsBeanList);
                                mCommentAdapter.notifyDataSetChanged();
                                mEnd.setVisibility(View.VISIBLE);
                                mLoadMore.setVisibility(View.INVISIBLE);
                                canLoadMore = true;
                            }
                        });
                    }
                }
            }
        }
    }

    private void setListeners() {
        mBack.setOnClickListener(this);

        if (mShare != null){
            mShare.setOnClickListener(this);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The guard drops taps on the footer, whose position equals the list size. For
                // example, with 10 items the footer is position 10.
                if (mObjsBeanList != null && mObjsBeanList.size() > 0 && position < mObjsBeanList.size()){
                    openDetail(position);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 上拉加载更多
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1){
                    // getCount includes the footer, so the bottom is reached when the footer is
                    // the last visible row. Example: with totalPage 3, page 2 and canLoadMore
                    // true, canLoadMore goes false, page becomes 3 and loadComments runs. On the
                    // next scroll at page 3, the else branch hides the footer instead.
                    if (canLoadMore && page < totalPage){  // 上拉到底可以加载，并且有更多可加载的数据的
                       canLoadMore = false; // 到底后立即不可加载。
                       mFooterView.setVisibility(View.VISIBLE);
                       mEnd.setVisibility(View.GONE);
                       mLoadMore.setVisibility(View.VISIBLE);
                       page++;
                       loadComments();
                    }else{
                       mFooterView.setVisibility(View.GONE);
                       mEnd.setVisibility(View.VISIBLE);
                       mLoadMore.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // Pull-to-refresh is enabled only when the first row sits exactly at the top, so a
                // downward swipe inside a scrolled list scrolls it instead. With no child views
                // the gesture stays disabled.
                if(mListView != null && mListView.getChildCount() > 0){
                    boolean firstItemVisible = mListView.getFirstVisiblePosition()==0;
                    boolean topOfFirstItemVisible = mListView.getChildAt(0).getTop()==0;
                    enable = firstItemVisible&&topOfFirstItemVisible;
                }
                mRefreshLayout.setEnabled(enable);
            }
        });
    }

    /**
     * 跳转到点评详情
     * @param position
     */
    private void openDetail(int position) {
        // Passes the four fields that CommentListDetailActivity reads, under the same extra keys.
        // The tapped item's sendUser must be non-null.
        CommentListInfo.ObjsBean bean = mObjsBeanList.get(position);
        Intent intent = new Intent(mContext,CommentListDetailActivity.class);
        intent.putExtra("userImg",bean.sendUser.userImg);
        intent.putExtra("userName",bean.sendUser.trueName);
        intent.putExtra("addTime",bean.addTime);
        intent.putExtra("context",bean.context);
        startActivity(intent);
    }

    @Override
    public void onRefresh() { // 下拉刷新
        // The Handler is bound to the calling thread's looper. Resetting page to 1 before the load
        // makes the response replace the whole list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1; // 分页从第一页开始
                loadComments();
            }
        },500);
    }

    @Override
    public void onClick(View v) {
        // im_share reaches here only in the mavin case. It opens WriteActivity for a result,
        // passing the same from, userId and tid.
        switch (v.getId()){
            case R.id.im_fanhui:
                finish();
                break;
            case R.id.im_share: // 去评论
                Intent intent = new Intent(this, WriteActivity.class);
                intent.putExtra("from","mavin");
                intent.putExtra("userId",userId);
                intent.putExtra("tid",tid);
                startActivityForResult(intent,REQUEST_WRITE_COMMENT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with isComment true reloads from page 1 so the new review appears. A
        // cancelled screen or a missing extra leaves the list as it is.
        if (requestCode == REQUEST_WRITE_COMMENT){
            if (resultCode == RESULT_OK && data != null){
                Boolean isComment = data.getBooleanExtra("isComment",false);
                LogUtils.log("发布点评完返回isComment==",isComment+"");
                if (isComment){
                    page = 1; // 每次评论都是重新从第一页开始。
                    loadComments(); // 重新加载第一页
                }
            }
        }
    }
}
