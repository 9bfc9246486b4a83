/*
 * Shows the course catalogue as a paged two-column staggered grid in an EasyRecyclerView, with a
 * header row and load-more, no-more and error footers handled by EasyAdapter. initRecycler builds
 * the adapter and requests page 1 at once. Pull-to-refresh clears the adapter and reloads page 1
 * after 500 ms, and load-more raises pageNumber and fetches the next page after the same delay,
 * each first checking connectivity and pausing load-more when offline. A page-1 response stores
 * the paging totals and starts currentList, and later pages add to both currentList and the
 * adapter, which item clicks depend on because they index currentList by position.
 */
package com.torlelio.yydj.ui.courses;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.CoureSearchInfo;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.viewholders.CourseViewHolder;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程查询界面
 */
public class CourseSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {
    private EasyRecyclerView recyclerView;
    private ImageView backButton;
    private ImageView rightButton;
    private ImageView secondaryButton;
    private TextView titleView;

    private EasyAdapter adapter;

    /**
     * Created during construction on the UI thread, so the delayed refresh and load-more runnables
     * run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * rowCount, totalPages and currentPage are copied from the first body element of a page-1
     * response; totalPages stays 0 until then, which loadPage and onLoadMore treat as unknown.
     */
    private int rowCount;
    private int totalPages;
    private int currentPage;

    private LinearLayout searchLayout;
    private LoadingDialog loadingDialog;
    private NetworkUtil networkChecker;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * beans is never filled by loadPage, which writes to currentList; item clicks index into
     * currentList.
     */
    private List<CoureSearchInfo.ObjsBean> beans;
    /**
     * Set true by onRefresh and onLoadMore and not reset in this class; while true, loadPage skips
     * showing the loading dialog.
     */
    private boolean refreshing;

    private int pendingCount;

