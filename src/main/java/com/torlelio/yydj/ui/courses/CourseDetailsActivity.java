/*
 * Shows the lessons of one category, whose id comes from the launching intent's "tid" extra, in a
 * ListView filled from a JSON request. onCreate finds the views and wires pull-to-refresh before
 * registering listeners and sending the first request, so the views and loading dialog exist
 * before any callback uses them. A pull-to-refresh waits 500 ms and repeats the same request, and
 * each successful response replaces the adapter. The parsed response is kept in courseInfo, so the
 * click handler reads the same rows the adapter shows and opens the teaching screen with the
 * tapped row's lid.
 */
package com.torlelio.yydj.ui.courses;

import com.torlelio.yydj.ui.courese.CourseTeachActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.CourseListInfo;
import com.torlelio.yydj.ui.adapter.CourseListAdapter4;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程列表界面
 */
public class CourseDetailsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView backButton;
    private ListView courseList;
    LoadingDialog loadingDialog;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Overwritten in initViews with the intent's "tid" extra before the first request is sent.
     */
    String categoryId = "";

    /**
     * Holds the last parsed response and is shared by the success callback and the item click
     * handler; every success callback overwrites it, even when parsing yields null, and the click
     * guard checks for that.
     */
    CourseListInfo courseInfo;
    CourseListAdapter4 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        initViews();
        initData();
        setListeners();
        loadCourseList();
    }

    /**
     * Must run after initViews, because it dereferences backButton and courseList.
     */
    protected void setListeners() {

        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bound check and the lookup both use position; keep both in sync if a header
                // is ever added.
                if (courseInfo != null && courseInfo.getBody() != null && courseInfo.getBody().size() > position) {
                    LogUtils.debug("msg", "去详情了" + (position));
                    Intent intent = new Intent(CourseDetailsActivity.this, CourseTeachActivity.class);
                    // The tapped row's lid goes to the teaching screen as the "lid" extra;
                    // position indexes the body list directly.
                    intent.putExtra("lid", courseInfo.getBody().get((position)).getLid());
                    startActivity(intent);
                } else {
                    LogUtils.debug("msg", "点到加载了");
                }
            }
        });
    }

    /**
     * Sends tid as a request parameter, then swaps the adapter: a non-empty body gets a new
     * CourseListAdapter4 over the whole response, and a null or empty body gets an EmptyAdapter.
     * Both success paths and the error path stop the refresh spinner.
     */
    private void loadCourseList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tid", categoryId + "");

        String url = "https://app.example/json/lessonList.htm";
        LogUtils.debug("课程列表url", url);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String jsonString) {
                LogUtils.debug("课程列表result", jsonString);
                courseInfo = JsonUtils.parseJsonToBean(jsonString, CourseListInfo.class);
                if (courseInfo != null && courseInfo.getBody() != null && courseInfo.getBody().size() != 0) {
                    // A new adapter is built on each success, so a refresh replaces the rows
                    // rather than adding to them.
                    adapter = new CourseListAdapter4(courseInfo, CourseDetailsActivity.this);
                    courseList.setAdapter(adapter);
                    loadingDialog.dismiss();
                } else {
                    LogUtils.debug("Json解析失败", "课程列表");
                    EmptyAdapter emptyAdapter = new EmptyAdapter(CourseDetailsActivity.this);
                    courseList.setAdapter(emptyAdapter);
                }
                swipeLayout.setRefreshing(false);// 刷新数据完成后隐藏刷新条
            }

            @Override
            public void onError(Exception ex, String message) {
                ToastUtils.show(CourseDetailsActivity.this, message);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void initViews() {
        // Read here so categoryId is set before loadCourseList runs at the end of onCreate.
        categoryId = getIntent().getStringExtra("tid");
        // The null check creates the dialog only once, even if initViews runs again.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(CourseDetailsActivity.this);
        }
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        TextView titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("精品课程");
        courseList = (ListView) findViewById(R.id.lv_course);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout);// 初始化刷新和下拉条
        // This activity is passed both as context and as the refresh listener, so a pull calls
        // onRefresh below.
        SwipeRefreshUtil.setup(swipeLayout, this, this);// 初始化下拉刷新控件并设置刷新监听
    }

    private void initData() {
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the UI thread that calls onRefresh, so the reload runs there
        // 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCourseList();
            }
        }, 500);
    }
}
