/*
 * Shows a paged list of one user's goals loaded from the findPurpose endpoint, and lets goals be
 * added or deleted. onCreate runs initViews, initData and initListeners in that order. initData
 * fires the first loadGoals, whose callback hands page data to showGoals, and both reaching the
 * footer and pulling to refresh call loadGoals again with a changed currentPage. currentPage,
 * totalPage and hasMore are shared by the scroll listener and the request callbacks, and together
 * they gate paging. A long press records the row position and pid for deleteGoal, and both back
 * paths tell the caller about any add or delete through an "isGoal" result.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.GoalInfoV2;
import com.torlelio.yydj.ui.adapter.PurposeListAdapter;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目标列表界面
 */
public class AddGoalActivityV2 extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {

    private Context context;
    /**
     * The user's own id, read from preferences with 0 as the default. It is sent as the query uid
     * unless from is "mavin".
     */
    private long uid;


    /**
     * 控件
     */
    private ImageView backImage;
    private TextView titleText;
    private SwipeRefreshLayout swipeRefresh;
    private ListView goalList;
    private PurposeListAdapter adapter;

    /**
     * Passed as the "tid" extra to every child screen this activity opens.
     */
    private String tid;
    private ImageView loadMoreImage;
    private ImageView endImage;
    /**
     * Id of the user whose goals are listed when from is "mavin"; otherwise it is not used in
     * requests.
     */
    private String userId;
    /**
     * Read from the "bundle" extra. The values "mavin", "member" and "none" choose which buttons
     * show and whose uid is queried.
     */
    private String from;
    private LoadingDialog loading;

    //添加目标和联系营养师控件
    private TextView setGoal1Text;
    private TextView setGoal2Text;
    private LinearLayout goalLayout;


    /**
     * Backing list shared with the adapter. deleteGoal removes entries by row position, so its
     * order must match the ListView rows.
     */
    private List<GoalInfoV2.PurposeBean> purposes;

    /**
     * 1-based page index sent with every request. A value of 1 means the list is replaced; any
     * higher value means the page is appended.
     */
    private int currentPage = 1;
    private int totalPage;
    /**
     * True when no page request is in flight; onScrollStateChanged clears it before each page
     * load.
     */
    private boolean hasMore = true;

    /**
     * Delete permission sent by the server with the latest page. A value of 1 lets a "mavin"
     * viewer delete any goal.
     */
    private int deleteFlag;
    private ImageView shareImage;
    /**
     * Request codes for child screens; onActivityResult acts only on REQUEST_ADD_GOAL.
     */
    private static final int REQUEST_ADD_GOAL = 1;
    private static final int REQUEST_SIGN_NUTRITIONIST = 2;
    private boolean isGoalAdded = false;//是否添加了目标

    private ConfirmDialog2 deleteDialog;

    private int longClickPosition;//长按的目标位置
    private int pid;//要删除的目标的id

    private View footerView;

