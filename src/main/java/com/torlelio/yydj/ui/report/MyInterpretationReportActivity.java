/*
 * Shows the signed-in user's paged list of interpretation reports and keeps each row current.
 * onCreate builds the views and adapter, then schedules onRefresh, which resets to page 1 and
 * calls loadData; scrolling to the end calls onLoadMore, which moves to the next page and calls
 * loadData again. loadData fetches one page over HTTP and either replaces the list (page 1) or
 * appends to it. reportList holds the same items in the same order as the adapter, so row
 * positions carried by EventBus events index it directly. Those events can patch a row in place,
 * reload just that row's page through refreshItem, or start a full refresh.
 */
package com.torlelio.yydj.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.App;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.info.EventReportList;
import com.torlelio.yydj.info.FirstEvent;
import com.torlelio.yydj.info.MyInterpretationReportList;
import com.torlelio.yydj.utils.AudioPlayer;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import de.greenrobot.event.EventBus;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;
import com.torlelio.yydj.holder.InterpretationReportHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 功能：我的解读报告
 */
public class MyInterpretationReportActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {
    /**
     * Page number sent with the next request; it starts at 1 and is stepped back whenever a page
     * turns out empty or fails to load.
     */
    private long currentPage = 1;
    /**
     * Page count reported by the server; 0 until the first successful response, and loadData
     * treats 0 as not yet known.
     */
    private long totalPage;
    private ImageView backButton;
    public EasyAdapter adapter;
    private EasyRecyclerView recyclerView;
    private long userId = 0;
    private NetworkUtil networkUtil;
    private TextView overallTitle;
    private Handler handler = new Handler();
    private ImageView shareButton;
    public com.torlelio.yydj.utils.LoadingDialog loadingDialog;
    /**
     * Same items as the adapter, in the same order; refresh events and onPause look up rows by
     * position here.
     */
    public List<MyInterpretationReportList.ObjsBean> reportList = new ArrayList<>();
    /**
     * True until the first successful response, so the blocking dialog appears only on the initial
     * load; after a failure it stays true and the next load shows the dialog again.
     */
    private boolean isFirstLoad = true;
    private View lineEdd;
    private View titleLayout;
    private View line1;
    TextView titleView;
    /**
     * Only the most recently created row holder is kept; the payment event is forwarded to this
     * one holder.
     */
    InterpretationReportHolder reportHolder;
    /**
     * Rows per page from the last successful response; refreshItem uses it to turn a list position
     * into a page and an offset.
     */
    private long pageSize;
    public String userRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_interpretation_report);
        initViews();
        bindListeners();
    }

    private void initViews() {
        lineEdd = findView(R.id.line_edd);
        titleLayout = findView(R.id.ll_title);
        line1 = findView(R.id.line_1);
        // Registration is paired with the unregister call in onDestroy; the onEventMainThread
        // methods receive events only while registered.
        EventBus.getDefault().register(this);
        // Read before the first load because loadData and refreshItem choose the query parameter
        // from this role.
        userRole = SpUtils.getString("user_role", "", App.getContext());


        backButton = (ImageView) findView(R.id.im_fanhui);
        overallTitle = (TextView) findView(R.id.tv_Overall_title);
        overallTitle.setText("解读报告");
        shareButton = (ImageView) findView(R.id.im_share);
        shareButton.setImageResource(R.drawable.peport_tianjia2x);
        // The button stays hidden, so its click listener only runs if the button is made visible
        // elsewhere.
        shareButton.setVisibility(View.GONE);
        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        titleView = (TextView) findView(R.id.tv_title);
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(this);
        }
        networkUtil = NetworkUtil.getInstance();
        userId = LoginBusiness.getUid();
        recyclerView = (EasyRecyclerView) findView(R.id.recyclerview);
        currentPage = 1;
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        adapter = new EasyAdapter(this) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                // Each new holder replaces the previous one in reportHolder.
                reportHolder = new InterpretationReportHolder(parent, MyInterpretationReportActivity.this);
                return reportHolder;
            }
        };
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.em_view_more, this);
        // Showing or tapping the no-more footer calls resumeMore, so a later scroll can ask for
        // more pages again.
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

        // The error footer does the same, which lets a failed load-more be retried by scrolling.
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
        // The first load is scheduled only after the adapter and its listeners are in place.
        onRefresh();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report screen in list mode.
                Intent intent = new Intent(MyInterpretationReportActivity.this, ReadingReportActivity.class);
                intent.putExtra("isList", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Runs after a 500 ms delay; with no network it pauses load-more, stops the spinner and
        // shows a toast instead of loading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkUtil.isNetworkConnected(MyInterpretationReportActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    // Restarting at page 1 makes loadData clear both lists before adding the new
                    // rows.
                    currentPage = 1;
                    loadData();
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkUtil.isNetworkConnected(MyInterpretationReportActivity.this)) {
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(App.getContext(), "网络不给力");
                } else {
                    LogUtils.log("page", "page+1");
                    // The page is advanced before loading; loadData or its error callback steps it
                    // back if that page has no rows or fails.
                    currentPage++;
                    loadData();
                }
            }
        }, 500);
    }

    public void loadData() {
        if (isFirstLoad) {
            loadingDialog.show();
        }
        String url = null;
        LogUtils.log("取用户类型", userRole);
        // The "mavin" role sends the id as auser, every other role sends it as uid; the page
        // number is appended in both cases.
        if (userRole.equals("mavin")) {
            url = "https://reports.example/json/libSheetList.htm" + "?auser=" + userId + "&currentPage=" + currentPage;
        } else {
            url = "https://reports.example/json/libSheetList.htm" + "?uid=" + userId + "&currentPage=" + currentPage;
        }
        LogUtils.log("我的报告全部", url);
        LogUtils.log("totalPage", "" + totalPage);
        LogUtils.log("page", "" + currentPage);
        // Example: with totalPage 3, a request for page 4 steps currentPage back to 3 and gives
        // the adapter a null collection instead of calling the server. When totalPage is 0 (not
        // yet known), the request is always sent.
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            LogUtils.log("没有数据了", "" + currentPage);
            adapter.addAll((Collection) null);
        } else {
            HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String arg0) {
                    LogUtils.log("我的报告全部", arg0);
                    MyInterpretationReportList myInterpretationReportList = JsonUtils.parseJsonToBean(arg0, MyInterpretationReportList.class);
                    // Only the first element of body is read; a null parse result or null objs
                    // leaves the list unchanged.
                    if (myInterpretationReportList != null && myInterpretationReportList.body.get(0).objs != null) {
                        totalPage = myInterpretationReportList.body.get(0).totalPage;
                        pageSize = myInterpretationReportList.body.get(0).pageSize;
                        // Page 1 replaces both lists and sets the header count from rows; later
                        // pages append, and an empty later page gives the adapter a null
                        // collection instead of items.
                        if (currentPage == 1) {
                            reportList.clear();
                            adapter.clear();
                            reportList.addAll(myInterpretationReportList.body.get(0).objs);
                            adapter.addAll(myInterpretationReportList.body.get(0).objs);
                            titleView.setText(KeyboardUtils.concat("我的解读报告", "(", String.valueOf(myInterpretationReportList.body.get(0).rows), ")"));
                        } else {
                            if (myInterpretationReportList.body.get(0).objs.size() == 0) {
                                adapter.addAll((Collection) null);
                            } else {
                                reportList.addAll(myInterpretationReportList.body.get(0).objs);
                                adapter.addAll(myInterpretationReportList.body.get(0).objs);
                            }
                        }
                    } else {
                        LogUtils.log("Json解析失败", "我的报告全部");
                    }
                    // These steps run after any successful response, even one that failed to
                    // parse, so the header views appear once a response has arrived.
                    loadingDialog.dismiss();
                    isFirstLoad = false;
                    lineEdd.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.VISIBLE);
                    line1.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception arg0, String msg) {
                    LogUtils.log("mssg", arg0.getMessage());
                    ToastUtils.show(App.getContext(), msg);
                    recyclerView.setRefreshing(false);
                    loadingDialog.dismiss();
                    // Undoes the increment from onLoadMore so the same page is requested again;
                    // page 1 never drops below 1.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                }
            });
        }
    }

    public void onEventMainThread(FirstEvent event) {
        loadingDialog.dismiss();
        // The holder's payment handler runs only when the message equals the fixed payment text
        // and a holder has been created; the dialog is dismissed in every case.
        if (!TextUtils.isEmpty(event.getMsg()) && "支付成功".equals(event.getMsg()) && reportHolder != null) {
            reportHolder.onPaySuccess();
        }
    }

    public void onEventMainThread(EventReportList event) {
        if (!TextUtils.isEmpty(event.getMsg()) && "Refresh".equals(event.getMsg())) {
            LogUtils.log("刷新哪一项", "" + event.getPosition());
            LogUtils.log("刷新的状态", "" + event.getStatus());
            // A status of -1, a position of -1 or a position past the end of the list cannot be
            // patched, so the whole list is reloaded.
            if (event.getStatus() == -1 || event.getPosition() == -1 || event.getPosition() >= reportList.size()) {
                onRefresh();
            } else {
                switch (event.getStatus()) {
                    // Status 21 copies the event content into bh, status 30 copies the videos, and
                    // status 20 refetches the row from the server; any other status changes
                    // nothing.
                    case 21:
                        reportList.get(event.getPosition()).bh = event.getContent();
                        reportList.get(event.getPosition()).status = event.getStatus();
                        adapter.notifyDataSetChanged();
                        break;
                    case 30:
                        reportList.get(event.getPosition()).videos = event.getVideos();
                        reportList.get(event.getPosition()).status = event.getStatus();
                        adapter.notifyDataSetChanged();
                        break;
                    case 20:
                        refreshItem(event.getPosition());
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AudioPlayer.stop();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.stop();
        // Playback is stopped, and the row named by the holder's shared playingPosition is marked
        // not playing when that index is in range, so the row stops showing as playing.
        if (reportList != null && InterpretationReportHolder.playingPosition != -1 && InterpretationReportHolder.playingPosition < reportList.size()) {
            reportList.get(InterpretationReportHolder.playingPosition).isPlay = false;
            adapter.notifyDataSetChanged();
        }
    }

    // 重新加载该条目所在的页，并用新数据替换该条目
    private void refreshItem(final int position) {
        // Example: with pageSize 10, position 23 gives page 3 and offset 3 within that page.
        int page = position / (int) pageSize + 1;
        final int myPosition = position % (int) pageSize;
        LogUtils.log("刷新", "第" + page + "页的第" + myPosition + "条");
        String url = null;
        LogUtils.log("取用户类型", userRole);
        if (userRole.equals("mavin")) {
            url = "https://reports.example/json/libSheetList.htm" + "?auser=" + userId + "&currentPage=" + page;
        } else {
            url = "https://reports.example/json/libSheetList.htm" + "?uid=" + userId + "&currentPage=" + page;
        }
        LogUtils.log("我的报告全部", url);
        HttpUtils.get(this, url, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String arg0) {
                LogUtils.log("我的报告全部", arg0);
                MyInterpretationReportList myInterpretationReportList = JsonUtils.parseJsonToBean(arg0, MyInterpretationReportList.class);
                if (myInterpretationReportList != null && myInterpretationReportList.body.get(0).objs != null) {
                    MyInterpretationReportList.ObjsBean report = myInterpretationReportList.body.get(0).objs.get(myPosition);
                    // Only reportList gets the new item before the adapter is notified; a failed
                    // request just logs the error.
                    reportList.set(position, report);
                    adapter.notifyDataSetChanged();
                } else {
                    LogUtils.log("Json解析失败", "我的报告全部");
                }
            }

            @Override
            public void onError(Exception arg0, String msg) {
                LogUtils.log("mssg", arg0.getMessage());
            }
        });
    }
}
