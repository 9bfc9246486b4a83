/*
 * Shows a paged list of goals fetched from the server and lets the user pull to refresh, scroll to
 * the end for the next page, long-press a row to delete it, and tap the title-bar image to add a
 * goal in AddGoalActivity. onCreate builds the views, starts the first request in initData, then
 * attaches listeners. loadGoals sends the keeper and currentPage; its reply goes to showGoals,
 * which replaces the list on page 1 and appends on later pages. currentPage, totalPage and
 * canLoadMore together decide when the scroll listener may ask for another page. hasAdded and
 * hasDeleted decide whether leaving returns RESULT_OK with "isGoal" set to true.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.GoalListInfo;
import com.torlelio.yydj.ui.adapter.GoalListAdapter;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoalListActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Request code for AddGoalActivity; onActivityResult reloads the list only when a result comes
     * back with this code.
     */
    private static final int REQUEST_ADD_GOAL = 1;

    private ImageView backButton;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    private TextView titleView;
    private ImageView shareButton;
    private Context context;
    private LoadingDialog loadingDialog;
    private GoalListAdapter adapter;
    /**
     * 1-based page number sent with each request; refresh and a successful add reset it to 1,
     * which makes showGoals rebuild the adapter instead of appending.
     */
    private int currentPage = 1;
    /**
     * The page count of the last reply; the scroll listener asks for the next page while
     * currentPage < totalPage.
     */
    private int totalPage;
    private List<GoalListInfo.PurposeBean> goals;
    private long uid;
    private View footerView;
    private ImageView endView;
    private ImageView loadMoreView;
    /**
     * Cleared as soon as a next-page request starts, so that repeated idle scroll events at the
     * bottom cannot bump currentPage twice; set again when a later page is appended and cleared by
     * any request error.
     */
    private boolean canLoadMore = true;
    private String tid;
    private String userId;
    private String from;
    /**
     * Taken from the "isGoal" extra of the add-goal result; together with hasDeleted it picks the
     * result sent back on leaving.
     */
    private Boolean hasAdded = false;
    private ConfirmDialog2 deleteDialog;
    /**
     * purposeId and selectedPosition are filled by the long press and read later by deleteGoal,
     * after the user confirms in the dialog.
     */
    private int purposeId;
    private int selectedPosition;
    private boolean hasDeleted = false;
    private LinearLayout emptyLayout;
    private ViewStub emptyStub;
    /**
     * The "delete" value of the latest page; when from is "mavin", "1" here allows deleting any
     * row.
     */
    private String deleteFlag;
    private String addStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_list);
        // Kept so that the request callbacks can show toasts.
        context = this;
        initViews();
        initData();
        // Views must exist before initData, because the first request's callbacks touch
        // refreshLayout, emptyLayout and listView.
        initListeners();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findView(R.id.id_swipe_goal);
        SwipeRefreshUtil.setup(refreshLayout, context, this);
        listView = (ListView) findView(R.id.id_list_goal);
        backButton = (ImageView) findView(R.id.im_fanhui);
        titleView = (TextView) findView(R.id.tv_Overall_title);
        titleView.setText("目标列表");
        initFooter();
        uid = SpUtils.getLong("uid", 0, this);
        // tid, userId and from come from a Bundle stored under the "bundle" extra; all three stay
        // null when that extra is absent.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            tid = bundle.getString("tid");
            userId = bundle.getString("userId");
            from = bundle.getString("from");
            LogUtils.log("tid==", tid + " ;userId=" + userId + " ;from==" + from);
        }
        shareButton = (ImageView) findView(R.id.im_share);
        // The title bar's share image is turned into the add button; onClick routes its id to
        // AddGoalActivity.
        shareButton.setImageResource(R.drawable.tiajia);
        shareButton.setVisibility(View.VISIBLE);
        emptyLayout = (LinearLayout) findView(R.id.id_ll_bg);
    }


    /**
     * Takes View visibility constants: VISIBLE shows the empty layout, GONE shows the list. Any
     * other value changes nothing.
     */
    private void setListVisibility(int status) {
        // For example, a failed parse passes View.VISIBLE, so the empty layout replaces the list;
        // showGoals passes View.GONE once there are rows to show.
        if (status == View.VISIBLE) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else if (status == View.GONE) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void initFooter() {
        // The footer holds an end marker and a loading image, both invisible until the scroll
        // listener or a request result shows one; it is added here, before showGoals sets any
        // adapter.
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endView = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreView = (ImageView) footerView.findViewById(R
                .id.home2_load_more);
        Glide.with(this).load(Integer.valueOf(R.drawable
                .loading_more)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadMoreView);
        endView.setVisibility(View.INVISIBLE);
        loadMoreView.setVisibility(View.INVISIBLE);
        listView.addFooterView(footerView);
    }

    private void initData() {
        // The dialog stays up until the first reply, and each callback of loadGoals dismisses it.
        loadingDialog = LoadingDialog.getLoading(this);
        loadingDialog.show();
        // The adapter is built on this same list, so later addAll and remove calls on it are what
        // notifyDataSetChanged shows.
        goals = new ArrayList<>();
        loadGoals();
    }

    /**
     * 加载目标列表数据
     */
    private void loadGoals() {
        long uid = SpUtils.getLong("uid", 0, this);
        Map<String, Object> paramsMap = new HashMap<>();
        // 根据来源选择 keeper
        if ("mavin".equals(from)) {
            paramsMap.put("keeper", userId);
        } else {
            tid = getIntent().getStringExtra("tid");
            if (tid == null || tid.equals("0")) {
                tid = "";
            }
            paramsMap.put("keeper", uid);
        }
        paramsMap.put("currentPage", currentPage);
        LogUtils.log("目标列表url", "https://app.example/json/purposeList.htm");
        HttpUtils.request(GoalListActivity.this, "https://app.example/json/purposeList.htm",
                paramsMap, new
                        HttpUtils.HttpCallback() {
                            @Override
                            public void onSuccess(final String result) {
                                LogUtils.log("目标列表info",
                                        result);
                                GoalListInfo goalListInfo =
                                        JsonUtils.parseJsonToBean(
                                                result, GoalListInfo.class);
                                // Three outcomes: an unparsable reply shows the empty layout;
                                // status "1" with a non-empty body goes to showGoals; anything
                                // else shows the empty layout and the server's msg. In each case
                                // the refresh spinner and the loading dialog are cleared.
                                if (goalListInfo == null) {
                                    LogUtils.log("目标列表info",
                                            "JSON解析失败");
                                    setListVisibility(View.VISIBLE);
                                }
                                else {
                                    if ("1".equals(goalListInfo.status)
                                            && goalListInfo.body != null &&
                                            goalListInfo.body.size() > 0) {
                                        showGoals(goalListInfo);
                                    }
                                    else {
                                        setListVisibility(View.VISIBLE);
                                        ToastUtils.show(context,
                                                goalListInfo.msg);
                                    }
                                }
                                refreshLayout
                                        .setRefreshing(false);
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onError(
                                    Exception e, String
                                    errorMsg) {
                                // On error the footer shows the end marker and canLoadMore is
                                // cleared, which stops scroll-triggered paging.
                                setListVisibility(View.VISIBLE);
                                LogUtils.log("目标列表info",
                                        e +
                                                "");
                                ToastUtils.show(context,
                                        errorMsg);
                                refreshLayout
                                        .setRefreshing(false);
                                endView.setVisibility(View.VISIBLE);
                                loadMoreView.setVisibility(View.INVISIBLE);
                                canLoadMore = false;
                                loadingDialog.dismiss();
                            }
                        }
        );
    }

    /**
     * 显示目标列表
     *
     * @param info
     */
    private void showGoals(GoalListInfo info) {
        // Only the first body element is used; it carries the goal rows, the delete flag,
        // addStatus and totalPage.
        GoalListInfo.BodyBean body = info.body.get(0);
        final List<GoalListInfo.PurposeBean> tempGoals = body.purpose;
        // With a null goal list the flags and totalPage keep their previous values.
        if (tempGoals == null) {
            setListVisibility(View.VISIBLE);
        } else {
            if (tempGoals.size() <= 0) {
                setListVisibility(View.VISIBLE);
            }
            else {
                setListVisibility(View.GONE);
            }
            //删除
            deleteFlag = body.delete;
            // 添加
            addStatus=body.addStatus;
            totalPage = body.totalPage;
            // Page 1 replaces everything; for example, a refresh after three pages were loaded
            // sets currentPage to 1, so the list holds only the first page again. Later pages are
            // appended, the end marker is shown and paging is re-enabled.
            if (currentPage == 1) {
                goals.clear();
                goals.addAll(tempGoals);
                adapter = new GoalListAdapter(this, goals);
                listView.setAdapter(adapter);
            }
            else {
                // A later page can only be appended to an adapter that page 1 already built.
                if (adapter == null) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        goals.addAll(tempGoals);
                        adapter.notifyDataSetChanged();
                        endView.setVisibility(View
                                .VISIBLE);
                        loadMoreView.setVisibility(View
                                .INVISIBLE);
                        canLoadMore = true;
                    }
                });
            }
        }
    }

    private void initListeners() {
        backButton.setOnClickListener(this);
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so this fires when scrolling stops with the footer
                // row in view. For example, with totalPage 3 and currentPage 1 it requests page 2;
                // at page 3 the footer is hidden instead.
                if (scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (canLoadMore && currentPage < totalPage) {
                        canLoadMore = false;
                        footerView.setVisibility(View.VISIBLE);
                        endView.setVisibility(View.GONE);
                        loadMoreView.setVisibility(View.VISIBLE);
                        currentPage++;
                        loadGoals();
                    }
                    else {
                        footerView.setVisibility(View.GONE);
                        endView.setVisibility(View.VISIBLE);
                        loadMoreView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int
                    visibleItemCount, int totalItemCount) {
                // Pull-to-refresh is enabled only when row 0 is first on screen with its top at 0,
                // so pulling down mid-list scrolls rather than refreshes; an empty list with no
                // child views keeps it disabled.
                boolean enability = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() ==
                            0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop()
                            == 0;
                    enability = firstItemVisible &&
                            topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enability);
            }
        });
    }

    @Override
    public void onRefresh() {
        // After a 500 ms delay the list reloads from page 1; the spinner is stopped by loadGoals'
        // callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadGoals();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_fanhui:
                // The back button behaves like onBackPressed: after an add or delete, the caller
                // gets RESULT_OK with "isGoal" set to true.
                if (hasAdded || hasDeleted) {
                    // 回传目标已变更
                    Intent backIntent = new Intent();
                    backIntent.putExtra("isGoal", true);
                    setResult(RESULT_OK, backIntent);
                    finish();
                }
                else {
                    finish();
                }
                break;
            case R.id.im_share:
                // 跳转到添加目标页面
                Intent addGoalIntent = new Intent(this, AddGoalActivity.class);
                // AddGoalActivity receives "from" as "mavin" or "member", together with userId and
                // tid.
                if ("mavin".equals(from)) {
                    addGoalIntent.putExtra("from", "mavin");
                }
                else {
                    addGoalIntent.putExtra("from", "member");
                }
                addGoalIntent.putExtra("userId", userId);
                addGoalIntent.putExtra("tid", tid);
                startActivityForResult(addGoalIntent, REQUEST_ADD_GOAL);
                break;
            // The dialog buttons arrive here because showDeleteDialog sets this activity as their
            // click listener.
            case R.id.dialog_cancel:
                // 取消删除目标
                if (deleteDialog != null) deleteDialog.dismiss();
                break;
            case R.id.dialog_ok:
                // 执行删除目标
                deleteGoal();
                break;
            default:
                break;
        }
    }

    /**
     * 执行删除目标
     */
    private void deleteGoal() {
        if (deleteDialog != null) deleteDialog.dismiss();
        Map<String, Object> paramsMap = new HashMap<>();
        // The pid sent is the one recorded by the last long press.
        paramsMap.put("pid", purposeId);
        LogUtils.log("删除目标url", "https://app.example/json/deletePurpose.htm");
        HttpUtils.request(this, "https://app.example/json/deletePurpose.htm", paramsMap, new HttpUtils
                .HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("删除目标result", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws JSONException when status or msg is missing; the catch only
                    // logs, so the list is left unchanged.
                    String status = json.getString("status");
                    String msg = json.getString("msg");
                    if ("1".equals(status)) {
                        // 更改UI
                        if (goals == null || goals.size() <=
                                selectedPosition)
                            return;
                        goals.remove(selectedPosition);
                        adapter.notifyDataSetChanged();
                        hasDeleted = true;
                    }
                    else {
                        ToastUtils.show(GoalListActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.log("删除目标error", e + "");
                }
            }

            @Override
            public void onError(Exception e, String errorMsg) {
                LogUtils.log("删除目标error", e + "");
                ToastUtils.show(GoalListActivity.this, errorMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the add-goal request with data is read; "isGoal" true reloads
        // from page 1.
        if (requestCode == REQUEST_ADD_GOAL && resultCode == RESULT_OK &&
                data != null) {
            hasAdded = data.getBooleanExtra("isGoal", false);
            LogUtils.log("添加目标返回的isAdd", hasAdded + "");
            if (hasAdded) {
                currentPage = 1;
                loadGoals();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (hasAdded || hasDeleted) {
            Intent backIntent = new Intent();
            backIntent.putExtra("isGoal", true);
            setResult(RESULT_OK, backIntent);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int
            position, long
                                           id) {
        // The list has no header, so position indexes goals directly; the footer's position equals
        // goals.size() and is rejected here.
        if (goals == null ||
                goals.size() <= 0 || position >= goals.size())
            return false;
        selectedPosition = position;
        LogUtils.log("长按条目位置", selectedPosition + "");
        GoalListInfo.PurposeBean purposeBean = goals.get(position);
        purposeId = purposeBean.pid;
        LogUtils.log("能不能删除", purposeBean.sender + " ;pid==" + purposeId);
        // Deleting is offered when from is "mavin" and the page's delete flag is "1", or when the
        // row's sender is "0"; otherwise a toast says it cannot be deleted.
        if ("mavin".equals(from) && "1".equals(deleteFlag)) {
            showDeleteDialog();
        } else if ("0".equals(purposeBean.sender)) {
            showDeleteDialog();
        } else {
            ToastUtils.show(this, "不能删除");
        }
        return false;
    }

    /**
     * 展示删除目标对话框
     */
    private void showDeleteDialog() {
        // A new dialog is made for each long press and kept in deleteDialog so onClick and
        // deleteGoal can dismiss it.
        deleteDialog = new ConfirmDialog2(this, "您确定要删除目标？");
        deleteDialog.show();
        deleteDialog.setCancelable(true);
        deleteDialog.confirmButton.setOnClickListener(this);
        deleteDialog.cancelButton.setOnClickListener(this);
    }

}
