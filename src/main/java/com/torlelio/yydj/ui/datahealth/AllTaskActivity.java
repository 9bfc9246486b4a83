/*
 * Shows a paged list of plans fetched from the personTask endpoint, with pull-to-refresh and a
 * scroll listener that asks for the next page. onCreate builds the presenters, then initData shows
 * a loading dialog and calls loadPlanList, whose success hands the response to showPlanList: page
 * 1 rebuilds the adapter, later pages append. Row taps come in through the adapter callbacks and
 * go to handleItemAction, which completes a plan in place or opens a screen by the row's fenlei
 * and type. When one of those screens returns a true update flag, refreshCurrentItem re-fetches
 * only the page holding the tapped row. Paging state (currentPage, canLoadMore, totalPage,
 * pageSize) and currentItemPosition are shared across these callbacks, and refreshCurrentItem
 * depends on pageSize set by an earlier successful showPlanList.
 */
package com.torlelio.yydj.ui.datahealth;

import com.torlelio.yydj.ui.path.WriteActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlelio.yydj.loadmore.LoadMoreWrapperAdapter;

import com.torlelio.yydj.presenter.TaskActionHelper;

import com.torlelio.yydj.callback.PlanStatusCallback;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.BaseTask;
import com.torlelio.yydj.info.TodayPlanListInfo;
import com.torlelio.yydj.ui.adapter.PlanListAdapter;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.ui.datahealth.present.PhotoPresenter;
import com.torlelio.yydj.ui.datahealth.present.ResultPresenter;
import com.torlelio.yydj.ui.path.RecordActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.ViewUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import com.torlelio.yydj.itemtouch.ItemTouchCallback;
import com.torlelio.yydj.itemtouch.ItemStateChangeListener;

import com.torlelio.yydj.viewholder.PlanViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部计划列表
 */

public class AllTaskActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PlanStatusCallback, PlanListAdapter.OnItemOperationListener, PlanListAdapter.OnChildClickListener, PlanListAdapter.OnItemChildClickListener {