    private View headerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_search);
        initViews();
        initData();
        // Runs after initData because it registers the item listener on the adapter created in
        // initRecycler; with no adapter, neither listener is set.
        setListeners();
    }

    private void initViews() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.id_grid_course);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("课程查询");
        searchLayout = (LinearLayout) findViewById(R.id.id_ll_course_search);

    }

    private void initData() {

        networkChecker = NetworkUtil.getInstance();
        loadingDialog = LoadingDialog.getLoading(CourseSearchActivity.this);
        beans = new ArrayList<>();
        initRecycler();

    }

    /**
     * 初始化RecylcerView
     */

    private void initRecycler() {

        // Two columns laid out top to bottom, with items of uneven height.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter =new EasyAdapter(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                View view = View.inflate(CourseSearchActivity.this, R.layout.course_recycle_item, null);
                return new CourseViewHolder(view, CourseSearchActivity.this);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // A single header built from course_head; onBindView leaves it as inflated.
        adapter.addHeader(new EasyAdapter.HeaderCallback(){

            @Override
            public View onCreateView(ViewGroup parent) {
                return View.inflate(CourseSearchActivity.this, R.layout.course_head, null);
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // Registers this activity as the load-more listener, so the adapter's more footer leads to
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
        // Showing or clicking the no-more footer calls resumeMore, and the error footer below does
        // the same.
        adapter.setNoMore(R.layout.em_view_nomore, new EasyAdapter.NoMoreCallback() {
            @Override
            public void onNoMoreShow() {
                adapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        adapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        // A pull on the recycler view calls onRefresh.
        recyclerView.setRefreshListener(this);

        // The first page is requested here, inside initData, before setListeners runs.
        loadPage();

    }

    /**
     * Starts at 1, rises by one per load-more, and is reset through 0 back to 1 by a refresh.
     */
    private int pageNumber = 1;
    private boolean canLoadMore = true;

    private void loadPage() {

        // Once pageNumber is past the known page count, this branch adds no items without a
        // request; otherwise a network fetch happens, including on the first call since
        // totalPages starts at 0.
        if (totalPages > 0 && this.pageNumber > totalPages) {
            // An empty list is added with no request sent, which hands the adapter no new rows.
            adapter.addAll(new ArrayList<CoureSearchInfo.ObjsBean>());
        } else {
            if (!refreshing)
                loadingDialog.show();
            // The page number goes in the query string; for example, pageNumber 3 requests
            // currentPage=3.
            String path = "https://app.example/json/courseInfoList.htm?currentPage=" + pageNumber;

            LogUtils.debug("课程查询页面url===", path);
            // Page 1 stores the paging totals and starts currentList; later pages only append to
            // it.
            if (pageNumber == 1) {
                HttpUtils.get(CourseSearchActivity.this, path, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String jsonString) {
                        LogUtils.debug("课程查询页面 info==", jsonString);
                        CoureSearchInfo info = JsonUtils.parseJsonToBean(jsonString, CoureSearchInfo.class);
                        if (info != null && info.body != null) {
                            if (info.status != null && info.status.equals("1")) {
                                savePagingInfo(info);

                                // currentList becomes the response's own first-page list, and
                                // later pages are added into that same list.
                                currentList = info.body.get(0).objs;
                                adapter.addAll(currentList);

                                // The search bar is shown only after a page-1 response with status
                                // "1".
                                searchLayout.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.show(CourseSearchActivity.this, info.msg + "");
                            }

                        } else {
                            LogUtils.debug("课程查询页面==", "JSON解析失败");
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception ex, String message) {

                        loadingDialog.dismiss();
                    }
                });
            } else {

                HttpUtils.get(CourseSearchActivity.this, path, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String jsonString) {
                        LogUtils.debug("课程查询页面 info==", jsonString);
                        CoureSearchInfo info = JsonUtils.parseJsonToBean(jsonString, CoureSearchInfo.class);
                        if (info != null && info.body != null) {
                            if (info.status != null && info.status.equals("1")) {
                                // The new page is appended to the accumulated list and handed to
                                // the adapter.
                                currentList.addAll(info.body.get(0).objs);
                                adapter.addAll(info.body.get(0).objs);
                            } else {
                                ToastUtils.show(CourseSearchActivity.this, info.msg + "");
                            }

                        } else {
                            LogUtils.debug("课程查询页面==", "JSON解析失败");
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Exception ex, String message) {

                        loadingDialog.dismiss();
                    }
                });

            }
        }

    }

    /**
     * Null until a page-1 response succeeds; item clicks read from it by position.
     */
    private List<CoureSearchInfo.ObjsBean> currentList;

    /**
     * Appends the first body element's objs to beans and refreshes the adapter if one exists.
     */
    private void addItems(CoureSearchInfo info) {
        beans.addAll(info.body.get(0).objs);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }


    /**
     * Called only for page-1 responses, so the totals from page 1 govern the paging.
     */
    private void savePagingInfo(CoureSearchInfo info) {
        rowCount = info.body.get(0).rows;
        totalPages = info.body.get(0).totalPage;
        currentPage = info.body.get(0).currentPage;
    }

    private void setListeners() {
        if (adapter != null) {
            adapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The click position is used directly as an index into currentList.
                    CoureSearchInfo.ObjsBean bean = currentList.get(position);
                    Intent intent = new Intent(CourseSearchActivity.this, CourseDetailActivity.class);
                    // ciId is turned into a string by concatenation before it goes in the extra.
                    intent.putExtra("ciId", bean.ciId + "");
                    startActivity(intent);
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }


    @Override
    public void onRefresh() {
        // Load-more is paused before the delayed clear, so no next page is requested while the
        // list is being reset.
        adapter.pauseMore();
        refreshing = true;
        // pageNumber stays 0 during the delay; if the device is offline it stays 0, so the next
        // load-more raises it to 1 and loadPage takes the page-1 branch, replacing currentList.
        pageNumber = 0;

        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter is cleared before the connectivity check, so an
                                    // offline refresh leaves the grid empty.
                                    adapter.clear();
                                    if (!networkChecker.isNetworkConnected(CourseSearchActivity.this)) {
                                        adapter.pauseMore();
                                        recyclerView.setRefreshing(false);
                                        ToastUtils.show(App.getAppContext(), "网络不给力");
                                        return;
                                    }
                                    pageNumber = 1;
                                    loadPage();
                                }
                            }
                , 500);

    }

    @Override
    public void onLoadMore() {
        refreshing = true;
        // Stops when the page is past the known total; for example, with totalPages 3, pageNumber
        // 4 returns at once, and before any page-1 success totalPages is 0, so pageNumber 1
        // returns too.
        if (pageNumber > totalPages)
            return;
        handler.postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          if (!networkChecker.isNetworkConnected(CourseSearchActivity.this)) {
                                              adapter.pauseMore();
                                              recyclerView.setRefreshing(false);
                                              ToastUtils.show(App.getAppContext(), "网络不给力");
                                              return;
                                          }
                                          // Raised only after the connectivity check passes, so an
                                          // offline attempt does not skip a page.
                                          pageNumber++;
                                          loadPage();
                                      }
                                  }
                , 500);
    }
}
