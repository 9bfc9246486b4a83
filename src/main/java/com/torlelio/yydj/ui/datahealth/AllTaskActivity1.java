/*
 * Shows a paged list of plans for one keeper, fetched as JSON from a task-list endpoint and
 * rendered by TaskListAdapter with a loading footer. The first page replaces the list and builds a
 * new adapter; later pages are appended when the user stops scrolling at the bottom. A
 * pull-to-refresh, or a returning screen that flags an update, resets currentPage to 1 and
 * refetches. Taps from the adapter route by task type to a post, record or write screen, open a
 * plan detail, complete a check-in in place, or pass photo and record values to presenters.
 * currentPage, canLoadMore, totalPage and the shared tasks list tie the scroll listener, the
 * loader and the adapter together.
 */
package com.torlelio.yydj.ui.datahealth;

import com.torlelio.yydj.ui.path.WriteActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.torlelio.yydj.info.BaseTask;
import com.torlelio.yydj.info.TodayPlanListInfo;
import com.torlelio.yydj.ui.adapter.TaskListAdapter;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.ui.datahealth.present.ResultPresenter;
import com.torlelio.yydj.ui.datahealth.present.PhotoPresenter;
import com.torlelio.yydj.ui.path.RecordActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the pull-to-refresh listener and as the adapter's receiver for task-button and child
 * clicks; the adapter listeners are registered in setPlanInfo each time a page arrives.
 */
public class AllTaskActivity1 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TaskListAdapter.OnChildClickListener, TaskListAdapter.OnTaskClickListener {

    /**
     * 1-based page number sent as "currentPage". The scroll listener increments it before
     * fetching; refresh and reload reset it to 1, which makes setPlanInfo replace the list instead
     * of appending.
     */
    private int currentPage = 1;
    /**
     * Stops a second next-page request from being sent while one is pending: cleared when a page
     * request starts, and set back to true when a page is applied.
     */
    private boolean canLoadMore = true;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Set when a pull-to-refresh fires; onError reads it to decide whether to delay the error
     * toast.
     */
    private boolean refreshing;
    private View footerView;
    private ImageView endView, loadMoreView;