    private ImageView backButton;
    private TextView titleView;
    private ImageView emptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadingDialog loadingDialog;
    private RecyclerView recyclerView;
    /**
     * The one list behind the adapter: every append, removal, swap and replacement changes this
     * list first and then notifies loadMoreAdapter, so list indexes and adapter positions stay the
     * same.
     */
    private List<TodayPlanListInfo.ObjsBean> planList;
    private LinearLayoutManager layoutManager;
    private PlanListAdapter planListAdapter;
    /**
     * One-based page number of the latest request. The scroll listener raises it before fetching,
     * a failed later page lowers it again, and a refresh resets it to 1.
     */
    private int currentPage = 1;
    /**
     * Set to false while a later page is being fetched, so repeated idle scroll events do not ask
     * for the same page twice. It is set back to true when that page arrives or fails.
     */
    private boolean canLoadMore = true;
    private NetworkUtil networkHelper;
    /**
     * Set to true once a pull-to-refresh has started. Together with connectivity, it decides
     * whether the error handlers report a failure at once or after a delay.
     */
    private boolean isRefreshing;
    /**
     * Logged-in user id from shared preferences, 0 when none is stored. It is sent as uid unless
     * the screen was opened from "mavin".
     */
    private long userId;
    private String fromSource;
    private LoadMoreWrapperAdapter loadMoreAdapter;
    /**
     * totalPage and pageSize come from the first body entry of each successful list response.
     */
    private long totalPage;
    private PhotoPresenter photoPresenter;
    private ResultPresenter valuePresenter;
    /**
     * Handler given to ResultPresenter. The delayed error reports below create their own Handler
     * instead.
     */
    private Handler handler = new Handler();
    private String taskId;
    private TodayPlanListInfo planListInfo;
    /**
     * Scratch list that onChildClick rebuilds on every "record" tap. It holds at most five
     * options.
     */
    List<BaseTask.TaskOptionBean> taskOptions = new ArrayList<>();
    private String targetUserId;
    /**
     * List position of the row last tapped. refreshCurrentItem turns it back into a page number
     * and an index within that page.
     */
    private int currentItemPosition;
    private int pageSize;
    /**
     * Request codes passed to startActivityForResult. onActivityResult maps each one to the
     * boolean extra that says whether the row changed.
     */
    private static final int REQUEST_PLAN_START = 0x1;
    private static final int REQUEST_WRITE = 0x2;
    private static final int REQUEST_POST = 0x3;
    private static final int REQUEST_RECORD = 0x4;
    private static final int REQUEST_PLAN_DETAIL = 0x5;
    private TaskActionHelper taskActionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_plan);
        // The presenters keep this activity as their context. TaskActionHelper gets the activity
        // twice, once as context and once as the PlanStatusCallback whose method
        // onPlanStatusChanged is defined below.
        photoPresenter = new PhotoPresenter(AllTaskActivity.this);
        valuePresenter = new ResultPresenter(AllTaskActivity.this, handler);
        taskActionHelper = new TaskActionHelper(this, this);
        // Views must be looked up before initData, because its request callbacks touch
        // swipeRefreshLayout and recyclerView. setListeners also runs after initViews, since it
        // needs backButton and recyclerView.
        initViews();
        initData();
        setListeners();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.id_recycle_plan);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        emptyView = (ImageView) findView(R.id.id_iv_common_null);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("全部计划");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout_plan);
        SwipeRefreshUtil.setup(swipeRefreshLayout, this, this);
    }

    private void initData() {
        // Falls back to 0 when no "uid" has been saved.
        userId = SpUtils.getLong("uid", 0, this);
        Intent intent = getIntent();
        // tid and userId are read only from the nested "bundle" extra. When that extra is missing,
        // both stay null.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            taskId = bundle.getString("tid");
            targetUserId = bundle.getString("userId");
            fromSource = bundle.getString("from");
            LogUtils.log("tid==", taskId + " ;userId=" + targetUserId + " ;from==" + fromSource);
        }
        // "from" is read again from the top-level extras, so this value replaces whatever the
        // bundle gave.
        fromSource = intent.getStringExtra("from");
        networkHelper = NetworkUtil.getInstance();
        loadingDialog = LoadingDialog.getLoading(this);
        planList = new ArrayList<>();
        // The dialog opens before the first request, and both request callbacks close it.
        loadingDialog.show();
        loadPlanList();
    }

    /**
     * 获取计划列表
     */
    private void loadPlanList() {
        Map<String, Object> params = new HashMap<>();
        // Opened from "mavin", the list shows the plans of targetUserId taken from the bundle;
        // otherwise it shows the logged-in user's plans.
        if ("mavin".equals(fromSource)) {
            params.put("uid", targetUserId);
        } else {
            params.put("uid", userId);
        }
        // type is always 3 here. currentPage chooses which page the server returns.
        params.put("type", 3);
        params.put("currentPage", currentPage);
        LogUtils.log("全部计划列表url", "https://api.example/json/personTask.htm");
        HttpUtils.request(this, "https://api.example/json/personTask.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("全部计划列表info", result);
                planListInfo = JsonUtils.parseJsonToBean(result, TodayPlanListInfo.class);
                // A null bean means the response could not be parsed. Only status "1" with a
                // non-empty body reaches showPlanList; any other reply shows the empty view and
                // the server's msg.
                if (planListInfo == null) {
                    ViewUtils.toggleEmptyView(View.VISIBLE, emptyView, recyclerView);
                    LogUtils.log("全部计划列表", "JSON解析失败");
                } else if (planListInfo.status.equals("1") && planListInfo.body != null && planListInfo.body.size() > 0) {
                    showPlanList(planListInfo);
                } else {
                    ViewUtils.toggleEmptyView(View.VISIBLE, emptyView, recyclerView);
                    ToastUtils.show(AllTaskActivity.this, planListInfo.msg);
                }
                // Every success outcome stops the refresh spinner and closes the loading dialog.
                swipeRefreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, final String errorMessage) {
                // With a connection, or before any pull-to-refresh, the error is reported at once.
                // Offline during a refresh, the spinner stays up for 2000 ms before the toast, so
                // a pull with no network still shows a short spin.
                if (networkHelper.isNetworkConnected(AllTaskActivity.this) || !isRefreshing) {
                    LogUtils.log("更多任务列表", e.getMessage());
                    ToastUtils.show(AllTaskActivity.this, "" + errorMessage);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            LogUtils.log("更多任务列表", e.getMessage());
                            ToastUtils.show(AllTaskActivity.this, "" + errorMessage);
                        }
                    }, 2000);
                }
                // A failure on a later page steps the page back and allows paging again, keeping
                // the loaded list. Other failures show the empty view over the list.
                if (currentPage > 1) {
                    currentPage--;
                    canLoadMore = true;
                } else {
                    ViewUtils.toggleEmptyView(View.VISIBLE, emptyView, recyclerView);
                }
                loadingDialog.dismiss();
            }
        });
    }

    private void showPlanList(TodayPlanListInfo planListInfo) {
        // Only the first body entry is read. For example, totalPage 3 and pageSize 10 allow two
        // more page requests from the scroll listener.
        totalPage = planListInfo.body.get(0).totalPage;
        pageSize = planListInfo.body.get(0).pageSize;
        // Page 1 comes from the first load or from a refresh. The list is cleared and a fresh
        // adapter, wrapper and layout manager are installed, which drops any pages appended
        // before. Later pages only append and notify the wrapper that already exists.
        if (currentPage == 1) {
            planList.clear();// 清空，避免重复
            planList.addAll(planListInfo.body.get(0).objs);
            planListAdapter = new PlanListAdapter(AllTaskActivity.this, planList, "allPlan");
            loadMoreAdapter = new LoadMoreWrapperAdapter(AllTaskActivity.this, planListAdapter);
            loadMoreAdapter.setLoadingView(R.layout.default_loading);
            layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(loadMoreAdapter);
        } else {
            planList.addAll(planListInfo.body.get(0).objs);
            loadMoreAdapter.notifyDataSetChanged();
            // Paging reopens only after the new rows are in the list, so the scroll listener
            // cannot ask for a further page too early.
            canLoadMore = true;
        }
        // A single page shows the "complete" footer at once. A multi-page list keeps the loading
        // footer until the scroll listener sees currentPage equal totalPage.
        if (totalPage == 1) {
            loadMoreAdapter.showLoadComplete();
        } else {
            loadMoreAdapter.showLoadingMore();
        }
        // planList is never null here, so the size check alone decides between the empty view and
        // the list.
        if (planList != null && planList.size() > 0) {
            ViewUtils.toggleEmptyView(View.GONE, emptyView, recyclerView);
        } else {
            ViewUtils.toggleEmptyView(View.VISIBLE, emptyView, recyclerView);
        }
        // Listeners are attached again on every call, because page 1 may have replaced
        // planListAdapter with a new instance.
        planListAdapter.setOnChildClickListener(this);
        planListAdapter.setOnItemChildClickListener(this);
        planListAdapter.setOnItemOperationListener(this);
    }

    /**
     * 处理item点击
     *
     * @param objsBean item数据
     * @param clickPos item点击类型
     * @param holder   viewHolder
     * @param position 第几个item
     */
    private void handleItemAction(final TodayPlanListInfo.ObjsBean objsBean, String clickPos, final PlanViewHolder holder, int position) {
        // "onClick" comes from the onClick callback; any other value comes from onItemClick. On
        // the "onClick" path, fenlei 2 opens the article by aid. Other rows go by type: 1 opens
        // the post screen and 4 the record screen, both for a result; 2 opens the write screen
        // without a result code; 3 completes the plan in place if it is not finished. Any other
        // type does nothing.
        if ("onClick".equals(clickPos)) {
            if (objsBean.fenlei == 2) {
                openActivity(InformationDetailActivity.class, new String[]{"artcleId", "" + objsBean.aid});
            } else {
                if (objsBean.type == 1) {
                    startActivityWithExtras(PostActivity.class, REQUEST_POST, "from", "plan", "tid", "" + objsBean.tid, "planName", objsBean.name);
                } else if (objsBean.type == 4) {
                    startActivityWithExtras(RecordActivity.class, REQUEST_RECORD, "tid", "" + objsBean.tid, "planName", objsBean.name);
                } else if (objsBean.type == 2) {
                    openActivity(WriteActivity.class, new String[]{"tid", "" + objsBean.tid, "planName", "" + objsBean.name});
                } else if (objsBean.type == 3 && objsBean.finish == 0) {// 计划需要点击完成
                    finishPlan(holder, objsBean);
                }
            }
        } else {
            // On the whole-item path, fenlei 1 opens plan detail for a result. It passes tid and
            // type as strings, task_status, and "mavin" or "user" as the source. fenlei 2 opens
            // the same article screen, and other fenlei values do nothing.
            if (objsBean.fenlei == 1) {// 计划详情
                Intent intent = new Intent(this, PlanDetailActivity2.class);
                intent.putExtra("tid", "" + objsBean.tid);
                intent.putExtra("type", "" + objsBean.type);
                intent.putExtra("taskStatus", objsBean.task_status);
                if ("mavin".equals(fromSource)) {
                    intent.putExtra("from", "mavin");
                } else {
                    intent.putExtra("from", "user");
                }
                startActivityForResult(intent, REQUEST_PLAN_DETAIL);
            } else if (objsBean.fenlei == 2) {
                openActivity(InformationDetailActivity.class, new String[]{"artcleId", "" + objsBean.aid});
            }
        }
    }

    /**
     * extras are read as key, value pairs: even indexes are keys and odd indexes are values. For
     * example ("tid", "7", "planName", "Run") puts tid=7 and planName=Run. With an odd count, the
     * last key is dropped. The request code later picks the update flag in onActivityResult.
     */
    private void startActivityWithExtras(Class target, int requestCode, String... extras) {
        Intent intent = new Intent(AllTaskActivity.this, target);
        String key = "";
        for (int i = 0; i < extras.length; i++) {
            if (i % 2 == 0) {
                key = extras[i];
            } else {
                intent.putExtra(key, extras[i]);
            }
        }
        startActivityForResult(intent, requestCode);
    }

    private void finishPlan(final PlanViewHolder holder, final TodayPlanListInfo.ObjsBean objsBean) {
        Map<String, Object> params = new HashMap<>();
        // Only the plan's tid is posted to the clickTask endpoint. On success the row leaves the
        // list rather than being updated, because the list shows plans still to be done.
        params.put("tid", objsBean.tid);
        LogUtils.log("完成计划url", "https://api.example/json/clickTask.htm");
        HttpUtils.request(AllTaskActivity.this, "https://api.example/json/clickTask.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("完成计划result", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getString throws if status or msg is missing. The catch below then only
                    // logs, so the row stays and no toast appears.
                    String status = object.getString("status");
                    String msg = object.getString("msg");
                    // The position is looked up from the plan itself when the response arrives,
                    // not when the click happened. This way the removal follows rows that moved or
                    // were deleted in the meantime.
                    if ("1".equals(status) && holder != null) {
                        int pos = planList.indexOf(objsBean);
                        // indexOf gives -1 once the plan is no longer in planList, for example
                        // after a refresh; then nothing is removed.
                        if (pos >= 0) {
                            planList.remove(pos);
                            loadMoreAdapter.notifyItemRemoved(pos);
                        }
                    } else {
                        ToastUtils.show(AllTaskActivity.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.log("完成计划error", e + "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, String errorMessage) {
                LogUtils.log("完成计划result", e + "");
                ToastUtils.show(AllTaskActivity.this, errorMessage);
            }
        });
    }

    private void setListeners() {
        // The on-screen back button always returns RESULT_OK with allTask=true. The system back
        // key does this only when the source is "member".
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("allTask", true);
                setResult(RESULT_OK, intent);

                finish();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (layoutManager != null) {
                            // Despite its name, this is the number of attached child views, not a
                            // position. Adding the first visible position gives the index just
                            // past the last visible row. For example, first visible 12 and 8
                            // children against 20 items means the bottom is reached.
                            int lastVisiblePosition = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            LogUtils.log("page=" + currentPage + " ;totalPage=" + totalPage);
                            // canLoadMore is cleared and the page raised before the request goes
                            // out. The failure handler can then step the page back, and further
                            // idle events are blocked until a response arrives.
                            if (canLoadMore && currentPage < totalPage && (lastVisiblePosition + firstVisibleItemPosition) >= totalItemCount) {
                                canLoadMore = false;
                                currentPage++;
                                loadPlanList();
                                loadMoreAdapter.showLoadingMore();
                            } else if (loadMoreAdapter != null && currentPage == totalPage) {
                                loadMoreAdapter.showLoadComplete();
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.log("onActivityResult planList", planList.size() + "");
        // A screen that was cancelled, or that returned no intent, leaves the list as it is.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Each request code checks its own boolean extra. REQUEST_POST and REQUEST_PLAN_START both
        // check "isPlan".
        switch (requestCode) {
            case REQUEST_PLAN_START:
                handleUpdateFlag(data, "isPlan");
                break;
            case REQUEST_POST:
                handleUpdateFlag(data, "isPlan");
                break;
            case REQUEST_RECORD:
                handleUpdateFlag(data, "isPlanRecord");
                break;
            case REQUEST_PLAN_DETAIL:
                handleUpdateFlag(data, "plan_detail");
                break;
            case REQUEST_WRITE:
                handleUpdateFlag(data, "isWrite");
                break;
        }
    }

    private void handleUpdateFlag(Intent data, String updateflag) {
        // getBooleanExtra returns false when the extra is missing, so a result without the flag
        // refreshes nothing.
        Boolean isUpdate = data.getBooleanExtra(updateflag, false);
        LogUtils.log("isUpdate", isUpdate + "");
        if (isUpdate) {
            // The dialog shown here is closed by refreshCurrentItem's callbacks.
            loadingDialog.show();
            refreshCurrentItem();
        }
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay, the reset to page 1 makes showPlanList clear the list and rebuild
        // the adapter. This replaces all pages loaded so far with a fresh first page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefreshing = true;
                currentPage = 1;
                loadPlanList();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.log("onDestroy", "onDestroy");
    }

    /********************************************************* callback **********************************************************/

    @Override
    public void onChildClick(View view, int grougPos, int position, String type) {
        LogUtils.log("groupPosition", grougPos + " ;childPosition=" + position);
        // grougPos is the plan's index in planList. Out-of-range or empty cases return before any
        // lookup.
        if (planList == null || planList.size() <= 0 || grougPos >= planList.size()) {
            return;
        }
        TodayPlanListInfo.ObjsBean objsBean = planList.get(grougPos);
        // A "photo" tap passes the plan's tid and the tapped photo index to PhotoPresenter.
        if ("photo".equals(type)) {
            if (photoPresenter != null) photoPresenter.showPhotos(objsBean.tid, position);
        } else if ("record".equals(type)) {
            // 截取5个
            taskOptions.clear();
            // The labelled loop collects task options across replies in reply order and stops at
            // five. For example, replies holding 3 and 4 options give all 3 from the first and 2
            // from the second, so position 4 is the second reply's second option.
            first:
            for (int i = 0; i < objsBean.reply.size(); i++) {
                BaseTask.ReplyBean replyBean = objsBean.reply.get(i);
                // Null replies are skipped, and break first leaves both loops once five options
                // are collected.
                if (replyBean != null) {
                    for (int j = 0; j < replyBean.taskOption.size(); j++) {
                        if (taskOptions.size() >= 5) {
                            break first;
                        }
                        taskOptions.add(replyBean.taskOption.get(j));
                    }
                }
            }
            LogUtils.log("taskOption size", taskOptions.size() + "");
            // A position beyond the collected options is ignored, so the sixth option and later
            // ones never reach ResultPresenter.
            if (taskOptions != null && position < taskOptions.size()) {
                BaseTask.TaskOptionBean taskOptionBean = taskOptions.get(position);
                LogUtils.log("点击获取的值", taskOptionBean.val);
                if (valuePresenter != null) valuePresenter.showValue(taskOptionBean.val);
            }
        }
    }

    @Override
    public void onClick(View view, int grougPos, int position, String type, PlanViewHolder holder) {
        LogUtils.log("currentPos", grougPos + " ;position=" + position + " ;type==" + type);
        // This path indexes planList with position, not grougPos. The tapped position is saved so
        // a later refresh can find the row again.
        if (planList != null && position < planList.size()) {
            TodayPlanListInfo.ObjsBean objsBean = planList.get(position);
            if (objsBean != null) {
                currentItemPosition = position;
                LogUtils.log("点击第几个Item", "" + currentItemPosition);
                handleItemAction(objsBean, "onClick", holder, position);
            }
        }
    }

    @Override
    public void onItemButtonClick(final View view, PlanViewHolder holder, final String type) {
        // The holder's current adapter position is used, so rows that moved or were removed since
        // binding still map to the right plan.
        int position = holder.getAdapterPosition();
        LogUtils.log("position", position + " ;type==" + type + "==");
        if (planList != null && position < planList.size()) {
            TodayPlanListInfo.ObjsBean objsBean = planList.get(position);
            // 获取是否执行过次计划的标记,避免重复点击
            boolean isExec = executedPlans.contains(objsBean);
            // "exec" runs only when carry is 0 and the plan is not yet in executedPlans. Because
            // onPlanStatusChanged adds the plan on success, a second tap after success sends
            // nothing. "delete" asks the server to delete it. Other types are ignored.
            LogUtils.log("是否执行过了", "" + isExec);
            // 激活计划
            if ("exec".equals(type) && objsBean.carry == 0 && !isExec) {
                // 需要点击执行
                taskActionHelper.executeTask(objsBean.tid, 1, type, view, position);
            } else if (!"noexec".equals(type) && "delete".equals(type)) {
                // 需要点击删除
                taskActionHelper.deleteTask(objsBean.tid, type, position);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A row with a null bean still goes to handleItemAction. The null holder is never used
        // there, because only the "onClick" path calls finishPlan.
        if (planList != null && position < planList.size()) {
            TodayPlanListInfo.ObjsBean objsBean = planList.get(position);
            if (objsBean != null) {
                currentItemPosition = position;
            }
            LogUtils.log("点击第几个Item", "" + currentItemPosition);
            handleItemAction(objsBean, "onItemClick", null, position);
        }
    }

    @Override
    public void onPlanStatusChanged(String result, String type, View view, int position) {
        try {
            LogUtils.log("setPlanStatusInfo==", position + "");
            // getString throws if status or msg is missing. The catch then drops the reply with no
            // visible change.
            JSONObject object = new JSONObject(result);
            String status = object.getString("status");
            String msg = object.getString("msg");
            if ("1".equals(status)) {
                // After a successful execute, the plan is added to executedPlans and the button is
                // greyed. The position was captured at tap time, so a list that changed meanwhile
                // may point at another row.
                if ("exec".equals(type) && view != null && view instanceof Button) {
                    if (position < planList.size()) {
                        executedPlans.add(planList.get(position));
                    }
                    Button compoundButton = (Button) view;
                    compoundButton.setTextColor(ContextCompat.getColor(this, R.color.char_color888888));
                    compoundButton.setBackgroundResource(R.drawable.plan_btn_shape1);
                } else if ("delete".equals(type)) {
                    // A successful delete removes the row at the position given with the request,
                    // and only if that position is still inside the list.
                    if (position < planList.size()) {
                        planList.remove(position);
                        loadMoreAdapter.notifyItemRemoved(position);
                    }
                }
            } else {
                ToastUtils.show(AllTaskActivity.this, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 滚到第几个Item
     *
     * @param position
     */
    private void scrollToItem(int position) {
        // There are three cases. A target at or above the first visible row, or below the last
        // one, uses scrollToPosition, which only brings it into view. A target already on screen
        // is scrolled by its top offset so it sits at the top. For example, first visible 5 and
        // target 7 give child 2; with a top of 300 px the list scrolls 300 px up.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        if (position <= firstPosition) {
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(position);
        } else if (position <= lastPosition) {
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(position - firstPosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.scrollToPosition(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Only a "member" source returns RESULT_OK with allTask=true. Any other source uses the
        // default back, which finishes with RESULT_CANCELED unless a result was set earlier.
        if ("member".equals(fromSource)) {
            Intent intent = new Intent();
            intent.putExtra("allTask", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 刷新当前item
     */
    private void refreshCurrentItem() {
        // Maps the saved list position to a server page and an index within it, assuming every
        // page holds pageSize rows in server order. For example, pageSize 10 and position 23 give
        // page 3, index 3.
        int page = (currentItemPosition / pageSize) + 1;
        final int index = currentItemPosition % pageSize;
        LogUtils.log("刷新", "第" + page + "页的第" + index + "条");
        Map<String, Object> params = new HashMap<>();
        if ("mavin".equals(fromSource)) {
            params.put("uid", targetUserId);
        } else {
            params.put("uid", userId);
        }
        params.put("type", 3);
        // Only the page holding the row is fetched. currentPage is not changed, so scroll paging
        // carries on where it was.
        params.put("currentPage", page);
        LogUtils.log("全部计划列表url", "https://api.example/json/personTask.htm");
        HttpUtils.request(this, "https://api.example/json/personTask.htm", params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("全部计划列表info", result);
                TodayPlanListInfo planListInfo = JsonUtils.parseJsonToBean(result, TodayPlanListInfo.class);
                if (planListInfo == null) {
                    LogUtils.log("全部计划列表", "JSON解析失败");
                } else if (planListInfo.status.equals("1") && planListInfo.body != null && planListInfo.body.size() > 0) {
                    LogUtils.log("planList.size()", planList.size() + "");
                    LogUtils.log("cItem", currentItemPosition + "");
                    // This guard skips the update when currentItemPosition is past the loaded list
                    // or the refreshed page came back shorter than index.
                    if (planList.size() <= currentItemPosition || planListInfo.body.get(0).objs.size() <= index) {
                        return;
                    }
                    final TodayPlanListInfo.ObjsBean objsBean = planListInfo.body.get(0).objs.get(index);
                    // Only the stored row is replaced. The whole wrapper is then notified, which
                    // also rebinds the footer.
                    planList.set(currentItemPosition, objsBean);
                    loadMoreAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(AllTaskActivity.this, planListInfo.msg);
                }
                swipeRefreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, final String errorMessage) {
                // Errors are reported the same way as in loadPlanList. The page is not stepped
                // back and the empty view is not shown, because the list was not changed.
                if (networkHelper.isNetworkConnected(AllTaskActivity.this) || !isRefreshing) {
                    LogUtils.log("更多任务列表", e.getMessage());
                    ToastUtils.show(AllTaskActivity.this, "" + errorMessage);
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            LogUtils.log("更多任务列表", e.getMessage());
                            ToastUtils.show(AllTaskActivity.this, "" + errorMessage);
                        }
                    }, 2000);
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 记录执行过的计划
     */
    private List<TodayPlanListInfo.ObjsBean> executedPlans = new ArrayList<>();
    /**
     * 拖拽监听
     */
    private ItemTouchCallback itemTouchListener = new ItemTouchCallback() {

        /**
         * Swaps the item at oldPosition with the one at newPosition.
         */
        @Override
        public boolean onItemMove(int oldPosition, int newPosition) {
            // The positions index planList directly. Swapping here keeps the data order the same
            // as the order shown while a row is dragged, and returning true accepts the move.
            Collections.swap(planList, oldPosition, newPosition);
            loadMoreAdapter.notifyItemMoved(oldPosition, newPosition);
            return true;
        }

        @Override
        public void onItemSwiped(int position) {
        }
    };

    /**
     * Drag state 2 highlights the dragged row, and state 0 sets it back to white when released.
     * Swipe state 1 changes nothing.
     */
    private ItemStateChangeListener itemStateListener = new ItemStateChangeListener() {
        @Override
        public void onStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == 2) {// ACTION_STATE_DRAG=2 手指拖住时改变背景色
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(AllTaskActivity.this, R.color.char_color16));
            } else if (actionState == 1) {// ACTION_STATE_SWIPE=1

            } else if (actionState == 0) {// 恢复背景色
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(AllTaskActivity.this, R.color.white));
            }
        }
    };

    /**
     * 菜单创建器
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The menu item is 60 dp wide, converted to pixels for the screen by
            // DensityUtils.dp2px.
            int width = DensityUtils.dp2px(AllTaskActivity.this, 60.0F);
            SwipeMenuItem deleteItem = new SwipeMenuItem(AllTaskActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(Color.WHITE);
            // The right menu holds only this item, so its menu position is 0. The click listener
            // below relies on that.
            rightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * 菜单点击监听。
     */
    private com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener swipeMenuItemClickListener = new com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge menuBridge) {
            // adapterPosition indexes planList directly, just like the other removal paths in this
            // class.
            int adapterPosition = menuBridge.getAdapterPosition(), menuPosition = menuBridge.getPosition();
            // The open swipe menu is closed before the row is removed. The first menu item (删除) is the
            // only case that deletes the row, locally and without a server call.
            menuBridge.closeMenu();
            if (menuPosition == 0) {
                planList.remove(adapterPosition);
                loadMoreAdapter.notifyItemRemoved(adapterPosition);
            }
        }
    };

}
