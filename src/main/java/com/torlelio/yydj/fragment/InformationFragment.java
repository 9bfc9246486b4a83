/*
 * Shows a paged list of nutrition questionnaires for the group and user ids passed in the
 * arguments, under a header whose tap opens PaiyipaiActivity. initData starts the first request.
 * requestQuestions posts uid, groupid and currentPage. Its callback either rebuilds the list (page
 * 1, after storing the page counts) or appends to the shared questions list. Scrolling to the
 * bottom while idle advances currentPage, and the loadingMore flag blocks a second page request
 * until the pending one succeeds. Pull-to-refresh and a returned answered exam both go through
 * refreshData, which restarts from page 1.
 */
package com.torlelio.yydj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.NutritionQuesitionInfo;
import com.torlelio.yydj.ui.adapter.HealthQuestionAdapter;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.exam.ExamActivity1;
import com.torlelio.yydj.ui.pyp.PaiyipaiActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康档案页面
 */
public class InformationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Group id from the "gid" argument, sent as "groupid" in each request; empty when the fragment
     * has no arguments.
     */
    private String groupId;
    /**
     * Read from SpUtils under "uid" with default 0 on each request; here it only appears in the
     * logged URL.
     */
    private long userId;
    private LoadingDialog loadingDialog;

    private HealthQuestionAdapter questionAdapter;//营养问卷
    private NetworkUtil session;
    /**
     * 1-based page index sent with each request; page 1 replaces the list, higher pages append to
     * it.
     */
    private int currentPage=1; //当前页
    /**
     * Copied from the first body element of a page-1 response; scroll loading stops once
     * currentPage reaches it.
     */
    private int totalPages; //总页数
    /**
     * Gate for scroll loading: cleared when a next page is requested, and set again when a later
     * page arrives or refreshData runs.
     */
    private boolean loadingMore=true;
    /**
     * Backing list shared with questionAdapter, so appended items show after notifyDataSetChanged;
     * list position p maps to index p-1 because of the header.
     */
    private List<NutritionQuesitionInfo.HealthQuestionBean> questions; //营养问卷
    private ListView questionList;//营养问卷列表
    private RelativeLayout paiyipaiLayout;//拍一拍
    /**
     * Footer holding endImage and loadMoreImage; it is made non-clickable and disabled so taps on
     * it do nothing.
     */
    private View footerView;
    private ImageView endImage;
    private ImageView loadMoreImage;
    private String uid;
    private LinearLayout containerLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set by refreshData and read by onError to decide whether to delay the error message.
     */
    private boolean refreshing;
    private int pageSize;
    private int rows;



    @Override
    protected View createView() {
        rootView = View.inflate(context, R.layout.fragment_information, null);
        initViews(rootView);
        return rootView;
    }

    /**
     * Finds the list, header and footer views and sets up the swipe layout; initListeners later
     * attaches listeners to paiyipaiLayout and questionList found here.
     */
    private void initViews(View rootView) {
        questionList= (ListView) rootView.findViewById(R.id.id_listview_question);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_quesition_swipelayout);
        //问卷列表头布局
        View head = View.inflate(context, R.layout.questition_head, null);

        paiyipaiLayout= (RelativeLayout) head.findViewById(R.id.id_rl_paiyipai);

        // The header takes list position 0, which is why item clicks subtract one.
        questionList.addHeaderView(head);

        footerView = View.inflate(context, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Loads the loading_more drawable into the footer image once; later code only toggles its
        // visibility.
        Glide.with(context).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
        // Both footer images start hidden; loadMoreImage is shown only while a next page is being
        // fetched.
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        questionList.addFooterView(footerView);
        setupSwipeRefresh();
    }

    private void setupSwipeRefresh() {
        refreshLayout.setColorSchemeColors(context.getResources().getColor(R.color.main_color));
        // Spinner size value derived from 50dp converted to pixels for the device density.
        refreshLayout.setSize(DensityUtil.dip2px(context,50));
        refreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        // This fragment's onRefresh receives the pull gesture.
        refreshLayout.setOnRefreshListener(this);
    }
    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Missing arguments give empty strings; a Bundle without the key gives null.
        groupId = arguments!=null?arguments.getString("gid"):"";
        uid = arguments!=null?arguments.getString("uid"):"";
        LogUtils.log("健康档案页面gid==",groupId);
        session=NetworkUtil.getInstance();
        questions=new ArrayList<>();
        loadingDialog=LoadingDialog.getLoading(context);
        // Shown before the first request; both callbacks dismiss it.
        loadingDialog.show();
        requestQuestions();
    }
    /**
     * 营养问卷
     */
    private void requestQuestions() {
        userId = SpUtils.getLong("uid", 0, context);

        final Map<String,Object> map=new HashMap();
        LogUtils.log("userId",uid);
        map.put("uid",uid);
        map.put("groupid",groupId);
        map.put("currentPage",currentPage);
        LogUtils.log("营养问卷url", "https://api.app.example/json/getHealthQuestionFenye.htm" + "？uid=" + userId+"&groupid="+groupId+"currentPage="+currentPage);
        HttpUtils.request(context, "https://api.app.example/json/getHealthQuestionFenye.htm", map,new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String json) {
                LogUtils.log("营养问卷info",json);
                NutritionQuesitionInfo info = JsonUtils.parseJsonToBean(json, NutritionQuesitionInfo.class);
                // Unparseable JSON shows the empty hint in place of the list.
                if (info==null){
                    LogUtils.log("营养问卷info","JSON解析失败");
                    questionList.setAdapter(new EmptyAdapter(context,null,"还没有营养问卷"));

                } else {
                    // Only status "1" with at least one body element counts as data; anything else
                    // shows the empty hint and toasts the server's msg.
                    if (info.status.equals("1")&&info.body!=null&&info.body.size()>0){
                        questionList.setBackgroundColor(Color.parseColor("#ffffff"));
                        // Page 1 (first load or refresh) stores paging info and rebuilds the
                        // adapter; later pages append to the existing adapter.
                        if (currentPage==1){
                            savePageInfo(info);
                            showQuestions(info);
                        }else {
                            appendQuestions(info);
                            // Reopens scroll loading once this page has arrived; for example,
                            // receiving page 2 of 3 lets the next bottom scroll ask for page 3.
                            loadingMore = true;
                            loadMoreImage.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        questionList.setAdapter(new EmptyAdapter(context,null,"还没有营养问卷"));
                        ToastUtils.show(context, info.msg);
                    }

                }
                // Runs for every success outcome, so the swipe spinner and dialog never stay up
                // after a response.
                refreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(final Exception ex, final String msg) {
                // The error shows at once when the network is connected or no refresh has run.
                // Otherwise (refreshing with no connection) the spinner stays for 2 seconds before
                // the message appears.
                if (session.isNetworkConnected(context)||!refreshing){
                    LogUtils.log("营养问卷error", String.valueOf(ex.getMessage()));
                    ToastUtils.show(context, "" + msg);
                    refreshLayout.setRefreshing(false);
                }else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                            LogUtils.log("营养问卷error", String.valueOf(ex.getMessage()));
                            ToastUtils.show(context, "" + msg);
                        }
                    },2000);
                }
                // An error shows the empty hint only when no questions were loaded yet.
                if (questions.isEmpty()) {
                    questionList.setAdapter(new EmptyAdapter(context,null,"还没有营养问卷"));
                }
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * Page counts come from the first body element only; pageSize and rows are stored but not read
     * elsewhere here.
     */
    private void savePageInfo(NutritionQuesitionInfo info) {
        NutritionQuesitionInfo.BodyBean bodyBean = info.body.get(0);
        totalPages = bodyBean.totalPage;
        pageSize = bodyBean.pageSize;
        rows = bodyBean.rows;
    }
    /**
     * Needs questionAdapter from an earlier page-1 showQuestions, since it only notifies the
     * existing adapter.
     */
    private void appendQuestions(NutritionQuesitionInfo info) {
        questions.addAll(info.body.get(0).healthQuestion);
        questionAdapter.notifyDataSetChanged();
    }
    /**
     * Clears and refills the shared list before creating a new adapter, so a refresh replaces
     * entries rather than duplicating them.
     */
    private void showQuestions(NutritionQuesitionInfo info) {
        if (info.body.get(0).healthQuestion.size()>0){
            questions.clear();
            questions.addAll(info.body.get(0).healthQuestion);
            questionAdapter=new HealthQuestionAdapter(context,questions);
            questionList.setAdapter(questionAdapter);
        }else {
            questionList.setAdapter(new EmptyAdapter(context,null,"还没有营养问卷"));
            // An empty first page drops the footer, so no load-more indicator shows under the
            // empty hint.
            questionList.removeFooterView(footerView);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        //拍一拍
        paiyipaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍一拍
                startActivity(new Intent(context, PaiyipaiActivity.class));
            }
        });

        //点击问卷列表item跳转
        questionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the header (position 0) and the footer: with 10 questions, positions 1..10
                // map to indices 0..9 and the footer at 11 is ignored.
                if (questions!=null&&questions.size()>0&&position!=0&&position<=questions.size()){
                    NutritionQuesitionInfo.HealthQuestionBean questionBean = questions.get(position - 1);
                    // Type 0 opens the exam, and type 1 means already answered and only shows a
                    // toast; other types do nothing.
                    if (questionBean.type==0){
                        Intent intent=new Intent(context, ExamActivity1.class);
                        intent.putExtra("oid",""+questionBean.oid);
                        intent.putExtra("from","question");
                        // Request code 1 is matched in onActivityResult to refresh after an
                        // answer.
                        startActivityForResult(intent,1);
                    }else if (questionBean.type==1){
                        ToastUtils.show(context, "您已经答过该问卷了！");
                    }
                }
            }

        });

        //上拉加载
        questionList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            LogUtils.log("当前页 ===", currentPage + " ; 总页数===" + totalPages);
                            if (loadingMore) {
                                // Example: with totalPages 3, page 1 requests page 2 and then page
                                // 3; at page 3 the check fails and nothing more is requested. A
                                // single page never loads more.
                                if (totalPages > 1) {
                                    if (currentPage < totalPages) {
                                        endImage.setVisibility(View.INVISIBLE);
                                        loadMoreImage.setVisibility(View.VISIBLE);
                                        currentPage++;
                                        // Cleared before the request so repeated idle events at
                                        // the bottom don't fetch the same page twice.
                                        loadingMore = false;
                                        requestQuestions();

                                    }
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe refresh is allowed only when the first row sits exactly at the top;
                // otherwise a downward drag mid-list would trigger a refresh instead of scrolling.
                boolean enable = false;
                if(questionList != null && questionList.getChildCount() > 0){
                    boolean firstItemVisible = questionList.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = questionList.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms before refreshing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        },500);

    }
    /**
     * Resets paging so the response takes the page-1 path; loadingMore is reopened in case a
     * next-page request was still pending.
     */
    public void refreshData(){
        refreshing = true;
        currentPage = 1;
        loadingMore = true;
        requestQuestions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when the exam launched with request code 1 returns RESULT_OK and reports
        // isAnswer true, so the answered state appears in the list.
        if (requestCode==1&&resultCode==Activity.RESULT_OK){
            if (data!=null){
                boolean isAnswer = data.getBooleanExtra("isAnswer", false);
                if (isAnswer){
                    refreshData();
                }
            }
        }
    }
}
