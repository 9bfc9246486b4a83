/*
 * Shows a recommended list of answered questions with pull-to-refresh and buttons for asking, free
 * listening and search. onCreate finds views, reads the stored uid, shows a loading dialog and
 * starts the list request. Each response, success or error, stops the refresh spinner and
 * dismisses the dialog. A refresh waits half a second, then repeats the same request and replaces
 * the list contents.
 */
package com.torlelio.yydj.ui.fenda;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.RecommendInfo;
import com.torlelio.yydj.ui.adapter.RecommendAdapter2;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.CustomSwipeToRefresh;
import com.torlelio.yydj.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own refresh, click and item-click listener, registered in initViews and
 * bindListeners.
 */
public class FendaListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    // 搜索键,旁听按钮,提问按钮
    private ImageView searchButton;                      // 搜索按钮

    private LinearLayout listenLayout;                        // 免费旁听按钮

    private LinearLayout questionLayout;                      // 提问按钮

    // 推荐列表数据
    private ListViewForScrollView listView;                           // 推荐列表ListView
    private RecommendAdapter2 adapter;                               // 推荐列表adapter
    /**
     * Shared with the adapter; it is cleared and refilled in place so the adapter keeps the same
     * reference.
     */
    private List<RecommendInfo.BodyBean> items = new ArrayList<>();             // 推荐列表对象集合

    private LoadingDialog loadingHelper;        // 对话框
    /**
     * Read once in initData; 0 means no stored login, and the uid parameter is then left out of
     * the request.
     */
    private long userId;                          // 用户id
    private CustomSwipeToRefresh refreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_daka);
        initViews();
        initData();
        bindListeners();
    }

    // 查找控件
    private void initViews() {
        searchButton = (ImageView) findView(R.id.iv_daka_search);     // 搜索按钮
        listView = (ListViewForScrollView) findView(R.id.list_voice);                   // 获取推荐列表ListView
        listenLayout = (LinearLayout) findView(R.id.ll_daka_listen);            // 旁听
        questionLayout = (LinearLayout) findView(R.id.ll_daka_question);        // 提问
        refreshView = (CustomSwipeToRefresh) findView(R.id.refresh_view);    // 刷新控件
        // The activity is passed both as context and as refresh listener, so swipes reach
        // onRefresh.
        SwipeRefreshUtil.setup(refreshView, this, this);            // 对刷新控件进行配置
        ((TextView) findView(R.id.tv_title)).setText("营养咨询");
    }

    // 初始化数据
    private void initData() {
        //判断是否登陆
        userId = SpUtils.getLong("uid", 0, FendaListActivity.this);
        // The dialog is created once and reused.
        if (loadingHelper == null) {
            loadingHelper = LoadingDialog.getLoading(this);
        }
        loadingHelper.show();
        // 加载列表数据
        loadRecommendList();
    }

    // 设置监听
    protected void bindListeners() {
        questionLayout.setOnClickListener(this);
        listenLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    // 打开界面
    private void openActivity(Class aClass) {
        Intent intent = new Intent(FendaListActivity.this, aClass);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_daka_question:// 问答专区
                openActivity(AskActivity2.class);
                break;
            case R.id.ll_daka_listen:// 免费旁听
                openActivity(HotListenActivity.class);
                break;
            case R.id.iv_daka_search:
                // 打开搜索界面
                openActivity(SearchAllActivity.class);
                break;
        }
    }

    // 加载推荐列表数据,即分答列表;
    private void loadRecommendList() {
        String url = "https://api.app.example/json/tjFenDa.htm";
        LogUtils.debug("分答列表url ===", url);
        Map<String, Object> param = new HashMap<>();
        if (userId != 0) {
            param.put("uid", userId);
        }

        // Both callbacks stop the refresh spinner and dismiss the dialog whatever the outcome, so
        // neither is left showing.
        HttpUtils.request(FendaListActivity.this, url, param, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.debug("分答信息 info", json);
                // 解析json
                RecommendInfo info = JsonUtils.parseJsonToBean(json, RecommendInfo.class);
                // 判断是否解析成功
                if (info == null) {
                    LogUtils.debug("JSON解析为空");
                } else if ("1".equals(info.status)) {
                    showRecommendList(info);
                } else {
                    ToastUtils.show(FendaListActivity.this, info.msg);
                }
                refreshView.setRefreshing(false);
                loadingHelper.dismiss();
            }

            @Override
            public void onError(Exception ex, String msg) {
                LogUtils.debug("分答信息 info", ex + "");
                ToastUtils.show(FendaListActivity.this, msg);
                refreshView.setRefreshing(false);
                loadingHelper.dismiss();
            }
        });
    }

    // 显示推荐列表
    private void showRecommendList(final RecommendInfo info) {
        // The first successful response creates the adapter; later ones, from refreshes, replace
        // the contents of items. An empty body still creates or updates the adapter, with no rows.
        if (adapter == null) {
            items.clear();
            items.addAll(info.body);
            adapter = new RecommendAdapter2(FendaListActivity.this, items);
            // 加载数据到列表
            listView.setAdapter(adapter);
        } else {// 存在,刷新数据即可
            // 刷新数据
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted with runOnUiThread so the list change and notifyDataSetChanged happen
                    // together on the main thread.
                    items.clear();
                    items.addAll(info.body);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    // 刷新页面,重新加载推荐列表
    @Override
    public void onRefresh() {
        // The reload is delayed 500 ms through a Handler on the current thread's looper; the
        // spinner stays on until the response callback clears it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重新加载列表信息
                loadRecommendList();
            }
        }, 500);
    }

    // 点击进入详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header is added, so position indexes items directly; the bound check skips any
        // position past the list.
        if (position < items.size()) {
            RecommendInfo.BodyBean bodyBean = items.get(position);
            Intent intent = new Intent(FendaListActivity.this, ListenExpertActivity2.class);
            intent.putExtra("FDID", "" + bodyBean.fid);
            startActivity(intent);
        }
    }
}
