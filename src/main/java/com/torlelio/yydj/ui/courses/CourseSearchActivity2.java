/*
 * Shows the public course catalogue in a grid with a footer and loads it page by page. Page 1 is
 * fetched from initData and bound through a fresh CourseGridAdapter over beans; each later page is
 * added to beans and the adapter is notified. The next page is requested when scrolling stops with
 * the last item visible, and canLoadMore blocks a second request until the previous one returns.
 * Pull-to-refresh resets pageNumber to 1 after 500 ms, which rebinds a new adapter. The footer
 * shows either a loading image or an end marker.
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
import com.torlelio.yydj.ui.adapter.CourseGridAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.hyphenate.util.DensityUtil;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程查询界面
 */
public class CourseSearchActivity2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private GridViewWithHeaderAndFooter gridView;
    private ImageView backButton;
    private TextView titleView;

    private CourseGridAdapter adapter;

    /**
     * rowCount and totalPages are copied from a page-1 response; both stay 0 until then, which
     * keeps the scroll listener from asking for more.
     */
    private int rowCount;
    private int totalPages;

    private LinearLayout searchLayout;
    private LoadingDialog loadingDialog;
    private NetworkUtil networkChecker;
    /**
     * Starts empty, bindGrid replaces it with page 1's list, and appendData adds into that same
     * list, so the adapter built over it sees appended rows once notified.
     */
    private List<CoureSearchInfo.ObjsBean> beans;
    private boolean refreshing;
    private SwipeRefreshLayout swipeLayout;

    private View footerView;
    private ImageView endIcon;
    private ImageView loadMoreIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search2);
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.id_grid_course);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("公开课");
        searchLayout = (LinearLayout) findViewById(R.id.id_ll_course_search);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_course_swipelayout);//初始化刷新和下拉条
        initSwipeLayout();
        // The footer is inflated without a parent and set non-clickable and disabled; its two
        // icons switch between loading and end states.
        footerView=View.inflate(this, R.layout.home2_list_footer,null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endIcon= (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreIcon= (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Glide loads the loading_more drawable into the load-more icon, caching the source data
        // on disk.
        Glide.with(getApplicationContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreIcon);
        endIcon.setVisibility(View.INVISIBLE);     //刚进入界面的时候没数据不显示
        loadMoreIcon.setVisibility(View.INVISIBLE);//刚进入界面的时候没数据不显示
        gridView.addFooterView(footerView);


    }

    /**
     * 设置刷新条的进度条颜色和监听
     */
    private void initSwipeLayout() {
        swipeLayout.setColorSchemeColors(getResources().getColor(R.color.main_color));
        swipeLayout.setSize(DensityUtil.dip2px(CourseSearchActivity2.this, 50));//设置刷新圈大小
        swipeLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);//设置刷新圈背景颜色
        swipeLayout.setOnRefreshListener(this);// 设置刷新监听
    }

    private void initData() {
        networkChecker = NetworkUtil.getInstance();
        loadingDialog = LoadingDialog.getLoading(CourseSearchActivity2.this);
        beans = new ArrayList<>();
        // Shown before the first request; the page-1 success and error callbacks both dismiss it.
        loadingDialog.show();
        loadPage();//加载一页的数据
    }


    /**
     * Page 1 stores totals and rebinds the grid, stopping the refresh spinner; other pages append
     * and reset the footer and canLoadMore.
     */
    private void loadPage() {
        String path = "https://app.example/json/courseInfoList.htm?currentPage=" + pageNumber;

        LogUtils.debug("课程查询页面url===", path);
        if (pageNumber == 1) {
            HttpUtils.get(CourseSearchActivity2.this, path, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String jsonString) {
                    LogUtils.debug("课程查询页面 info==", jsonString);
                    CoureSearchInfo info = JsonUtils.parseJsonToBean(jsonString, CoureSearchInfo.class);
                    if (info != null && info.body != null) {
                        if (info.status != null && info.status.equals("1")) {
                            savePagingInfo(info);// 存储
                            bindGrid(info);//数据展示到adapter中
                            searchLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.show(CourseSearchActivity2.this, info.msg + "");
                        }

                    } else {
                        LogUtils.debug("课程查询页面==", "JSON解析失败");
                    }
                    swipeLayout.setRefreshing(false);//刷新数据完成后隐藏刷新条
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception ex, String message) {
                    swipeLayout.setRefreshing(false);//刷新数据完成后隐藏刷新条
                    loadingDialog.dismiss();
                }
            });
        } else {
            HttpUtils.get(CourseSearchActivity2.this, path, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String jsonString) {
                    LogUtils.debug("课程查询页面 info==", jsonString);
                    CoureSearchInfo info = JsonUtils.parseJsonToBean(jsonString, CoureSearchInfo.class);
                    if (info != null && info.body != null) {
                        if (info.status != null && info.status.equals("1")) {
                            appendData(info);
                        } else {
                            ToastUtils.show(CourseSearchActivity2.this, info.msg + "");
                        }

                    } else {
                        LogUtils.debug("课程查询页面==", "JSON解析失败");
                    }
                    loadingDialog.dismiss();
                    // After an append attempt the footer shows the end icon and canLoadMore
                    // reopens. On a non-"1" status pageNumber stays raised, so a failure on page 3
                    // means the next scroll asks for page 4.
                    endIcon.setVisibility(View.VISIBLE);
                    loadMoreIcon.setVisibility(View.INVISIBLE);
                    canLoadMore = true;
                }

                @Override
                public void onError(Exception ex, String message) {

                    // On a failed append the page number steps back and canLoadMore re-opens, so
                    // scrolling to the bottom requests the same page again.
                    loadingDialog.dismiss();
                    pageNumber--;
                    endIcon.setVisibility(View.VISIBLE);
                    loadMoreIcon.setVisibility(View.INVISIBLE);
                    canLoadMore = true;
                }
            });

        }
    }

    /**
     * Starts at 1, is raised by the scroll listener before loadPage, is lowered again by a failed
     * append, and is reset to 1 by a refresh.
     */
    private int pageNumber = 1;
    /**
     * False while a next-page request is in flight, so repeated bottom scrolls send only one
     * request.
     */
    private boolean canLoadMore = true;

    private void bindGrid(CoureSearchInfo info) {
        // Binds only when the first body element has objs; otherwise the previous beans and
        // adapter stay.
        if(info.body.size()>0&&info.body.get(0).objs!=null){
            beans = info.body.get(0).objs;
            // A new adapter on every page-1 load means a refresh replaces the grid contents
            // instead of merging them.
            adapter = new CourseGridAdapter(CourseSearchActivity2.this, beans);
            gridView.setAdapter(adapter);
        }

    }



    private void appendData(CoureSearchInfo info) {
        // Adds to the same list object the adapter was built over, so notifyDataSetChanged shows
        // the new rows.
        beans.addAll(info.body.get(0).objs);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    private void savePagingInfo(CoureSearchInfo info) {
        // The size check skips the totals when the body is empty, leaving the previous values.
        if (info.body.size() > 0) {
            rowCount = info.body.get(0).rows;
            totalPages = info.body.get(0).totalPage;
        }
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

                // Despite its name this is the pixel top of the first visible child, not a
                // position; a negative value means that child is partly scrolled off, so
                // pull-to-refresh is disabled.
                int firstVisibleItem = view == null || view.getChildCount() == 0 ? 0 : view.getChildAt(0).getTop();
                //刷新可用否 要根据ListView滚动条的状态
                swipeLayout.setEnabled(firstVisibleItem >= 0);
                switch (scrollState) {

                    case SCROLL_STATE_IDLE: {
                        // Acts only when the last visible position is the grid's last index, that
                        // is, scrolled to the bottom.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {//ListView滑到底部
                            LogUtils.debug("msg", "加载更多" + pageNumber + "页" + " 总页数 " + totalPages);
                            // For example, with totalPages 3, pageNumber 2 loads page 3, and at
                            // pageNumber 3 nothing more is requested; rowCount 0 also blocks
                            // loading.
                            if (canLoadMore && rowCount != 0 && pageNumber < totalPages) {
                                endIcon.setVisibility(View.INVISIBLE);
                                loadMoreIcon.setVisibility(View.VISIBLE);
                                LogUtils.debug("msg", "加载更多" + pageNumber + "次");
                                // The page is raised before the request, and a failed request
                                // lowers it again.
                                pageNumber++;

                                canLoadMore = false;
                                loadPage();
                            }
                        }
                        break;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside beans, such as the footer or a click before data arrives, are
                // ignored.
                if (beans == null || beans.size() <= 0 || position >= beans.size()) {
                    return;
                }

                CoureSearchInfo.ObjsBean bean = beans.get(position);
                Intent intent = new Intent(CourseSearchActivity2.this, CourseDetailActivity.class);
                intent.putExtra("ciId", bean.ciId + "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The Handler is created on the UI thread that calls onRefresh, so the reload runs there
        // 500 ms later.
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          refreshing = true;
                                          // Resetting to 1 sends the request down the page-1
                                          // branch, which stores totals again and binds a new
                                          // adapter.
                                          pageNumber = 1;
                                          loadPage();
                                      }
                                  }
                , 500);
    }
}
