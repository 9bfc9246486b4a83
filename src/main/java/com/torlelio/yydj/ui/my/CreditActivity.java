/*
 * Shows the user's points screen: a header with an arc showing rank and the point total, and a
 * paged list of point records below it. onRefresh, which also runs at start-up, resets pageNo to 1
 * and loads both the rank and the first page. onLoadMore increments pageNo and loads the next page
 * of records. Both calls wait 500 ms on the shared handler and check the network first. The shared
 * pageNo and totalPages fields decide whether a request is sent or the list is told there is no
 * more data.
 */
package com.torlelio.yydj.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.holder.PointRecordHolder;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.PointRecordInfo;
import com.torlelio.yydj.info.PointsRankInfo;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ColorArcProgressBar;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;
import com.torlelio.yydj.decoration.SpaceItemDecoration;

import java.util.Collection;

public class CreditActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EasyAdapter.OnLoadMoreListener {
    EasyAdapter adapter;
    private EasyRecyclerView recyclerView;
    /**
     * Created with the constructing thread's looper, so the posted loads run on the UI thread.
     */
    private Handler handler = new Handler();
    private ImageView backButton;
    private TextView titleText;
    private String rankUrl = "https://api.example/json/userPoints.htm";
    private String recordUrl = "https://api.example/json/user/points_record.htm";
    private long userId;

    private NetworkUtil networkChecker;
    private PointsRankInfo rankInfo;
    private PointRecordInfo recordInfo;
    //画有弧形颜色渐变的控件
    private ColorArcProgressBar progressBar;
    /**
     * One-based page to request; onLoadMore raises it before loading, and loadRecords lowers it
     * again when it passes the last page.
     */
    int pageNo = 1;
    /**
     * Taken from the server's totalPageCount; a value of 0 disables the end-of-list check in
     * loadRecords.
     */
    int totalPages = 1;
    private TextView pointText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        initViews();
    }

    private void initViews() {
        userId = SpUtils.getLong("uid", 0, App.getContext());
        networkChecker = NetworkUtil.getInstance();
        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        backButton = (ImageView) findView(R.id.im_fanhui);
        backButton.setOnClickListener(this);
        titleText = (TextView) findView(R.id.tv_Overall_title);
        titleText.setText("我的营养币");

        //设置RecyclerView的LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));

        // 20 dp is converted to pixels for the current screen density, e.g. 40 px at density 2.0.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        spaceItemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(spaceItemDecoration);

        recyclerView.setAdapterWithProgress(adapter = new EasyAdapter(App.getContext()) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                return new PointRecordHolder(parent);
            }
        });
        // Registers this activity as the load-more listener, so scrolling to the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.em_view_more, this);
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
        recyclerView.setRefreshListener(this);
        // The header views exist only once onCreateView has run, and showRank writes to the fields
        // that bindHeadViews sets there.
        adapter.addHeader(new EasyAdapter.HeaderCallback() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View headView = View.inflate(CreditActivity.this, R.layout.credit_head, null);
                bindHeadViews(headView);
                return headView;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // The first load uses the same delayed path as pull-to-refresh, so data starts loading 500
        // ms after creation.
        onRefresh();
    }

    private void bindHeadViews(View headView) {
        progressBar = (ColorArcProgressBar) headView.findViewById(R.id.rb_progress);
        pointText = (TextView) headView.findViewById(R.id.tv_id_point);
    }

    private void loadRankInfo() {
        String rankUrlWithParams = "";
        if (userId == 0) {
            // Without a stored uid, the login screen is opened.
            startActivity(new Intent(CreditActivity.this, LoginActivity.class));
        } else {
            rankUrlWithParams = rankUrl + "?uid=" + userId;
        }
        HttpUtils.get(this, rankUrlWithParams, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("积分排名 getResult == ", result);
                rankInfo = JsonUtils.parseJsonToBean(result, PointsRankInfo.class);
                if (rankInfo != null) {
                    showRank();
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {

            }
        });
    }

    private void showRank() {
        // Only the first body entry is used; an empty body list shows nothing.
        if (rankInfo.body == null || rankInfo.body.isEmpty()) {
            return;
        }
        // Rank data is read only from the first body entry.
        PointsRankInfo.BodyEntity rankBodyinfo = rankInfo.body.get(0);
        if (rankBodyinfo != null) {
            int allRank = rankBodyinfo.allRank;
            int rank = rankBodyinfo.rank;
            int userid = rankBodyinfo.userid;
            int points = rankBodyinfo.points;
            // Inverts the rank so that first place fills the arc; with allRank 100, rank 1 gives
            // 100 and rank 100 gives 1.
            final int currentRank = allRank - rank + 1;
            progressBar.setMaxValues(allRank);
            pointText.setText("" +rankBodyinfo.points);
            progressBar.setValues(allRank, currentRank);
            // The current value is applied a second time 200 ms later, on a new main-thread
            // Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setCurrentValues(currentRank);
                }
            }, 200);
        }

    }

    private void loadRecords() {
        // For example, uid 42 and page 3 give "?uid=42&pageNo=3".
        String recordUrlWithParams = recordUrl + "?uid=" + userId + "&pageNo=" + pageNo;
        LogUtils.log("totalPage", "" + totalPages);
        LogUtils.log("page", "" + pageNo);
        // With totalPages 3, a request for page 4 steps pageNo back to 3 and sends no request;
        // instead it adds a null collection to the adapter.
        if (pageNo > totalPages && totalPages != 0) {
            pageNo--;
            LogUtils.log("没有数据了", "" + pageNo);
            adapter.addAll((Collection) null);
        } else {
            LogUtils.log("我的营养币url===", recordUrlWithParams);
            HttpUtils.get(this, recordUrlWithParams, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("我的营养币 info===", result);
                    recordInfo = JsonUtils.parseJsonToBean(result, PointRecordInfo.class);
                    if (recordInfo == null) {
                        LogUtils.log("JSON解析失败");
                    } else if (recordInfo.body != null && recordInfo.body.size() > 0) {
                        // The page count is refreshed from every successful response.
                        totalPages = recordInfo.body.get(0).totalPageCount;
                        // Page 1 replaces the list, as on a refresh; later pages append, and an
                        // empty later page adds null, as on the end-of-list branch.
                        if (pageNo == 1) {
                            adapter.clear();
                            adapter.addAll(recordInfo.body.get(0).records);
                        } else if (recordInfo.body.get(0).records.size() == 0) {
                            adapter.addAll((Collection) null);
                        } else {
                            adapter.addAll(recordInfo.body.get(0).records);
                        }
                    }
                }

                @Override
                public void onError(Exception e, String errorMsg) {
                    // Stops the refresh spinner and pauses load-more, so a failed page does not
                    // leave the list waiting.
                    recyclerView.setRefreshing(false);
                    adapter.pauseMore();
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                finish();
                break;
        }
    }


    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkChecker.isNetworkConnected(App.getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    // pageNo is reset before loading; only a refresh reloads the rank header,
                    // while load-more fetches records alone.
                    pageNo = 1;
                    loadRankInfo();
                    loadRecords();
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // When offline, no request is made and pageNo is not incremented.
                if (!networkChecker.isNetworkConnected(App.getContext())) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    LogUtils.log("page", "page+1");
                    // Incremented before loading; loadRecords undoes this when the page is past
                    // the end.
                    pageNo++;
                    loadRecords();
                }
            }
        }, 500);
    }
}
