/*
 * Shows one received message with its sender and amount, plus a paged list of follow-up entries
 * for that message's nid. onCreate must read the message in initView before the first request,
 * because the URL uses its nid. Page 1 replaces the adapter and sets totalPage, and
 * pull-to-refresh or a return from ReplyActivity reloads page 1. Scrolling to the footer fetches
 * the next page and appends it. isLoadingMore keeps a second next-page request from starting while
 * one is pending.
 */
package com.torlelio.yydj.ui.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.AskMeAdapter;
import com.torlelio.yydj.anim.AnimUtil;
import com.torlelio.yydj.App;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.AskMeInfo;
import com.torlelio.yydj.info.MyLeaveMsgInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.ImageUtil;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class AskMeActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private ImageView mFanhui;
    private ImageView mTouxiang;
    private TextView mNane;
    private ListView mListView;
    private TextView mQuestion;
    private ImageView mReply;
    /**
     * 1-based page index sent with each request; it is reset to 1 for every full reload.
     */
    private int currentPage;
    private MyLeaveMsgInfo.Objs mInfo;
    private long relayUid;
    private long nid;
    private long uid;
    private AskMeAdapter mAdapter;
    ArrayList<AskMeInfo.Objs> objsList;
    private AskMeInfo askMeInfo;
    /**
     * Stays 0 until page 1 has loaded, so the scroll check currentPage < totalPage blocks paging
     * before then.
     */
    private int totalPage;
    private int pageSize;
    private LoadingDialog loading;
    private int rows;
    private View loadingView;
    private ProgressBar mProgressBar;
    public int visibleIndex = 0;
    private ImageView tvLoading;
    private PtrClassicFrameLayout mRefreshContainer;
    private TextView money;
    /**
     * Set when a next-page request starts, and cleared in its callback or by a full refresh.
     */
    private boolean isLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_me);
        loading = LoadingDialog.getLoading(this);
        loading.show();
        initView();
        initPtr();
        init();
        initHttp();
        variousClick();
    }

    private void initPtr() {
        mRefreshContainer.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads from page 1; the page-1 callback ends the refresh.
                updateData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        View header = View.inflate(App.getContext(), R.layout.header_layout, null);
        ImageUtil.showGIF((ImageView) header.findViewById(R.id.imageView), R.drawable.refresh_gif);
        mRefreshContainer.setHeaderView(header);
    }

    protected void updateData() {
        currentPage=1;
        isLoadingMore = false;
        initHttp();
    }

    private void initHttp() {
        // Both cases use the same URL pattern; which callback runs depends only on currentPage.
        String url = "http://app.example/json/noteLog.htm?nid="+nid+"&currentPage="+currentPage;
        if(currentPage==1){
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    askMeInfo = JsonUtils.parseJsonToBean(result,AskMeInfo.class);
                    if(askMeInfo!=null){
                        // Only status "1" updates the list; other statuses show the server
                        // message. The loading dialog and refresh header are dismissed even when
                        // parsing fails.
                        if(askMeInfo.status.equals("1")){
                            initInfo(askMeInfo);
                        }else {
                            ToastUtils.showL(AskMeActivity.this, askMeInfo.msg);
                        }
                    }
                    loading.dismiss();
                    mRefreshContainer.refreshComplete();
                }
            });
        }else {
            HttpHelperPost.post(url, this, new HttpHelperPost.OnResultListener() {
                @Override
                public void getResult(String result) {
                    // This is a local variable, so a later page does not replace the page-1 reply
                    // kept in the askMeInfo field.
                    AskMeInfo askMeInfo = JsonUtils.parseJsonToBean(result,AskMeInfo.class);
                    if(askMeInfo!=null){
                        if(askMeInfo.status.equals("1")){
                            loadMoreData(askMeInfo);
                        }else {
                            ToastUtils.showL(AskMeActivity.this, askMeInfo.msg);
                        }
                    }
                    // Cleared whatever the outcome, so the next scroll to the bottom can try
                    // again.
                    isLoadingMore = false;
                    loading.dismiss();
                }
            });
        }
    }
    private void initInfo(AskMeInfo askMeInfo) {
        // Expects body to hold at least one element. The list from this reply becomes the backing
        // list that loadMoreData later appends to.
        objsList = askMeInfo.body.get(0).objs;
        mAdapter = new AskMeAdapter(this,objsList);
        mListView.setAdapter(mAdapter);
        totalPage = askMeInfo.body.get(0).totalPage;
        pageSize = askMeInfo.body.get(0).pageSize;
        rows = askMeInfo.body.get(0).rows;

    }

    private void variousClick() {
        mFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AnimUtil.back(AskMeActivity.this);
            }
        });

        mReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AskMeActivity.this,ReplyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mInfo", mInfo);
                intent.putExtras(bundle);
                // Request code 0; onActivityResult reloads page 1 on any return from this screen.
                startActivityForResult(intent, 0);
                AnimUtil.forward(AskMeActivity.this);
            }
        });


    }

    private void initView() {
        currentPage = 1;
        mInfo = (MyLeaveMsgInfo.Objs)getIntent().getSerializableExtra("ObjsInfo");
        mListView = (ListView) findViewById(R.id.lv_question);
        mQuestion = (TextView) findViewById(R.id.tv_question);
        mReply = (ImageView) findViewById(R.id.reply);
        mFanhui = (ImageView) findViewById(R.id.im_fanhui);
        mTouxiang = (ImageView) findViewById(R.id.im_touxiang);
        mNane = (TextView) findViewById(R.id.tv_name);
        money = (TextView) findViewById(R.id.money);
        mRefreshContainer = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        mQuestion.setText(""+mInfo.msg);
        mNane.setText(""+mInfo.sendUser.userName);
        ImageUtil.show4(mInfo.sendUser.user_img,mTouxiang);
        money.setText(""+mInfo.dsprice);
        // nid keys every list request, so it must be set before initHttp runs.
        nid = mInfo.nid;

    }

    private void init() {
        loadingView = getLayoutInflater().inflate(R.layout.loading, null);
        mProgressBar = (ProgressBar) loadingView.findViewById(R.id.progressbar_moredata);
        tvLoading = (ImageView) loadingView.findViewById(R.id.textview_loading);

        visibleIndex = visibleIndex == 0 ? 10 : visibleIndex;
        // The footer counts in getCount, so reaching it makes the last visible position equal
        // getCount() - 1 in the scroll check.
        mListView.addFooterView(loadingView);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging starts only when scrolling settles with the footer visible, no request pending
        // and pages remaining. With totalPage 3, the first such scroll moves currentPage from 1 to
        // 2 and the next from 2 to 3; after that 3 < 3 fails and no more requests are sent.
        if (scrollState == SCROLL_STATE_IDLE && !isLoadingMore
                && view.getLastVisiblePosition() == view.getCount() - 1
                && currentPage< totalPage){
                    //如果还有更多数据就去加载
                    isLoadingMore = true;
                    currentPage++;
                    mProgressBar.setVisibility(View.VISIBLE);
                    tvLoading.setVisibility(View.GONE);
                    initHttp();

        }
    }

    private void loadMoreData(AskMeInfo askMeInfo) {

        objsList.addAll(askMeInfo.body.get(0).objs);

        mAdapter.notifyDataSetChanged();
        // On the last page, the footer spinner is replaced by the end indicator.
        if(currentPage==totalPage){
            tvLoading.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, including cancel, resets to page 1 and reloads, which rebuilds the adapter
        // with fresh data.
        currentPage=1;
        initHttp();
    }

}
