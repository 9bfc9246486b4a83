/*
 * Shows a paged list of courses with pull-to-refresh and load-more on scroll. The endpoint depends
 * on the "className" extra: "MyCourse" uses the user's own list, and anything else uses the
 * general list. Page 1, from onCreate or a refresh, parses a new CourseInfo and builds a new
 * adapter. Later pages append their body[0] objs to the existing courseInfo list and notify the
 * adapter. canLoadMore and currentPage are shared between the scroll listener and the request
 * callbacks so that only one later page is in flight at a time. Tapping a course checks enrollment
 * for the stored uid and opens one of two detail screens depending on skipStatus.
 */
package com.torlelio.yydj.ui.courses;

import com.torlelio.yydj.ui.home2.HighCourseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ApplyInfo;
import com.torlelio.yydj.info.CourseInfo;
import com.torlelio.yydj.ui.adapter.EmptyAdapter;
import com.torlelio.yydj.ui.adapter.CourseAdapter;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class  CourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Model from the last page-1 load; later pages are merged into its body.get(0).getObjs() list.
     */
    CourseInfo courseInfo;
    CourseAdapter courseAdapter;
    LoadingDialog loadingHelper;
    ImageView backImage;
    private String className;
    private View footerView;
    private ImageView loadMoreImage;
    private ImageView endImage;
    private ListView courseList;
    /**
     * Page to request next; it is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int currentPage = 1;
    /**
     * rows and totalPage come from the page-1 response in showCourses; until then totalPage stays
     * 1, which blocks load-more.
     */
    private long rows;
    private long totalPage = 1;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Cleared while a later page is loading and set again in both callbacks, so repeated idle
     * scroll events cannot start overlapping requests.
     */
    boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        initView();
        initData();
        initListeners();
        loadCourses();
    }

    protected void initListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        courseList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 滚动停止
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The footer is only added when totalPage > 1, so endImage and
                        // loadMoreImage exist whenever this branch runs. For example, with
                        // totalPage 3 and currentPage 1 at the last row, the page becomes 2 and a
                        // request starts. Once currentPage reaches 3, the end image is shown
                        // instead.
                        if (totalPage > 1 && view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (canLoadMore && rows != 0 && currentPage < totalPage) {
                                endImage.setVisibility(View.INVISIBLE);
                                loadMoreImage.setVisibility(View.VISIBLE);
                                LogUtils.debug("msg", "加载更多" + currentPage + "次");
                                currentPage++;
                                canLoadMore = false;
                                loadCourses();
                            } else if (canLoadMore && currentPage == totalPage) {
                                endImage.setVisibility(View.VISIBLE);
                                loadMoreImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 正在滚动
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // 手指抛动时,即手指离开屏幕时,但是此时屏幕还会自己滚动
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position at or past the course count is the footer row, so it opens nothing.
                if (courseInfo != null && courseInfo.getBody().get(0).getObjs().size() > position) {
                    openCourse(position);
                } else {
                    LogUtils.debug("msg", "点到加载了");
                }
            }
        });
    }


    private void loadCourses() {
        LogUtils.debug("currentPage==", "" + currentPage);
        String url;
        if (!TextUtils.isEmpty(className) && className.equals("MyCourse")) {
            // 我的课程
            url = "https://app.example/json/myTermList.htm";
        } else {
            url = "https://app.example/json/termList.htm";
        }

        Map<String, Object> keyValues = new HashMap<String, Object>();
        // Only the page number is sent; the server decides the page size.
        keyValues.put("currentPage", "" + currentPage);
        LogUtils.debug("课程url", url);
        HttpUtils.request(this, url, keyValues, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Page 1 covers the first load and every refresh, and it replaces courseInfo and
                // the adapter instead of appending.
                if (currentPage == 1) {// 第一次加载
                    // 解析json
                  courseInfo = JsonUtils.parseJsonToBean(result, CourseInfo.class);
                    if (courseInfo == null) {
                        LogUtils.debug("Json解析失败", "课程首页");
                        // 适配
                        EmptyAdapter emptyAdapter = new EmptyAdapter(CourseActivity.this);
                        courseList.setAdapter(emptyAdapter);
                    } else {
                        showCourses();// 直接关联
                    }
                    // Dismissed here even though this screen never calls show() for the list load.
                    loadingHelper.dismiss();
                } else {
                    // 更多课程
                    CourseInfo info = JsonUtils.parseJsonToBean(result, CourseInfo.class);
                    if (info == null) {
                        LogUtils.debug("更多Json解析失败", "更多课程");
                    } else if (courseInfo.getBody().get(0).getObjs() != null && info.getBody().get(0).getObjs() != null) {
                      courseInfo.getBody().get(0).getObjs().addAll(info.getBody().get(0).getObjs());// 添加
                       courseAdapter.notifyDataSetChanged();
                    }
                    // Set again whether or not parsing succeeded, while currentPage keeps the
                    // advanced value.
                    canLoadMore = true;
                }
                // Stops the pull-to-refresh spinner after any load, including load-more.
                swipeLayout.setRefreshing(false);
            }


            @Override
            public void onError(Exception e, String message) {
                ToastUtils.show(CourseActivity.this, message);
                // Rolls back a failed later page so the next scroll retries it, e.g. 2 back to 1.
                // A failed page 1 is left as it is.
                if (currentPage > 1) {
                    currentPage--;
                    canLoadMore = true;
                }
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void showCourses() {
        // A missing body, an empty body, or a first entry with no or zero objs all show the empty
        // adapter and leave rows and totalPage unchanged.
        if (courseInfo.getBody() == null || courseInfo.getBody().size() == 0 || courseInfo.getBody().get(0).getObjs() == null || courseInfo.getBody().get(0).getObjs().size() == 0) {

            EmptyAdapter emptyAdapter = new EmptyAdapter(this);
            courseList.setAdapter(emptyAdapter);
        } else {
            rows = courseInfo.getBody().get(0).getRows();
            totalPage = courseInfo.getBody().get(0).getTotalPage();
            // The footerView null check means the footer is created and added only once, even
            // across refreshes.
            if (totalPage > 1 && footerView == null) {
                footerView = View.inflate(this, R.layout.home2_list_footer, null);
                footerView.setClickable(false);
                footerView.setVisibility(View.VISIBLE);
                endImage = (ImageView) footerView.findViewById(R.id.home2_end);
                loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
                Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
                //把View 设置为不可见
                endImage.setVisibility(View.GONE);
                loadMoreImage.setVisibility(View.GONE);
                courseList.addFooterView(footerView);
            }

            // A fresh adapter is built on every page-1 load, so a refresh drops earlier appended
            // pages.
            courseAdapter = new CourseAdapter(courseInfo, this);
            courseList.setAdapter(courseAdapter);
        }

    }


    private void initView() {
        if (loadingHelper == null) {
            loadingHelper = LoadingDialog.getLoading(CourseActivity.this);
        }
        TextView tv_Overall_title = (TextView) findViewById(R.id.tv_Overall_title);
        // 获取课程的类型
        className = getIntent().getStringExtra("className");
        LogUtils.debug("从哪里来", className);
        // Sets the title: "MyCourse" and "learn" get their own titles, and anything else,
        // including null, falls to the default.
        if (!TextUtils.isEmpty(className) && className.equals("MyCourse")) {
            tv_Overall_title.setText("我的课程");
        } else if ("learn".equals(className)) {
            tv_Overall_title.setText("充电学习");
        } else {
            tv_Overall_title.setText("营养课堂");

        }
        backImage = (ImageView) findViewById(R.id.im_fanhui);
        courseList = (ListView) findViewById(R.id.lv_course);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout);
        // Registers this activity as the refresh listener, so a pull calls onRefresh.
        SwipeRefreshUtil.setup(swipeLayout, this, this);
    }


    private void initData() {

    }

    // 课程详情
    private void openCourse(int i) {
        // 准备数据
        long uid = SpUtils.getLong("uid", 0, getApplicationContext());
        //  tid
        final String tid = courseInfo.getBody().get(0).getObjs().get(i).getTid();


        // 返回 0 表示没有登录，跳转到登录
        if (uid == 0) {
            // A stored uid of 0 means no login, so the login screen opens instead of the
            // enrollment check.
            startActivity(new Intent(CourseActivity.this, LoginActivity.class));
        } else {

            String url = "https://app.example/json/enrollInfo.htm";
            // The indicator is hidden when the request finishes.
            loadingHelper.show();

            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            map.put("tid", tid);

            HttpUtils.request(this, url, map, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {

                    // 解析json
                    ApplyInfo info = JsonUtils.parseJsonToBean(result, ApplyInfo.class);
                    if (info == null) {
                        LogUtils.debug("Json解析失败", "判断报名");
                    } else {
                        // Only the first body entry is read. skipStatus 1 opens
                        // CourseDetailsActivity with the extra "tid", and any other value opens
                        // HighCourseActivity with the extra "TID".
                        int skipStatus = info.getBody().get(0).getSkipStatus();
                        LogUtils.debug("SkipStatus", "" + skipStatus);
                        // skipStatus 1 直接跳转课程详情
                        if (skipStatus == 1) {
                            Intent intent = new Intent(CourseActivity.this, CourseDetailsActivity.class);
                            intent.putExtra("tid", tid);// 要返回的课程的tid
                            startActivity(intent);
                        } else {
                            // 其他跳转到高级课程详情
                            Intent intentHigher = new Intent(CourseActivity.this, HighCourseActivity.class);
                            intentHigher.putExtra("TID", tid);// 要返回的课程的tid
                            startActivity(intentHigher);
                        }
                    }
                   loadingHelper.dismiss();

                }

                @Override
                public void onError(Exception e, String message) {
                    ToastUtils.show(CourseActivity.this, message);
                    loadingHelper.dismiss();
                }
            });
        }

    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Waits 500 ms, then resets to page 1 and clears the load-more block, so the reload takes
        // the page-1 branch and rebuilds the list.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                currentPage = 1;
                canLoadMore = true;
                loadCourses();
            }
        }, 500);
    }
}