    /**
     * Together with isGoalAdded, decides whether leaving returns RESULT_OK with "isGoal".
     */
    private boolean goalDeleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goal2);
        context = this;
        // initViews must run before initData because the request callbacks use goalList,
        // swipeRefresh and footerView.
        initViews();
        initData();
        initListeners();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        backImage = (ImageView) findView(R.id.im_fanhui);
        titleText = (TextView) findView(R.id.tv_Overall_title);

        swipeRefresh = (SwipeRefreshLayout) findView(R.id.id_swipe_goal);
        goalList = (ListView) findView(R.id.id_list_goal);
        // Needs goalList to be already found, since the footer is attached to it.
        initFooter();
        titleText.setText("目标");

        SwipeRefreshUtil.setup(swipeRefresh, this, this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {

            from = bundle.getString("from");
        }
        LogUtils.log("from", from);

        //营养师查看时显示添加按钮
        shareImage = (ImageView) findView(R.id.im_share);
        // When from is neither "mavin" nor "member", the button keeps the visibility set in the
        // layout.
        if ("mavin".equals(from)) {

            shareImage.setImageResource(R.drawable.tiajia);
            shareImage.setVisibility(View.VISIBLE);
            shareImage.setOnClickListener(this);

        } else if ("member".equals(from)) {//会员看自己的，不能添加；

            shareImage.setVisibility(View.GONE);
        }
    }

    private void initFooter() {

        // The footer starts hidden and both images start invisible. onScrollStateChanged and
        // showGoals later switch between a spinner while a page loads and an end marker after it
        // arrives.
        footerView = View.inflate(this, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.GONE);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);

        Glide.with(this).load(Integer.valueOf(R.drawable.loading_more)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);

        // On older Android versions addFooterView must come before setAdapter. That holds here
        // because the adapter is first set in showGoals.
        goalList.addFooterView(footerView);
    }

    private void initHeader() {

        // Builds a header with the set-goal and contact-nutritionist buttons. For "member" the
        // first button is centered and the second hidden; for "none" the second is shown. Both
        // buttons are handled in onClick.
        final View headView = View.inflate(this, R.layout.add_goal_head, null);

        setGoal1Text = (TextView) findView(headView, R.id.id_tv_set_goal1);
        setGoal2Text = (TextView) findView(headView, R.id.id_tv_set_goal2);
        goalLayout = (LinearLayout) findView(headView, R.id.id_ll_goal);

        goalList.addHeaderView(headView);

        if ("member".equals(from)) {//会员看自己：需要显示，设置（添加）目标；

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) setGoal1Text.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            setGoal2Text.setVisibility(View.GONE);
            setGoal1Text.setLayoutParams(params);
        } else if ("none".equals(from)) {

            setGoal2Text.setVisibility(View.VISIBLE);
        }

        setGoal1Text.setOnClickListener(this);
        setGoal2Text.setOnClickListener(this);
    }


    /**
     * 初始化数据
     */
    private void initData() {

        uid = SpUtils.getLong("uid", 0, this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            tid = bundle.getString("tid");
            userId = bundle.getString("userId");
            from = bundle.getString("from");
            LogUtils.log("tid==", tid + " ;userId=" + userId + " ;from==" + from);
        }

        // Shown only here, but every request callback dismisses it, so later loads run without it.
        loading = LoadingDialog.getLoading(this);
        loading.show();

        purposes = new ArrayList<>();
        loadGoals();
    }

    //加载目标数据
    private void loadGoals() {

        String url = "https://app.example/json/findPurpose.htm";

        Map<String, Object> map = new HashMap<String, Object>();
        // A nutritionist ("mavin") views another user's goals by userId; every other viewer
        // queries their own stored uid.
        if ("mavin".equals(from)) {

            map.put("uid", userId);
        } else {

            map.put("uid", uid);
        }
        map.put("currentPage", currentPage);

        LogUtils.log("目标列表url", url);
        HttpUtils.request(this, url, map, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {

                // A null parse result clears the list. A status other than "1", or an empty body,
                // keeps the current rows and shows the server message.
                GoalInfoV2 info = JsonUtils.parseJsonToBean(result, GoalInfoV2.class);
                if (info == null) {

                    LogUtils.log("目标列表info", "JSON解析失败");
                    goalList.setAdapter(null);

                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {//成功

                    showGoals(info);

                } else {

                    ToastUtils.show(context, info.msg);
                }

                // Every success branch reaches these lines, so the refresh spinner and the loading
                // dialog always close.
                swipeRefresh.setRefreshing(false);
                loading.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {

                LogUtils.log("目标列表error", "" + e);
                ToastUtils.show(context, msg);
                // A failure on page 1 clears the list, while a failure on a later page keeps the
                // rows already shown. currentPage keeps its incremented value.
                if (currentPage == 1) {
                    goalList.setAdapter(null);
                }
                swipeRefresh.setRefreshing(false);
                footerView.setVisibility(View.GONE);
                // After an error, scroll paging stays off until a successful load sets
                // hasMore again.
                hasMore = false;
                loading.dismiss();
            }
        });
    }

    private void showGoals(final GoalInfoV2 info) {

        // Only the first body element is read, and totalPage and delete are refreshed from it on
        // every page.
        final GoalInfoV2.BodyBean body = info.body.get(0);
        totalPage = body.totalPage;
        deleteFlag = body.delete;

        // Example with totalPage 3: page 1 replaces the list and builds a new adapter; pages 2 and
        // 3 append to the same list and only notify the existing adapter.
        if (currentPage == 1) {

            purposes.clear();

            purposes.addAll(body.purpose);//新的数据追加

            goalList.setAdapter(adapter = new PurposeListAdapter(this, purposes, from));
            hasMore = true;

        } else {

            // If no adapter exists yet, the rows of a later page are dropped.
            if (adapter != null) {

                // runOnUiThread runs the block at once when already on the UI thread; otherwise it
                // posts the block there.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        purposes.addAll(body.purpose);//新的数据追加

                        adapter.notifyDataSetChanged();

                        endImage.setVisibility(View.VISIBLE);
                        loadMoreImage.setVisibility(View.INVISIBLE);

                        hasMore = true;
                    }
                });
            }
        }
    }



    /**
     * 初始化监听器
     */
    private void initListeners() {

        backImage.setOnClickListener(this);
        goalList.setOnScrollListener(this);
        goalList.setOnItemLongClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.im_fanhui:

                // Asks the caller to refresh only if a goal was added or deleted here;
                // onBackPressed applies the same rule.
                if (isGoalAdded || goalDeleted) {

                    Intent intent = new Intent();
                    intent.putExtra("isGoal", true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    finish();
                }

                break;

            case R.id.id_tv_set_goal1:

                // Passes tid as the only extra, whereas im_share also passes from and userId.
                startActivityWithExtras(AddGoalActivity.class, REQUEST_ADD_GOAL, new String[]{"tid"},
                        new String[]{tid});
                break;

            case R.id.id_tv_set_goal2://联系营养师签约

                startActivityWithExtras(SignNutritionistActivity.class, REQUEST_SIGN_NUTRITIONIST,
                        new String[]{"tid"}, new String[]{tid});
                break;

            // showDeleteDialog makes this activity the listener for both dialog buttons.
            case R.id.dialog_cancel:
                if (deleteDialog != null) {

                    deleteDialog.dismiss();
                }
                break;

            case R.id.dialog_ok:

                // pid and longClickPosition were set by the long press that opened the dialog.
                deleteGoal();
                break;

            case R.id.im_share:

                // These extras go directly on the intent, not inside a "bundle" extra.
                Intent intent = new Intent(context, AddGoalActivity.class);
                intent.putExtra("from", "mavin");
                intent.putExtra("userId", userId);
                intent.putExtra("tid", tid);
                startActivityForResult(intent, REQUEST_ADD_GOAL);
                break;
        }
    }

    //删除目标；
    private void deleteGoal() {

        if (deleteDialog != null) {

            deleteDialog.dismiss();
        }

        String url = "https://app.example/json/deletePurpose.htm";

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pid", pid);

        LogUtils.log("删除目标url", url);
        HttpUtils.request(this, url, map, new HttpUtils.HttpCallback() {

            @Override
            public void onSuccess(String result) {

                LogUtils.log("删除目标result", result);
                try {

                    // getString throws JSONException if status or msg is missing. The catch then
                    // logs the error and the list stays unchanged.
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String msg = object.getString("msg");
                    if ("1".equals(status)) {

                        // Removes the entry at the remembered row position. The size check skips
                        // the removal if the list has shrunk since the long press, for example
                        // after a refresh.
                        if (purposes != null && purposes.size() > longClickPosition) {

                            purposes.remove(longClickPosition);
                            adapter.notifyDataSetChanged();

                            goalDeleted = true;
                        }
                    } else {

                        ToastUtils.show(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.log("删除目标error", "" + e);
                }
            }

            @Override
            public void onError(Exception e, String msg) {

                LogUtils.log("删除目标error", "" + e);
                ToastUtils.show(context, msg);
            }
        });
    }

    /**
     * 传递数据跳转
     */
    private void startActivityWithExtras(Class<?> cls, int requestCode, String[] extroName, String[] extroData) {

        // extroData must be at least as long as extroName, because name i receives value i. For
        // example, {"tid"} paired with {tid} adds a single extra.
        Intent intent = new Intent(AddGoalActivityV2.this, cls);
        if (extroName != null) {//判断传递的参数是否为空
            for (int i = 0; i < extroName.length; i++) {
                intent.putExtra(extroName[i], extroData[i]);
            }
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

        // Reloads page 1 after a 500 ms delay, using a Handler bound to the calling thread's
        // looper. hasMore is set back to true only if that load succeeds.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                currentPage = 1;
                loadGoals();
            }
        }, 500);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // getCount includes the footer row, so this condition means the footer is on screen.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {

            // Example with totalPage 3 and currentPage 1: the first bottom hit loads page 2 and
            // the next loads page 3. After that currentPage equals totalPage, and the footer is
            // hidden.
            if (hasMore && currentPage < totalPage) {//如果还有更多数据加载，就加载更多；否则隐藏最后一个item

                // Clearing hasMore before the request blocks a second page load while this one is
                // in flight; it is set back to true when any page arrives, and stays
                // false after a network error until something resets it.
                hasMore = false;
                footerView.setVisibility(View.VISIBLE);
                endImage.setVisibility(View.GONE);
                loadMoreImage.setVisibility(View.VISIBLE);

                currentPage++;
                loadGoals();

            } else {

                footerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Pull-to-refresh is enabled only when the first row's top is at the list's top. The flag
        // is kept in the static Bugly.enable and reused unchanged while the list has no children.
        if (goalList != null && goalList.getChildCount() > 0) {
            // check if the first item of the list is visible  
            boolean firstItemVisible = goalList.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible  
            boolean topOfFirstItemVisible = goalList.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout  
            Bugly.enable = firstItemVisible && topOfFirstItemVisible;
        }
        swipeRefresh.setEnabled(Bugly.enable);
    }

    /**
     * 展示删除目标的提示
     */
    private void showDeleteDialog() {

        // The dialog buttons report their clicks to onClick as dialog_ok and dialog_cancel.
        deleteDialog = new ConfirmDialog2(this, "您确定要删除目标？");
        deleteDialog.show();
        deleteDialog.setCancelable(true);
        deleteDialog.confirmButton.setOnClickListener(this);
        deleteDialog.cancelButton.setOnClickListener(this);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (purposes != null && purposes.size() > 0) {

            // position is used directly as an index into purposes, so rows must start at position
            // 0. The bounds check below rejects the footer, whose position equals purposes.size().
            longClickPosition = position;
            LogUtils.log("长按条目位置", "" + longClickPosition);

            if (longClickPosition >= 0 && longClickPosition < purposes.size()) {

                GoalInfoV2.PurposeBean purposeBean = purposes.get(longClickPosition);
                pid = purposeBean.pid;
                LogUtils.log("能不能删除", purposeBean.sender + " ;pid==" + pid);

                // A "mavin" viewer with delete flag 1 may delete any goal. Otherwise only goals
                // whose sender is 0 can be deleted, and any other goal produces a refusal toast.
                if ("mavin".equals(from) && deleteFlag == 1) {//营养师且有删除权限

                    showDeleteDialog();

                } else if (purposeBean.sender == 0) {//会员长按删除会员自己的目标

                    showDeleteDialog();
                } else {

                    ToastUtils.show(context, "营养师设定的目标，不能删除！");
                }
            }
        }

        // Returning false leaves the long press unconsumed by this listener.
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only REQUEST_ADD_GOAL results are handled, and a result with "isGoal" false overwrites
        // an earlier true.
        if (resultCode == RESULT_OK && data != null) {

            switch (requestCode) {

                case REQUEST_ADD_GOAL://添加目标

                    isGoalAdded = data.getBooleanExtra("isGoal", false);
                    LogUtils.log("添加目标isGoal", "" + isGoalAdded);
                    if (isGoalAdded) {

                        // Resetting to page 1 makes showGoals rebuild the list instead of
                        // appending to it.
                        currentPage = 1;
                        reloadGoals();
                    }
                    break;
            }
        }
    }

    private void reloadGoals() {

        // Uses whatever currentPage the caller set; onActivityResult sets it to 1 first.
        loadGoals();
    }

    @Override
    public void onBackPressed() {

        if (isGoalAdded || goalDeleted) {

            Intent intent = new Intent();
            intent.putExtra("isGoal", true);
            setResult(RESULT_OK, intent);
            finish();
        } else {

            super.onBackPressed();
        }
    }
}
