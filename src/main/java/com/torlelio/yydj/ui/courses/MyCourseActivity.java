/*
 * Shows a paged grid of courses for the user id stored in preferences, with pull-to-refresh and
 * load-more when the grid is scrolled to its end. onCreate sets up the views, reads the uid and
 * sends the first request. loadCourses posts uid and page, and its callback either replaces the
 * list and paging totals (page 1) or appends to it (later pages). The scroll listener and the
 * callback share page, totalPages, totalRows and canLoadMore: the listener raises page and clears
 * canLoadMore before a request, and the callback sets canLoadMore back, rolling page back on
 * error. Tapping an item opens the course detail screen.
 */
package com.torlelio.yydj.ui.courses;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.CoureSearchInfo;
import com.torlelio.yydj.info.MyCourseInfo;
import com.torlelio.yydj.ui.adapter.CourseListAdapter;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.hyphenate.util.DensityUtil;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
   我的课程
*/
public class MyCourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView backButton;

    private GridViewWithHeaderAndFooter gridView;

    private CourseListAdapter adapter;

    /**
     * One-based number of the page last requested; the scroll listener raises it and onRefresh
     * resets it to 1.
     */
    private int page = 1;

    private NetworkUtil networkUtils;

    private List<MyCourseInfo.ObjsBean> courses;

    /**
     * Set only from page-1 responses; while it is 0 the scroll listener never asks for another
     * page.
     */
    private int totalRows;

    /**
     * Compared with page both to allow another request and to decide whether the end marker shows.
     */
    private int totalPages;

    private int currentPage;

    /**
     * Set to false when a next-page request starts and back to true when that request finishes,
     * so only one load-more runs at a time.
     */
    private boolean canLoadMore = true;

    private boolean refreshing;

    private Handler handler = new Handler();

    private LoadingDialog loadingDialog;

    private String fromSource;

    private LinearLayout searchLayout;

    private TextView titleView;

    private List<CoureSearchInfo.ObjsBean> searchResults;

    private View footerView;

    private SwipeRefreshLayout swipeLayout;

    private ImageView endView, loadMoreView;

    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);
        initViews();
        initData();
        setListeners();

    }

    private void initViews() {
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.id_grid_course);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("我的课程");
        searchLayout = (LinearLayout) findViewById(R.id.id_ll_course_search);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_course_swipelayout);
        initSwipeLayout();

        // The footer holds two indicators, a loading animation and an end-of-list mark, and both
        // start invisible; disabling it keeps it from acting like a course item.
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);

        endView = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreView = (ImageView) footerView.findViewById(R.id.home2_load_more);
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreView);

        endView.setVisibility(View.INVISIBLE);
        loadMoreView.setVisibility(View.INVISIBLE);
        gridView.addFooterView(footerView);
    }

    private void initSwipeLayout() {
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        swipeLayout.setSize(DensityUtil.dip2px(this, 50));
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeLayout.setOnRefreshListener(this);
    }

    private void initData() {
        // Falls back to 0 when no uid has been stored.
        userId=SpUtils.getLong("uid",0,this);
        fromSource = getIntent().getStringExtra("from");
        networkUtils = NetworkUtil.getInstance();
        loadingDialog = LoadingDialog.getLoading(this);
        courses = new ArrayList<>();
        // The dialog is shown only for this first load, but every callback dismisses it.
        loadingDialog.show();
        loadCourses();
    }

    private void loadCourses() {

        Map<String, Object> kv = new HashMap<String, Object>();
        kv.put("uid", userId);
	      kv.put("currentPage", page);
        LogUtils.debug("我的课程页面url===","https://api.example/json/courseInfoOrderList.htm");
        HttpUtils.request(this, "https://api.example/json/courseInfoOrderList.htm", kv, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String info) {
                LogUtils.debug("我的课程页面 info==",info);
                MyCourseInfo courseList = JsonUtils.parseJsonToBean(info, MyCourseInfo.class);
                // A parse failure or a missing body is only logged, yet the resets after this
                // block still run, so the spinner stops and load-more is unblocked.
                if (courseList != null && courseList.body != null) {
                    if (courseList.status != null && courseList.status.equals("1")) {
                        // Only page 1 replaces the list and refreshes the totals; later pages
                        // append and keep the totals from the first page.
                        if (page == 1) {
                            updatePaging(courseList);
                            showCourses(courseList);
                        } else {
                            appendCourses(courseList);
                        }
                        // The search bar appears only after a response with status "1".
                        searchLayout.setVisibility(View.VISIBLE);
                    }else{
	                    ToastUtils.show(MyCourseActivity.this,""+courseList.msg);
                    }
                } else {
                    LogUtils.debug("我的课程页面==","JSON解析失败");
                }
                swipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
                loadMoreView.setVisibility(View.INVISIBLE);
                // Example: with totalPages 3, the end marker shows once page 3 has loaded; if
                // totalPages was never set, it is 0 and the marker shows already on page 1.
                endView.setVisibility(page >= totalPages ? View.VISIBLE : View.INVISIBLE);
                canLoadMore = true;
            }

            @Override
            public void onError(Exception e, String content) {
                swipeLayout.setRefreshing(false);
                loadingDialog.dismiss();
                loadMoreView.setVisibility(View.INVISIBLE);
                // Undoes the increment made by the scroll listener, so the next scroll to the end
                // asks for the same page again; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
                canLoadMore = true;
            }
        });
    }

    private void showCourses(MyCourseInfo courseList) {
        // Clearing and notifying first empties the grid even when the new response has no items;
        // an adapter is built only when there are items to show.
        courses.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if(courseList.body.size()>0){
	        if (courseList.body.get(0).objs != null && courseList.body.get(0).objs.size() > 0) {
		        courses.addAll(courseList.body.get(0).objs);
		        adapter = new CourseListAdapter(this, courses);
		        gridView.setAdapter(adapter);
	        }
        }
    }

    /**
     * 加载更多
     */
    private void appendCourses(MyCourseInfo courseList) {

        // Expects body to hold at least one element whose objs list is not null.
        courses.addAll(courseList.body.get(0).objs);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 分页
     */
    private void updatePaging(MyCourseInfo courseList) {
        // All paging values come from the first body element.
        totalRows = courseList.body.get(0).rows;
        totalPages = courseList.body.get(0).totalPage;
        currentPage = courseList.body.get(0).currentPage;
    }

    private void setListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The top of the first visible child, or 0 for an empty grid; pull-to-refresh is
                // enabled only while that child is not scrolled above the top edge, so a downward
                // drag mid-list scrolls instead of refreshing.
                int topRowVerticalPosition = (view == null || view
                        .getChildCount() == 0) ? 0 : view
                        .getChildAt(0).getTop();
                swipeLayout.setEnabled(topRowVerticalPosition >= 0);

                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Example: page 1 of 3 with totalRows 25 and no request running, so page
                        // becomes 2, canLoadMore becomes false and the next page is requested.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            LogUtils.debug("msg", "加载更多" + page + "页 总页数 " + totalPages);
                            if (canLoadMore) {
                                if (totalRows != 0) {
                                    if (page < totalPages) {
                                        endView.setVisibility(View.INVISIBLE);
                                        loadMoreView.setVisibility(View.VISIBLE);
                                        LogUtils.debug("msg", "加载更多" + page + "次");
                                        page++;
                                        canLoadMore = false;
                                        loadCourses();
                                    }
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the course list, such as the footer, are ignored.
                if (position >= courses.size()) {
                    return;
                }
                MyCourseInfo.ObjsBean course = courses.get(position);
                Intent intent = new Intent(MyCourseActivity.this, CourseDetailActivity.class);
                intent.putExtra("ciId", "" + course.id);
                intent.putExtra("from", "myCourse");
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, the reload goes through the page-1 branch, which replaces both the
        // list and the totals.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshing = true;
                page = 1;
                loadCourses();
            }
        }, 500);
    }


}
