/*
 * Runs a tryout questionnaire: it fetches the questions for the task id passed in the intent,
 * shows them in a list, and posts the collected answers back to the server. onCreate builds the
 * views, then loads the data, then attaches the listeners. The adapter holds the answers, and
 * EventBus TestEvents report how many have been answered into mapSize. The submit button checks
 * that count against the question list before uploading. On a "1" status the activity returns
 * RESULT_OK with an optional "uuid" extra and closes.
 */
package com.torlelio.yydj.ui.tryout;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.R;
import com.torlelio.yydj.adapter.TryoutTestAdapter;
import com.torlelio.yydj.http.HttpHelperPost;
import com.torlelio.yydj.info.TestEvent;
import com.torlelio.yydj.info.TestInfo;
import com.torlelio.yydj.info.TestSubmitInfo;
import com.torlelio.yydj.info.TryoutAppInfo;
import com.torlelio.yydj.ui.base.BaseActivity;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 申请试用-测试
 */

public class ApplyTestActivity extends BaseActivity {
    private ListView list_apply_test;
    private TryoutTestAdapter mAdapter;
    /**
     * Backing list handed to the adapter, which keeps a reference to it, so later additions show
     * after notifyDataSetChanged.
     */
    private List<TryoutAppInfo.QuestionBean> mTestDatas=new ArrayList<>();
    private ImageView im_fanhui;
    private Button btn_test_submit;
    /**
     * Answered-question count from the latest TestEvent; it gates submission.
     */
    private int mapSize=0;
    /**
     * Reused on each upload, so it is cleared before refilling.
     */
    private List<TestInfo> testInfoList=new ArrayList<>();
    /**
     * Questions of the first body entry; stays null until the info request succeeds, which keeps
     * submit disabled.
     */
    private List<TryoutAppInfo.QuestionBean> question;
    private LoadingDialog loadingDialog;
    private String tid;
    private long uid;
    private TryoutAppInfo.BodyBean info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_test);

        // initView must run first, because the data callbacks set the adapter on list_apply_test
        // and initListener attaches to the footer button.
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        im_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_test_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only once every question is answered, for example 5 answered of 5; with
                // 3 of 5 the toast is shown instead.
                if(question!=null&&mAdapter!=null&&mapSize==question.size()){
                    loadingDialog.show();
                    testComplete();
                }else {
                    ToastUtils.show(ApplyTestActivity.this,"您还未完成所有考试题目!");
                }
            }
        });
    }

    private void testComplete() {
        upload();
    }

    /**
     *         uid
     *         tid
     *         json
     */
    private void upload() {

        //查看集合里面的东西
        TreeMap<String, TestInfo> datas = mAdapter.getDatas();
        LogUtils.e("考试集合大小 size ===",""+datas.size());
        // Without clearing, a second submit after a "0" status would send the earlier answers
        // twice.
        testInfoList.clear();
        Set<Map.Entry<String, TestInfo>> entries = datas.entrySet();
        Iterator<Map.Entry<String, TestInfo>> it = entries.iterator();
        // TreeMap iterates in ascending key order, so answers are sent in string-sorted key order,
        // not list position.
        while(it.hasNext()){
            //取出的是键值对
            Map.Entry<String, TestInfo> entry = it.next();
            //分别取出键 和值
            String key = entry.getKey();
            TestInfo info = entry.getValue();
            LogUtils.e("考试集合内容====","key="+key+" value="+info.toString());
            testInfoList.add(info);
        }

        Gson gson = new Gson();
        // The answers go as a JSON array of TestInfo objects in the "json" body field.
        String answersJson = gson.toJson(testInfoList);

        String url="http://api.example/json/try_answered.htm";
        RequestParams params = new RequestParams();
        // uid is 0 when no uid is stored in preferences.
        params.addBodyParameter("uid", uid+"");
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("json", answersJson);//提交答案
        LogUtils.e("拼装成的字符串===",answersJson);
        HttpHelperPost.post(url,params,this,new HttpHelperPost.OnResultListener(){
            @Override
            public void getResult(String result) {
                LogUtils.e("上传考试题目 info===",result);
                TestSubmitInfo info = JsonUtils.parseJsonToBean(result, TestSubmitInfo.class);
                if (info == null || info.body == null) {
                    LogUtils.e("JSON解析失败");
                } else {
                    // A "0" status shows the server message and keeps the page open for another
                    // attempt.
                    if (info.status != null && info.status.equals("0")) {
                        ToastUtils.show(ApplyTestActivity.this,info.msg);
                    } else if ("1".equals(info.status)){
                        Intent intent = new Intent();
                        // The "uuid" extra is set only when the body has at least one element.
                        if (info.body.size() > 0) {
                            intent.putExtra("uuid",info.body.get(0));
                        }
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
                // Dismissed on every response path, including a parse failure, and shown again on
                // each submit.
                loadingDialog.dismiss();
            }
        });



    }

    private void initData() {
        // The dialog stays up until the info request's callback dismisses it.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        Intent intent = getIntent();
        if (intent != null) {
            // tid stays null when the extra is absent, and is then sent as text inside the info
            // URL.
            tid = intent.getStringExtra("tid");
        }

        getInfo();

    }
    private void getInfo() {
        uid = SpUtils.getLong("uid", 0, this);

        String url2 = "http://api.example/json/tryout_sq_info.htm?uid="
                +uid+"&tid="+tid;
        LogUtils.e("试用测试url===",url2);
        HttpHelperPost.post(url2,this,new HttpHelperPost.OnResultListener(){
            @Override
            public void getResult(String result) {
                LogUtils.e("试用测试 info===",result);

                TryoutAppInfo info = JsonUtils.parseJsonToBean(result, TryoutAppInfo.class);
                if (info == null) {
                    LogUtils.e("JSON解析错误");
                } else {
                    // Only "0" counts as failure here; any other status is treated as success.
                    if(info.status.equals("0")){
                        ToastUtils.show(ApplyTestActivity.this,info.msg);
                    }else{
                        setInfo(info);
                    }
                }
                loadingDialog.dismiss();

            }
        });
    }

    private void setInfo(TryoutAppInfo info) {
        // Only the first body entry's questions are used; an empty body leaves the list blank.
        if (info.body != null && info.body.size() > 0) {
            TryoutAppInfo.BodyBean bodyBean = info.body.get(0);
            question = bodyBean.questions;

            if (question != null && question.size() > 0) {
                LogUtils.e("question size==",""+question.size());
                    setTestListInfo(question);
            }


        }
    }
    private void setTestListInfo(List<TryoutAppInfo.QuestionBean> question) {
        if(question.size()>0){
            // Appended, not replaced, so a repeated load adds the questions again.
            mTestDatas.addAll(question);
            // The adapter is created once; later loads only refresh it.
            if(mAdapter==null){
                mAdapter = new TryoutTestAdapter(this, mTestDatas);//直接给了所有题目集合
                list_apply_test.setAdapter(mAdapter);
            }else{
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    private void initView() {
        // Registered here and unregistered in onDestroy, so TestEvents reach this activity only
        // while it exists.
        EventBus.getDefault().register(this);
        list_apply_test = (ListView) findViewById(R.id.list_apply_test);
        im_fanhui = (ImageView) findViewById(R.id.im_fanhui);

        TextView tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        tv_Overall_title.setText("试用测试");//设置标题
        //给listview添加底部的提交按钮
        View footView = View.inflate(this,R.layout.test_foot,null);
        // The footer must be added before the adapter is set on the list.
        list_apply_test.addFooterView(footView);
        btn_test_submit = (Button) footView.findViewById(R.id.btn_test_submit);
    }

    /**
     *接收试用测试传过来的Event
     */
    public void onEventMainThread(TestEvent event){
        // Delivered on the main thread by EventBus, so the submit check reads a value written on
        // the same thread.
        mapSize = event.getMapSize();
        LogUtils.e("问题集合的大小-=====",""+mapSize);
        if(mapSize==question.size()){

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
