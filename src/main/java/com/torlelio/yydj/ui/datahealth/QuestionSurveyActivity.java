/*
 * Shows the user's health questionnaires in a pull-to-refresh list and opens the exam screen for
 * those not yet answered. Creation finds the views, shows a loading dialog and posts the stored
 * user id to the question endpoint. The success callback parses the reply and either fills the
 * shared questions list through showQuestions or switches to the empty image. Both callbacks stop
 * the refresh spinner and dismiss the dialog. The same questions list backs the adapter and the
 * item-click lookup, so it is cleared and refilled in place rather than replaced. A swipe refresh,
 * or an exam result flagged isAnswer, reruns the same load.
 */
package com.torlelio.yydj.ui.datahealth;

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

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.QusetionTestInfo;
import com.torlelio.yydj.ui.exam.ExamActivity1;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问卷调查
 */
public class QuestionSurveyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,
        AbsListView.OnScrollListener ,AdapterView.OnItemClickListener{

    private ImageView backButton,emptyImage;
    private TextView titleView;
    private LoadingDialog loadingDialog;
    private SwipeRefreshLayout refreshLayout;
    private ListView questionListView;
    private LinearLayout emptyLayout;
    private List<QusetionTestInfo.HqBean> questions;
    private QuestionAdapter questionAdapter;
    /**
     * startActivityForResult uses this code, but onActivityResult matches the literal case 1, so
     * changing this value alone would stop reloads after an answer.
     */
    private final int requestCode = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_survey);
        // initViews must run before initData, because the load that initData starts ends by
        // touching refreshLayout, the list and the empty image.
        initViews();
        initData();
        bindListeners();
    }
    private void initViews(){
        backButton = findView(R.id.im_fanhui);
        titleView = findView(R.id.tv_Overall_title);
        refreshLayout = findView(R.id.id_swipe_question);
        questionListView = findView(R.id.id_list_question);
        emptyLayout = findView(R.id.id_ll_null);
        emptyImage = findView(R.id.id_report_null);

        titleView.setText("问卷调查");

        SwipeRefreshUtil.setup(refreshLayout,this,this);
    }
    private void initData(){
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        questions = new ArrayList<>();
        loadQuestions();
    }
    private void loadQuestions(){
        // A missing uid falls back to 0, which is still sent to the server.
        long userId = SpUtils.getLong("uid",0,this);
        Map<String,Object> params = new HashMap<>();
        params.put("uid",userId);

        LogUtils.log("问卷监测url","https://api.health-app.example/json/findHealthQuestion.htm");
        HttpUtils.request(this, "https://api.health-app.example/json/findHealthQuestion.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String s) {
                QusetionTestInfo info = JsonUtils.parseJsonToBean(s,QusetionTestInfo.class);
                // A null bean means parsing failed, and it gets the same empty-image state as a
                // bad status or an empty body.
                if(info == null){
                    setEmptyVisible(View.VISIBLE);
                    LogUtils.log("问卷监测info","JSON解析失败");
                }else{
                    // Only status "1" with at least one body entry counts as data; for example,
                    // status "1" with an empty body still shows the empty image.
                    if("1".equals(info.status)
                            && info.body != null
                            && info.body.size()>0){
                        showQuestions(info);
                    }else{
                        setEmptyVisible(View.VISIBLE);
                        LogUtils.log("问卷监测info",info.msg);
                    }
                }

                // Runs on every success path, so both the first-load dialog and a pull-to-refresh
                // spinner end.
                refreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String s) {
                setEmptyVisible(View.VISIBLE);
                LogUtils.log("问卷监测info",""+e);
                ToastUtils.show(QuestionSurveyActivity.this,s);
                refreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * A state of VISIBLE shows the empty image and hides the list. Any other value, such as the GONE
     * that callers pass, shows the list instead. The emptyLayout container is not toggled here.
     */
    private void setEmptyVisible(int emptyState){
        if(emptyState == View.VISIBLE){
            emptyImage.setVisibility(View.VISIBLE);
            questionListView.setVisibility(View.GONE);
        }else{
            emptyImage.setVisibility(View.GONE);
            questionListView.setVisibility(View.VISIBLE);
        }
    }
    private void showQuestions(QusetionTestInfo info){
        // Only the first body entry is read, and its hq list holds the questionnaires.
        final QusetionTestInfo.BodyBean body = info.body.get(0);
        if(body.hq != null && body.hq.size()>0){
            setEmptyVisible(View.GONE);
            // The first successful load creates the adapter over the shared questions list. Later
            // loads refill that same list object and notify the adapter, so the adapter and
            // onItemClick always index the same data.
            if(questionAdapter == null){
                questions.clear();
                questions.addAll(body.hq);
                questionAdapter = new QuestionAdapter(this,questions);
                questionListView.setAdapter(questionAdapter);
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        questions.clear();
                        questions.addAll(body.hq);
                        questionAdapter.notifyDataSetChanged();
                    }
                });

            }
        }else{
            // A body whose hq is null or empty also falls back to the empty image.
            setEmptyVisible(View.VISIBLE);
        }
    }
    private void bindListeners(){
        backButton.setOnClickListener(this);
        questionListView.setOnItemClickListener(this);
        questionListView.setOnScrollListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.im_fanhui:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Checks the clicked position i against the current list size before indexing it.
        if(questions != null
                && questions.size()>i){
            QusetionTestInfo.HqBean hqBean = questions.get(i);
            // Type 0 opens the exam with from="data" and the hqid as a string. Type 1 only shows a
            // toast that the questionnaire was already answered. Any other type does nothing.
            if(hqBean.type ==0){
                Intent intent = new Intent(this, ExamActivity1.class);
                intent.putExtra("from","data");
                intent.putExtra("hqid",""+hqBean.hqid);
                startActivityForResult(intent,requestCode);
            }else if(hqBean.type == 1){
                ToastUtils.show(this,"您已经答过该问卷了！");
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored; only request 1 with isAnswer
        // true reloads the list.
        if(resultCode == RESULT_OK && data != null){
            switch (requestCode){
                case 1:
                    boolean isAnswer = data.getBooleanExtra("isAnswer",false);
                    LogUtils.log("isAnswer",""+isAnswer);
                    if(isAnswer){
                        loadQuestions();
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The load starts 500 ms after the swipe; loadQuestions' callbacks stop the spinner, not
        // this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadQuestions();

            }
        },500);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    // Pull-to-refresh is only enabled while the list is scrolled to its very top
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // Without this child-count check, getChildAt(0) would return null on an empty list; in
        // that case Bugly.enable keeps its previous value and is applied again.
        if (questionListView != null && questionListView.getChildCount() > 0) {
            boolean firstItemVisible = questionListView.getFirstVisiblePosition() == 0;
            // Position 0 alone is not enough, because the first row may be partly scrolled off, so
            // its top offset must also be 0.
            boolean topOfFirstItemVisible = questionListView.getChildAt(0).getTop() == 0;
            Bugly.enable = firstItemVisible && topOfFirstItemVisible;
        }
        refreshLayout.setEnabled(Bugly.enable);
    }
}
