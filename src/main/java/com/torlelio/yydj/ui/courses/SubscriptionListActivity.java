/*
 * Lists the lessons of one course: it reads the course id from the "courI" extra and requests the
 * list with that id and the stored uid. A valid response shows SubscriptionListAdapter; a null,
 * bodiless or empty response shows EmptyAdapter instead. Tapping a lesson row opens
 * SubscriptionInfoActivity with that lesson's rssId. Pull-to-refresh reruns the same request after
 * a 500 ms delay, and both the refresh spinner and refreshLoadingHelper are cleared when any
 * request finishes.
 */
package com.torlelio.yydj.ui.courses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.SubscriptionListInfo;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.adapter.SubscriptionListAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView backButton;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    SubscriptionListInfo listInfo;
    /**
     * refreshLoadingHelper is shown around each list request; loadingHelper is created in
     * initViews and only dismissed on a non-empty success.
     */
    LoadingDialog loadingHelper, refreshLoadingHelper;
    String courId = "";
    SubscriptionListAdapter listAdapter;
    long uid;
    int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        // Created before loadSubscriptionList runs, because that method shows it immediately.
        refreshLoadingHelper = LoadingDialog.getLoading(this);
        initViews();
        setListeners();
        loadSubscriptionList();
    }

    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bound check compares against position, matching the get(position) below.
                // Rows at or past body.size(), for example a footer row, only log.
                if (listInfo != null && listInfo.body.size()>position){
                    LogUtils.log("msg", "去详情了" + position);
                    Intent intent = new Intent(SubscriptionListActivity.this, SubscriptionInfoActivity.class);
                    // The rssId is turned into a string because SubscriptionInfoActivity reads it
                    // with getStringExtra.
                    intent.putExtra("rssId", listInfo.body.get(position).rssId + "");
                    startActivity(intent);
                }else {
                    LogUtils.log("msg", "点到加载了");
                }

            }
        });
    }

    private void loadSubscriptionList() {
        refreshLoadingHelper.show();
        // uid is 0 when none is stored and is still sent.
        uid = SpUtils.getLong("uid", 0, App.getInstance());
        Map<String, Object> map = new HashMap<>();
        map.put("courId", courId);
        map.put("uid", uid + "");
        LogUtils.log("订阅列表url", "https://app.example/json/rssLessonList.htm" + "---courId==" + courId);
        HttpUtils.request(this, "https://app.example/json/rssLessonList.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("订阅列表result", result);
                listInfo = JsonUtils.parseJsonToBean(result, SubscriptionListInfo.class);
                // A null parse, a missing body and an empty body all lead to the same empty
                // adapter.
                if (listInfo == null || listInfo.body == null || listInfo.body.size() == 0) {
                    LogUtils.log("Json解析失败", "订阅列表");
                    EmptyAdapter emptyAdapter = new EmptyAdapter(SubscriptionListActivity.this);
                    listView.setAdapter(emptyAdapter);
                } else {
                    listAdapter = new SubscriptionListAdapter(listInfo, SubscriptionListActivity.this);
                    listView.setAdapter(listAdapter);
                    loadingHelper.dismiss();
                }
                // The swipe spinner and the dialog are cleared on both success and error, so a
                // refresh never stays stuck.
                refreshLayout.setRefreshing(false);
                refreshLoadingHelper.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtils.show(SubscriptionListActivity.this, msg);
                refreshLayout.setRefreshing(false);
                refreshLoadingHelper.dismiss();
            }
        });
    }

    private void initViews() {
        // getStringExtra returns null if the "courI" extra is missing, replacing the empty
        // default.
        courId = getIntent().getStringExtra("courI");
        LogUtils.log("rssId==", courId);
        if (loadingHelper == null) {
            loadingHelper = LoadingDialog.getLoading(this);
        }
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        TextView titleTextView = (TextView) findViewById(R.id.tv_Overall_title);
        titleTextView.setText("精品课程");
        listView = (ListView) findViewById(R.id.lv_course);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout);
        // Registers this activity as the refresh listener, so a pull calls onRefresh.
        SwipeRefreshUtil.setup(refreshLayout, this, this);
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the main thread, so the reload runs there 500 ms after the
        // pull.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSubscriptionList();
            }
        }, 500);
    }


}