    private ListView listView;
    private LoadingDialog progressHelper;
    private TaskListAdapter adapter;
    private long uid;
    private ImageView backButton;
    private TextView titleView;
    /**
     * Page count read from the first page's response only; the scroll listener compares it with
     * currentPage.
     */
    private long totalPage;
    /**
     * Keeper id from the launching bundle, sent instead of uid when the bundle's "from" is
     * "mavin".
     */
    private String userId;
    private NetworkUtil connectionChecker;
    private TodayPlanListInfo taskInfo;
    /**
     * The same list instance is handed to the adapter, so appending here and calling
     * notifyDataSetChanged updates the rows in place.
     */
    private List<TodayPlanListInfo.ObjsBean> tasks;
    private String fromType;
    private String taskId;
    private Handler handler = new Handler();
    /**
     * Scratch list, rebuilt on every "record" child click, that flattens reply options so a child
     * index can be looked up.
     */
    List<BaseTask.TaskOptionBean> taskOptions = new ArrayList<BaseTask.TaskOptionBean>();
    private PhotoPresenter photoPresenter;
    private ResultPresenter recordPresenter;
    private static final int REQUEST_PLAN = 1;  //计划
    private static final int REQUEST_WRITE = 2; //写话
    /**
     * Request codes passed to startActivityForResult; onActivityResult maps each one to the
     * boolean extra that signals an update.
     */
    private static final int REQUEST_POST = 3;
    private static final int REQUEST_RECORD = 4;
    private static final int REQUEST_PLAN_DETAIL = 5; //跳转计划详情

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_plan);
        photoPresenter = new PhotoPresenter(this);
        recordPresenter = new ResultPresenter(this, handler);
        // Views must exist before initData starts the first load, because the load callbacks touch
        // swipeLayout, endView and loadMoreView.
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.id_list_plan);
        backButton = (ImageView) findViewById(R.id.im_fanhui);
        titleView = (TextView) findViewById(R.id.tv_Overall_title);
        titleView.setText("全部计划");
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.id_swipelayout_plan);
        SwipeRefreshUtil.setup(swipeLayout, this, this);
        //设置加载更多的动画
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        // The footer is added as a list row, so ListView.getCount includes it. Bottom detection
        // and the item-click guard both rely on this.
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endView = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreView = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Plays the loading_more drawable in the load-more indicator.
        Glide.with(getApplicationContext())
                .load(Integer.valueOf(R.drawable.loading_more))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadMoreView);
        // Both footer indicators start hidden. The scroll listener shows loadMoreView when a page
        // is requested; onError switches to endView.
        endView.setVisibility(View.INVISIBLE);
        loadMoreView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
    }

    private void initData() {
        // Defaults to 0 when no uid is stored.
        uid = SpUtils.getLong("uid", 0, this);
        // The bundle is optional. Without it, taskId, userId and fromType stay null, and the
        // keeper falls back to uid.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            taskId = bundle.getString("tid");
            userId = bundle.getString("userId");//if from is "mavin" ,show userId not uid
            fromType = bundle.getString("from");//mavin、user
            LogUtils.debug("tid==", "" + taskId + " ;userId=" + userId + " ;from==" + fromType);
        }
        connectionChecker = NetworkUtil.getInstance();
        progressHelper = LoadingDialog.getLoading(this);
        tasks = new ArrayList<TodayPlanListInfo.ObjsBean>();
        // The dialog is dismissed in both the success and the error callback of loadTaskList.
        progressHelper.show();
        loadTaskList();
    }

    /**
     * 全部计划列表
     */
    private void loadTaskList() {
        Map<String, Object> params = new HashMap<String, Object>();
        String url = "https://app.example/json/taskListV3.htm";
        // Comparing from the constant side keeps a null fromType on the uid branch.
        if ("mavin".equals(fromType)) {
            params.put("keeper", userId);
        } else {
            params.put("keeper", uid);
        }
        params.put("currentPage", currentPage);
        LogUtils.debug("全部计划列表url", url);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("全部计划列表info", result);
                // A null result means the JSON could not be parsed. The list is then left
                // unchanged, but the spinners are still stopped below.
                taskInfo = JsonUtils.parseJsonToBean(result, TodayPlanListInfo.class);
                if (taskInfo == null) {
                    LogUtils.debug("全部计划列表", "JSON解析失败");
                } else {
                    // Only status "1" with a body is applied; any other response shows the
                    // server's msg as a toast.
                    if (taskInfo.status.equals("1") && taskInfo.body != null) {
                        setPlanInfo(taskInfo);
                    } else {
                        ToastUtils.show(AllTaskActivity1.this, taskInfo.msg);
                    }
                }
                // Runs on every success path, so both the refresh spinner and the loading dialog
                // stop even when parsing fails.
                swipeLayout.setRefreshing(false);
                progressHelper.dismiss();
            }

            @Override
            public void onError(final Exception e, final String errorMsg) {
                // Reports at once when the network is up or the error did not come from a
                // pull-refresh. Offline during a refresh, the toast and the spinner stop are
                // deferred 2000 ms, so the refresh animation stays visible for about two seconds
                // first.
                if (connectionChecker.isNetworkConnected(AllTaskActivity1.this) || !refreshing) {
                    LogUtils.debug("更多任务列表", e.getMessage());
                    ToastUtils.show(AllTaskActivity1.this, "" + errorMsg);
                    swipeLayout.setRefreshing(false);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            swipeLayout.setRefreshing(false);
                            LogUtils.debug("更多任务列表", e.getMessage());
                            ToastUtils.show(AllTaskActivity1.this, "" + errorMsg);
                        }
                    }, 2000);
                }
                // On any error the footer switches from the loading animation to the end marker.
                endView.setVisibility(View.VISIBLE);
                loadMoreView.setVisibility(View.GONE);
                progressHelper.dismiss();
            }
        });

    }

    /**
     * 获取总页数
     */
    private void setTotalPage(TodayPlanListInfo info) {
        // Precondition: body is non-empty. setPlanInfo checks size > 0 before calling.
        totalPage = info.body.get(0).totalPage;//总页数
    }

    private void setPlanInfo(final TodayPlanListInfo info) {
        // An empty body is ignored, so the current rows and paging state stay as they were.
        if (info.body.size() > 0) {
            LogUtils.debug("setPlanInfo==", "" + info.body.get(0).objs.toString());
            // Page 1 resets the page count and paging flag, replaces the rows and builds a fresh
            // adapter. Any other page appends to the existing adapter's list.
            if (currentPage == 1) {
                setTotalPage(info);
                canLoadMore = true;
                tasks.clear();
                tasks.addAll(info.body.get(0).objs);
                adapter = new TaskListAdapter(AllTaskActivity1.this, tasks, fromType);
                listView.setAdapter(adapter);
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        tasks.addAll(info.body.get(0).objs);
                        adapter.notifyDataSetChanged();
                        // Re-arms the bottom-scroll trigger so the next page can be requested.
                        canLoadMore = true;
                        loadMoreView.setVisibility(View.INVISIBLE);
                    }
                });
            }

            // Re-registering after every page is harmless, because the same activity is set each
            // time.
            if (adapter != null) {
                adapter.setOnTaskClickListener((TaskListAdapter.OnTaskClickListener) this);
                adapter.setOnChildClickListener((TaskListAdapter.OnChildClickListener) this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * "onClick" comes from a task's action button and dispatches on obj.type: 1 opens post, 4
     * opens record, 2 opens write, and 3 completes a check-in only while finish is 0. Other types
     * do nothing. Any other clickType is a row tap and opens the plan detail.
     */
    private void handleItemAction(TodayPlanListInfo.ObjsBean obj, String clickType, ImageView imageView) {
        if ("onClick".equals(clickType)) {
            if (obj.type == 1) {
                //跳转到发布页面
                startActivityForResultWithExtras(PostActivity.class, REQUEST_POST, "from", "plan", "tid", obj.tid + "", "planName", obj.name);
            } else if (obj.type == 4) {
                //跳转到记录页面
                startActivityForResultWithExtras(RecordActivity.class, REQUEST_RECORD, "tid", obj.tid + "", "planName", obj.name);
            } else if (obj.type == 2) {
                //跳转到写话页面
                Intent intent = new Intent(AllTaskActivity1.this, WriteActivity.class);
                // Started with plain startActivity, so no onActivityResult follows and the list is
                // not reloaded after writing.
                intent.putExtra("tid", obj.tid + "");
                intent.putExtra("planName", obj.name + "");
                startActivity(intent);
            } else if (obj.type == 3) {
                //打卡任务，finish==0时提交完成

                if (obj.finish == 0) { //未完成
                    // The image view is passed along so a successful completion can swap the row's
                    // icon.
                    completeTask(imageView, obj);
                }
            }
        } else {
            // tid and type are sent as strings; taskStatus keeps the field's own type.
            Intent intent = new Intent(AllTaskActivity1.this, PlanDetailActivity2.class);
            intent.putExtra("tid", "" + obj.tid);
            intent.putExtra("type", "" + obj.type);
            intent.putExtra("taskStatus", obj.task_status);
            // "from" is normalised to either "mavin" or "user", so a null fromType becomes "user".
            if ("mavin".equals(fromType)) {
                intent.putExtra("from", "mavin");
            } else {
                intent.putExtra("from", "user");
            }
            // The detail screen's result is read through the "plan_detail" extra.
            startActivityForResult(intent, REQUEST_PLAN_DETAIL);
        }
    }

    /**
     * 简单intent跳转
     */
    private void startActivityWithExtra(Class<?> targetActivity, String extraKey, String extraValue) {
        // Launches a screen with one string extra and expects no result.
        Intent intent = new Intent(this, targetActivity);
        intent.putExtra(extraKey, extraValue);
        startActivity(intent);
    }

    /**
     * Extras are read as alternating key and value strings. For example, ("from","plan","tid","7")
     * puts from=plan and tid=7. A trailing key with no value is dropped.
     */
    private void startActivityForResultWithExtras(Class<?> targetActivity, int requestCode, String... extras) {
        Intent intent = new Intent(this, targetActivity);
        // Holds the key from each even index until the following odd index supplies its value.
        String key = "";
        for (int i = 0; i < extras.length; i++) {
            if (i % 2 == 0) { // key
                key = extras[i];
            } else { // value
                intent.putExtra(key, extras[i]);
            }
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 完成任务
     */

    private void completeTask(final ImageView imageView, TodayPlanListInfo.ObjsBean obj) {
        Map<String, Object> params = new HashMap<String, Object>();
        String url = "https://app.example/json/clickTask.htm";
        params.put("tid", obj.tid);
        LogUtils.debug("完成计划url", url);
        HttpUtils.request(this, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.debug("完成计划result", result);
                try {
                    // getString throws when "status" or "msg" is missing. The catch then only
                    // logs, so no toast appears and the icon stays unchanged.
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String msg = json.getString("msg");
                    if ("1".equals(status)) {
                        if (imageView != null) {
                            // The check-in marker is the only feedback on success; obj itself is
                            // not modified here.
                            imageView.setImageResource(R.drawable.daka_selected);
                        }
                    } else {
                        ToastUtils.show(AllTaskActivity1.this, msg);
                    }
                } catch (JSONException e) {
                    LogUtils.debug("完成计划error", e + "");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtils.debug("完成计划result", e + "");
                ToastUtils.show(AllTaskActivity1.this, errorMsg);
            }
        });
    }

    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AllTaskActivity1.this.finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rejects the footer row and stale positions. For example, with 10 tasks the
                // footer sits at position 10, which fails position < 10.
                if (tasks != null && tasks.size() > 0 && position < tasks.size()) {
                    TodayPlanListInfo.ObjsBean obj = tasks.get(position);
                    handleItemAction(obj, "onItemClick", null);
                }

            }
        });
        //设置滚动监听器
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            LogUtils.debug("当前页 ===", currentPage + " ; 总页数===" + totalPage);
                            // For example, with totalPage 3, currentPage 2 fetches page 3; at
                            // currentPage 3 nothing more is requested.
                            if (canLoadMore && totalPage > 1 && currentPage < totalPage) {
                                endView.setVisibility(View.INVISIBLE);
                                loadMoreView.setVisibility(View.VISIBLE);
                                // Incremented before the request so loadTaskList sends the new
                                // page number.
                                currentPage += 1;
                                canLoadMore = false;
                                loadTaskList();
                            }
                        }
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh stays disabled unless the list is scrolled fully to the top, so
                // a downward drag mid-list scrolls instead of refreshing. With no child views it
                // stays disabled.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeLayout.setEnabled(enable);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("onActivityResult planList", tasks.size() + "");
        // Cancelled results, and results without data, never trigger a reload.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                // REQUEST_PLAN and REQUEST_POST both read "isPlan"; each other code reads its own
                // key.
                case REQUEST_PLAN:
                    reloadIfUpdated(data, "isPlan");
                    break;
                case REQUEST_WRITE:
                    reloadIfUpdated(data, "isWrite");
                    break;
                case REQUEST_POST:
                    reloadIfUpdated(data, "isPlan");
                    break;
                case REQUEST_RECORD:
                    reloadIfUpdated(data, "isPlanRecord");
                    break;
                case REQUEST_PLAN_DETAIL:
                    reloadIfUpdated(data, "plan_detail");
                    break;
            }
        }
    }

    private void reloadIfUpdated(Intent data, String intentKey) {
        // A missing extra counts as false, so no reload happens.
        Boolean isUpdate = data.getBooleanExtra(intentKey, false);
        LogUtils.debug("isUpdate", isUpdate + "");
        if (isUpdate) {
            progressHelper.show();
            // Going back to page 1 makes setPlanInfo replace the rows and rebuild the adapter
            // rather than append duplicates.
            currentPage = 1;
            loadTaskList();
        }
    }

    @Override
    public void onRefresh() {
        // Starts the refresh 500 ms after the pull and marks it as a refresh, which changes how
        // onError reports an offline failure.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshing = true;
                currentPage = 1;
                loadTaskList();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("onDestroy", "onDestroy");
    }

    @Override
    public void onClick(View groupView, int position, int childPosition, ImageView imageView, String type) {
        LogUtils.debug("currentPos", position + " ;position=" + childPosition + " ;type==" + type);
        if (tasks != null && tasks.size() > 0 && childPosition < tasks.size()) {
            TodayPlanListInfo.ObjsBean objsBean = tasks.get(childPosition);
            handleItemAction(objsBean, "onClick", imageView);
        }
    }

    @Override
    public void onChildClick(View viewItem, int groupPosition, int childPosition, String type) {
        LogUtils.debug("groupPosition", groupPosition + " ;childPosition=" + childPosition);
        if (tasks != null && tasks.size() > 0 && groupPosition < tasks.size()) {
            TodayPlanListInfo.ObjsBean objsBean = tasks.get(groupPosition);
            if ("photo".equals(type)) {
                if(photoPresenter!=null){
                    // Hands the task id and the tapped photo index to the photo presenter.
                    photoPresenter.showPhotos(objsBean.tid,childPosition);
                }
            } else if ("record".equals(type)) {
                taskOptions.clear();
                // Concatenates the options of the first five replies in order. For example,
                // replies holding 2, 3 and 1 options map indexes 0–1 to reply 0, 2–4 to reply 1
                // and 5 to reply 2. The break at i == 4 ends the loop after the fifth reply.
                for (int i = 0; i < objsBean.reply.size(); i++) {
                    //只取前5条
                    if (i < 5) {
                        BaseTask.ReplyBean reply = objsBean.reply.get(i);
                        taskOptions.addAll(reply.taskOption);
                        if (i == 4) {
                            break;
                        }
                    }
                }
                LogUtils.debug("taskOption size",taskOptions.size()+"");
                // An index beyond the flattened options is ignored.
                if (taskOptions != null && childPosition < taskOptions.size()) {
                    BaseTask.TaskOptionBean taskOption = taskOptions.get(childPosition);
                    LogUtils.debug("点击获取的值", taskOption.val);
                    if (recordPresenter != null) {
                        // Passes the chosen option's value to the result presenter for display.
                        recordPresenter.showValue(taskOption.val);
                    }
                }

            }
        }
    }
}
