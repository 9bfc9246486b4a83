/*
 * Shows one member's health profile: a header with avatar, name and exam code, a horizontal strip
 * of body metrics over a trend chart, this week's tasks, and a paged list of reviews, with
 * pull-to-refresh and scroll paging. createView reads the arguments (from, gid, userId) and builds
 * the views. initData then sends three independent HTTP requests (user data, tasks, reviews), and
 * each callback fills its own adapter. The value "infomation" in from changes several things at
 * once: which header layout is used, which id is sent as the member (userId instead of the stored
 * uid), and whether the write-message row is shown. Point selections in TrendFragment come back
 * through messageHandler, which updates the trend title and the metric values for the chosen date.
 */
package com.torlelio.yydj.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.business.LoginBusiness;
import com.torlelio.yydj.info.ChartInfo;
import com.torlelio.yydj.info.GroupEvent;
import com.torlelio.yydj.info.MetaListInfo;
import com.torlelio.yydj.info.PhotoInfo;
import com.torlelio.yydj.info.PostEvent;
import com.torlelio.yydj.info.ReviewInfo;
import com.torlelio.yydj.info.SimpleInfo;
import com.torlelio.yydj.info.TaskInfo;
import com.torlelio.yydj.info.UserDataInfo;
import com.torlelio.yydj.ui.adapter.ChartDataAdapter;
import com.torlelio.yydj.ui.adapter.ReviewAdapter;
import com.torlelio.yydj.ui.adapter.TaskAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.ui.group.AllGroupActivity;
import com.torlelio.yydj.ui.group.AllTaskActivity;
import com.torlelio.yydj.ui.group.BindDeviceActivity;
import com.torlelio.yydj.ui.group.CommonH5Activity;
import com.torlelio.yydj.ui.group.NotesActivity;
import com.torlelio.yydj.ui.group.NutritionQaskActivity;
import com.torlelio.yydj.ui.group.RecordActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.CommentDialog;
import com.torlelio.yydj.view.CustomSwipeToRefresh;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;
import com.hyphenate.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh. It also passes itself as the
 * click listener for header buttons and rows, and those clicks arrive in the overridden onClick.
 */
public class MemberDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Created once in initViews and committed only in showTrendChart, on the first call, when the
     * trend fragment is added. A FragmentTransaction can be committed only once, so later calls
     * take the refreshEnName branch, which is reached because the fragment is then added.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * When this equals "infomation", userId is used as the member id in requests and intents.
     * onClick also compares it with "member".
     */
    private String from;
    private String userType;
    /**
     * Logged-in user id read from SpUtils. It stays 0 when nothing is stored. initData, loadTasks
     * and onResume read it again.
     */
    private long uid;
    private int gid;
    /**
     * Member id from the arguments. It replaces uid when from is "infomation", and postMessage
     * always sends it as the keeper.
     */
    private String userId;
    private String extraUserId;
    private String metaName;
    /**
     * One flag shared by every review row, so the icon a click sets depends on the previous click
     * on any row.
     */
    private boolean starred;
    private boolean initialFlag = true;
    private boolean refreshing;
    /**
     * 1-based review page. reload, onRefresh, a successful postMessage and onActivityResult reset
     * it to 1. The scroll listener increments it before asking for the next page.
     */
    private int currentPage = 1;
    String enName;
    /**
     * Replaced by reference in showMetaList. Its indices match the parallel lists in metaListInfo
     * and selectedIndex.
     */
    List<UserDataInfo.MetaListBean> metaList = new ArrayList<>();
    /**
     * Four parallel lists with one entry per metric (name, current value, unit, highlighted).
     * isShow holds exactly one true, at the selected metric.
     */
    MetaListInfo metaListInfo;
    TrendFragment trendFragment;
    private NetworkUtil networkHelper;
    private LoadingDialog loadingDialog;

    private View headView;
    private RecyclerView dataRecycler;
    private ListViewForScrollView planList;
    private ListViewForScrollView nutritionList;
    private SwipeRefreshLayout swipeRefresh;
    private ImageView recordIcon;
    private RelativeLayout writeMsgLayout;
    private MyScrollView scrollView;
    private View footerView;
    private ImageView loadMoreIcon;
    private ImageView endFooterIcon;
    ImageView emptyImage;//数据为空的时候
    private View dividerView;

    private ImageView avatarView;
    private TextView nameText;
    private TextView codeText;
    private TextView groupButton;
    private TextView recordButton;
    private LinearLayout healthRecordLayout;
    private TextView notesButton;
    private TextView bindButton;
    private TextView moreTaskText;
    private LinearLayout recordLayout;
    private TextView recordText;
    private TextView timeText;
    private TextView trendTitle;
    private TextView sendTaskView;
    private TextView commentTitle;
    /**
     * pageSize, rows and totalPage come from the first review page. totalPage drives the scroll
     * listener's paging decisions.
     */
    private int pendingCount;
    private int pageSize;
    private int rows;
    private int totalPage;
    /**
     * Index-aligned lists for the photo preview: element i of the URLs, texts and times describes
     * the same photo.
     */
    private ArrayList<String> photoUrls;
    private ArrayList<String> photoContexts;
    private ArrayList<String> photoTimes;
    private ChartDataAdapter metaAdapter;
    private List<ReviewInfo.ObjsBean> reviewList;
    private ReviewAdapter reviewAdapter;
    private TaskAdapter taskAdapter;
    /**
     * Chart responses keyed by the data name passed to loadChart.
     */
    private HashMap<String, ChartInfo> chartCache = new HashMap<>();
    /**
     * Message codes for messageHandler. Only TYPE_THREE (chart point chosen) and TYPE_FOUR (metric
     * title changed) are handled.
     */
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;
    private static final int TYPE_THREE = 3;
    private static final int TYPE_FOUR = 4;
    private int unusedIndex;
    private TextView unusedLabel;
    /**
     * Index into metaList of the highlighted metric. initData resets it to 0 and item clicks in
     * the metric strip set it.
     */
    private int selectedIndex = 0;
    /**
     * new Handler() binds to the Looper of the thread that creates the fragment. Listener
     * callbacks post messages here, so their view updates run on that thread.
     */
    protected Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //选择时间的变化
                case TYPE_THREE:
                    // The bundle carries the point's time label and its value as text, as built in
                    // showTrendChart's listener.
                    Bundle bundle = msg.getData();
                    String time = (String) bundle.get("time");
                    String data = (String) bundle.get("data");
                    if (timeText != null) {
                        timeText.setText(time);
                    }
                    // Requires metaList to hold an entry at selectedIndex. The chart only exists
                    // after showMetaList found a non-empty list.
                    metaList.get(selectedIndex).name = data;
                    LogUtils.log("msg_time", time);
                    LogUtils.log("msg_data", data);
                    // Rewrites every metric's displayed value to the one recorded at this time, or
                    // "-" if none.
                    updateValuesAt(time);
                    break;
                case TYPE_FOUR:  //标题的变化
                    Bundle bundle2 = msg.getData();
                    String name =(String)bundle2.get("name");
                    String enName = (String)bundle2.get("enName");
                    // The chosen metric's name is joined with the trend suffix. The enName in the
                    // bundle is only logged.
                    trendTitle.setText(KeyboardUtils.concat(name,"数据走势"));
                    LogUtils.log("msg_name", name);
                    LogUtils.log("msg_enName", enName);
                    break;
            }
        }
    };

    @Override
    protected View createView() {
        // Inflated with no parent. initViews locates all child views before the fragment returns
        // the root.
        View view = View.inflate(activity, R.layout.fragment_data, null);
        initViews(view);
        return view;
    }


    /**
     * The order matters. The list views must be found before initFooter adds a footer to
     * nutritionList, and the header layout must be inflated before its buttons are looked up.
     */
    private void initViews(View view) {
        fragmentTransaction =activity.getSupportFragmentManager().beginTransaction();
        // Registration is undone in onDestroy. The two onEventMainThread methods receive PostEvent
        // and GroupEvent.
        EventBus.getDefault().register(this);

        emptyImage = (ImageView) view.findViewById(R.id.im_data_null);
        trendTitle = (TextView) view.findViewById(R.id.tv_movements);
        recordText = (TextView) view.findViewById(R.id.id_tv_record);
        timeText = (TextView) view.findViewById(R.id.id_tv_data_time);
        moreTaskText = (TextView) view.findViewById(R.id.id_tv_more_task);
        sendTaskView = (TextView) view.findViewById(R.id.id_tv_send_task);
        commentTitle = (TextView) view.findViewById(R.id.id_tv_comment);
        dataRecycler = (RecyclerView) view.findViewById(R.id.id_data_recycle);
        planList = (ListViewForScrollView) view.findViewById(R.id.id_list_plan);
        nutritionList = (ListViewForScrollView) view.findViewById(R.id.id_list_nutrition);
        swipeRefresh = (CustomSwipeToRefresh) view.findViewById(R.id.id_swipelayout_data);
        LinearLayout headerLayout = (LinearLayout) view.findViewById(R.id.id_ll_head);
        recordIcon = (ImageView) view.findViewById(R.id.id_iv_record);
        writeMsgLayout = (RelativeLayout) view.findViewById(R.id.id_rl_write_msg);
        scrollView = (MyScrollView) view.findViewById(R.id.id_sv_data);
        dividerView = view.findViewById(R.id.id_view);//分割条
        recordLayout = (LinearLayout) view.findViewById(R.id.id_ll_record);
        //添加头部 营养师
        //接收传递过来的标记
        Bundle bundle = getArguments();
        // Without arguments, from and userId become "" and gid becomes 0. A bundle lacking a key
        // yields null for the strings instead.
        from = bundle != null ? bundle.getString("from") : "";
        gid = bundle != null ? bundle.getInt("gid",0) : 0;
        userId = bundle != null ? bundle.getString("userId") : "";
        LogUtils.log("from", from);
        LogUtils.log("mydata gid==", gid+"");
        // The "infomation" branch shows the write-message row, hides the record row and uses the
        // data_head2 header. Other callers get data_head1 with the record row.
        if ("infomation".equals(from)) {//如果是信息过来的
            writeMsgLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
            headView = View.inflate(activity, R.layout.data_head2, null);
            headerLayout.addView(headView);
        } else {
            writeMsgLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            headView = View.inflate(activity, R.layout.data_head1, null);
            headerLayout.addView(headView);
        }
        //初始化头部
        nameText = (TextView) headView.findViewById(R.id.id_tv_mavin_name);
        codeText = (TextView) headView.findViewById(R.id.id_tv_mavin_tjcode);
        avatarView = (ImageView) headView.findViewById(R.id.id_iv_mavin_photo);
        groupButton = (TextView) headView.findViewById(R.id.id_tv_yykw);
        recordButton = (TextView) headView.findViewById(R.id.id_tv_jkda);
        notesButton = (TextView) headView.findViewById(R.id.id_tv_czbj);
        bindButton = (TextView) headView.findViewById(R.id.id_tv_bind);
        healthRecordLayout = (LinearLayout) headView.findViewById(R.id.id_ll_jkda);

        // initFooter needs nutritionList and initRefresh needs swipeRefresh, so both run after the
        // lookups above.
        initFooter();
        initRefresh();
        trendFragment = new TrendFragment();
        // The four lists are created once here. showMetaList clears and refills them in place, so
        // the adapter built on metaListInfo sees every later change.
        metaListInfo = new MetaListInfo();
        metaListInfo.nameList = new ArrayList<>();
        metaListInfo.valueList = new ArrayList<>();
        metaListInfo.unitList = new ArrayList<>();
        metaListInfo.isShow = new ArrayList<>();
    }

    private void initFooter() {//后面的点点点加载更多
        // The review list's footer holds two icons: an animated loading image and an end-of-list
        // image. Both stay invisible until the scroll listener or a load result shows one.
        footerView = View.inflate(activity, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endFooterIcon = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreIcon = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Glide plays the loading_more drawable into the icon. DiskCacheStrategy.SOURCE caches the
        // original data rather than resized versions.
        Glide.with(activity)
                .load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(loadMoreIcon);
        endFooterIcon.setVisibility(View.INVISIBLE);
        loadMoreIcon.setVisibility(View.INVISIBLE);
        // Added before any adapter is set. On older platform versions ListView accepts footers
        // only before setAdapter, and showReviews sets the adapter later.
        nutritionList.addFooterView(footerView);
    }

    private void initRefresh() {//刷新属性设置
        swipeRefresh.setColorSchemeColors(activity.getResources().getColor(R.color.main_color));
        swipeRefresh.setSize(DensityUtil.dip2px(activity, 50));
        swipeRefresh.setProgressBackgroundColorSchemeColor(Color.WHITE);

        // Pull-to-refresh calls onRefresh, which reloads everything through initData after a short
        // delay.
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // getGid returns this same field, so gid keeps the value from the arguments, setGid or a
        // GroupEvent.
        if (gid == 0) {
            gid = getGid();
        }
        selectedIndex = 0;
        LogUtils.log("mydata gid==", gid+"");
        // Stays 0 when no login has stored a uid. Requests then send 0 unless from is
        // "infomation".
        uid = SpUtils.getLong("uid", 0, App.getContext());

        reviewList = new ArrayList<>();
        photoUrls = new ArrayList<>();
        photoContexts = new ArrayList<>();
        photoTimes = new ArrayList<>();
        Bundle bundle = getArguments();
        userType = bundle != null ? bundle.getString("userType") : "";
        LogUtils.log("mydata userType", userType);
        // Experts get a two-line "in-group messaging" label on the same button, and onClick sends
        // them to AllGroupActivity.
        if ("expert".equals(userType)) {
            groupButton.setText("组内\n通信");
        }
        networkHelper = NetworkUtil.getInstance();
        loadingDialog = LoadingDialog.getLoading(activity);
        // The three requests run independently and their responses may arrive in any order. Each
        // callback touches only its own views, but the tasks callback is the one that stops the
        // refresh spinner.
        loadUserData();//用户信息
        loadTasks();
        loadReviews();//营养师点评
    }

    /**
     * Fetches the member record for (uid or userId, gid). A response with status "1" and a body
     * goes to showUserInfo, any other status shows the server message, and a parse failure is only
     * logged.
     */
    private void loadUserData() {
        Map<String, Object> param = new HashMap<>();
        if ("infomation".equals(from)) {
            param.put("uid", userId);
        } else {
            param.put("uid", uid);
        }
        param.put("gid", gid);
        String url = "https://api.healthapp.example/json/healthMember.htm";
        LogUtils.log("第三模块用户接口url",url);
        HttpUtils.request(App.getContext(), url, param, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("第三模块用户接口info", result);
                UserDataInfo userDataInfo = JsonUtils.parseJsonToBean(result, UserDataInfo.class);
                if (userDataInfo == null) {
                    LogUtils.log("第三模块用户接口", "JSON解析失败");
                    return;
                } else {
                    if (userDataInfo.status.equals("1") && userDataInfo.body != null) {
                        showUserInfo(userDataInfo);
                        return;
                    } else {
                        ToastUtils.show(App.getContext(), userDataInfo.msg);
                        return;
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.log("第三模块用户接口info", ex.getMessage());
                ToastUtils.show(App.getContext(), errorMsg);
            }
        });
    }

    private void showUserInfo(UserDataInfo userInfo) {//用户信息展示

        // Only the first element of the body list is used; a null element skips the header and the
        // metrics.
        UserDataInfo.BodyBean body = userInfo.body.get(0);//得到里面的第一个值
        if (body != null) {
            showBodyInfo(body);
            showMetaList(body);
        }
    }


    private void showBodyInfo(UserDataInfo.BodyBean body) {
        // The avatar goes through ImageLoader. The exam code is shown after a fixed "exam number"
        // label.
        ImageLoader.load(avatarView,body.userImg);
        nameText.setText(body.trueName);
        codeText.setText("体检编号：" + body.tjCode);
    }

//点评
    private void loadReviews() {//加载点评
        // Requests review page currentPage for the group, with keeper set to userId or uid. Page 1
        // reads the paging totals and replaces the list. Later pages append and show the end icon.
        // Success re-arms canLoadMore for the scroll listener.
        Map<String, Object> param = new HashMap<>();
        param.put("source", "4");
        param.put("type", "3");
        if ("infomation".equals(from)) {
            param.put("keeper", userId);
        } else {
            param.put("keeper", uid);
        }
        param.put("groupId", gid);
        param.put("currentPage", currentPage);

        String url = "https://api.healthapp.example/json/classPostListV2.htm?source=4&type=3&groupId=7&uid=" + uid;
        LogUtils.log("营养师点评url", url);
        HttpUtils.request(App.getContext(), "https://api.healthapp.example/json/classPostListV2.htm", param, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("营养师点评info", result);
                ReviewInfo reviewInfo = JsonUtils.parseJsonToBean(result, ReviewInfo.class);
                if (reviewInfo == null) {
                    LogUtils.log("营养师点评", "JSON解析失败");
                    return;
                } else {
                    // An empty or failed page shows the server message and leaves canLoadMore
                    // unchanged. A page fetched by scrolling, which cleared the flag, therefore
                    // leaves paging stopped.
                    if (reviewInfo.status.equals("1") && reviewInfo.body != null && reviewInfo.body.size() > 0) {
                        if (currentPage == 1) {
                            showReviewPage(reviewInfo);
                            showReviews(reviewInfo);
                            canLoadMore = true;
                        } else {
                            appendReviews(reviewInfo);
                            endFooterIcon.setVisibility(View.VISIBLE);
                            loadMoreIcon.setVisibility(View.INVISIBLE);
                            canLoadMore = true;
                        }
                    } else {
                        ToastUtils.show(App.getContext(), reviewInfo.msg + "");
                        return;
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.log("营养师点评", ex.getMessage());
                ToastUtils.show(App.getContext(), errorMsg);
                // A failed request shows the end icon and stops paging. Only a later successful
                // load sets canLoadMore to true again.
                endFooterIcon.setVisibility(View.VISIBLE);
                loadMoreIcon.setVisibility(View.INVISIBLE);
                canLoadMore = false;
            }
        });
    }

    /**
     * Paging values come from the first body element. The scroll listener compares currentPage
     * with totalPage to decide between fetching and showing the end icon.
     */
    private void showReviewPage(ReviewInfo reviewInfo) {
        ReviewInfo.BodyBean reviewBodyBean = reviewInfo.body.get(0);//里面的值
        pageSize = reviewBodyBean.pageSize;
        rows = reviewBodyBean.rows;
        totalPage = reviewBodyBean.totalPage;
    }
//分页
    private void appendReviews(ReviewInfo reviewInfo) {
        // Appends onto the list the existing adapter already holds. This needs the adapter created
        // by a page-1 load in showReviews.
        reviewList.addAll(reviewInfo.body.get(0).objs);
        reviewAdapter.notifyDataSetChanged();
    }
//点评的展示
    private void showReviews(ReviewInfo reviewInfo) {
        // An empty first page only hides the title. The previous list and adapter stay as they
        // were.
        if (reviewInfo.body.get(0).objs.size() <= 0) {
            commentTitle.setVisibility(View.GONE);
        } else {
            commentTitle.setVisibility(View.VISIBLE);
            reviewList.clear();
            reviewList.addAll(reviewInfo.body.get(0).objs);
            // A fresh adapter is built on every page-1 load, so star clicks are wired again each
            // time.
            reviewAdapter = new ReviewAdapter(activity, reviewList);
            nutritionList.setAdapter(reviewAdapter);
            reviewAdapter.setOnStarClickListener(new ReviewAdapter.OnStarClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // getChildAt counts child views of the list, so the adapter position is used
                    // directly as a child index.
                    ImageView starView = (ImageView) nutritionList.getChildAt(position)
                            .findViewById(R.id.id_iv_star);
                    // Flips the shared flag and shows the filled or empty star to match. For
                    // example, two clicks on different rows fill the first row's star and empty
                    // the second's.
                    starred = !starred;
                    if (starred) {
                        starView.setImageResource(R.drawable.xingxing);
                    } else {
                        starView.setImageResource(R.drawable.xingxing1);
                    }
                }
            });
        }
    }
//加载任务
    private void loadTasks() {
        // Reads the stored uid again so a login since initData is used for the task query.
        uid = SpUtils.getLong("uid", 0, App.getContext());
        Map<String, Object> param = new HashMap<>();
        if ("infomation".equals(from)) {
            param.put("uid", userId);
        } else {
            param.put("uid", uid);
        }
        String url = "https://api.healthapp.example/json/getTaskNew.htm";
        param.put("gid", gid);
        LogUtils.log("本周任务列表url", url);
        HttpUtils.request(App.getContext(), url, param, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {

                LogUtils.log("本周任务列表info", result);
                // Both the pull-to-refresh spinner and the loading dialog are stopped here before
                // parsing, so they end even when the response cannot be parsed.
                swipeRefresh.setRefreshing(false);
                loadingDialog.dismiss();
                TaskInfo taskInfo = JsonUtils.parseJsonToBean(result, TaskInfo.class);
                if (taskInfo == null) {
                    LogUtils.log("本周任务列表info", "JSON解析失败");
                    return;
                } else {
                    // A missing or empty body is only logged, so the previous task adapter, if
                    // any, stays on screen.
                    if (taskInfo.status.equals("1") && taskInfo.body != null && taskInfo.body.size() > 0) {
                        showTasks(taskInfo);
                        return;
                    } else {
                        LogUtils.log("本周任务列表", taskInfo.msg);
                        return;
                    }
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.log("本周任务列表", ex.getMessage());
                ToastUtils.show(App.getContext(), errorMsg + "");
                swipeRefresh.setRefreshing(false);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Only the first body element's task list is used. The adapter is told "infomation" or "" so
     * it can render the viewer's mode. Both listeners read from the captured taskList by adapter
     * position.
     */
    private void showTasks(TaskInfo taskInfo) {
        final List<TaskInfo.TaskBean> taskList = taskInfo.body.get(0).task;
        if (taskList != null && taskList.size() > 0) {
            if ("infomation".equals(from)) {
                taskAdapter = new TaskAdapter(activity, taskList, "infomation");
                planList.setAdapter(taskAdapter);
            } else {
                taskAdapter = new TaskAdapter(activity, taskList, "");
                planList.setAdapter(taskAdapter);
            }
            taskAdapter.setOnPhotoClickListener(new TaskAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(View view, int photoIndex, int position) {
                    // The tapped photo's index becomes the start item of the preview that opens
                    // once the task's photos arrive.
                    int taskId = taskList.get(position).tid;
                    loadTaskPhotos(taskId, photoIndex);
                }
            });
            taskAdapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    TaskInfo.TaskBean task = taskList.get(position);
                    int taskId = task.tid;
                    openTaskReply(taskId);
                }
            });
        }
    }
// 回复任务 点任务 跳转
    private void openTaskReply(int tid) {
        // Opens PostActivity in task-reply mode, passing the task id as a string.
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra("from", "replyTask_index");
        intent.putExtra("tid", tid + "");
        startActivity(intent);
    }
//任务详细 图片
    private void loadTaskPhotos(int tid, final int tidIndex) {
        // Fetches the replies with photos for one task, then opens the preview at tidIndex. The
        // loading dialog is dismissed on every outcome, including a parse failure.
        Map<String, Object> param = new HashMap<>();
        param.put("tid", tid);
        String url = "https://api.healthapp.example/json/getTaskReply.htm";
        LogUtils.log("任务列表图片详情接口url", url);
        HttpUtils.request(App.getContext(), url, param, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("任务列表图片详情info", result);
                PhotoInfo photoInfo = JsonUtils.parseJsonToBean(result, PhotoInfo.class);
                if (photoInfo == null) {
                    LogUtils.log("任务列表图片详情", "JSON解析失败");
                } else {
                    if (photoInfo.body != null && photoInfo.status.equals("1")) {
                        List<PhotoInfo.BodyBean> photoList = photoInfo.body;
                        showPhotoPicker(photoList, tidIndex);
                    } else {
                        ToastUtils.show(App.getContext(), photoInfo.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.log("任务列表图片详情", ex.getMessage());
                ToastUtils.show(App.getContext(), errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    private void showPhotoPicker(List<PhotoInfo.BodyBean> photoList, int pos) {
        // An empty or null list opens nothing. Otherwise the three lists are refilled so index i
        // gives the image, text and time of photo i, and the preview starts at pos.
        if (photoList != null && photoList.size() > 0) {
            photoUrls.clear();
            photoContexts.clear();//文字
            photoTimes.clear();
            for (int i = 0; i < photoList.size(); i++) {
                photoUrls.add(photoList.get(i).img);
                photoContexts.add(photoList.get(i).context);
                photoTimes.add(photoList.get(i).addTime);

            }
            me.iwf.photopicker.PhotoPreview.builder().setPhotos(photoUrls).setContents(photoContexts).setTimes(photoTimes).setCurrentItem(pos).setShowDeleteButton(false).start(activity);
        }
    }

    private void showMetaList(UserDataInfo.BodyBean body) {
        // Clears the old list object before the field is pointed at the new one. If body.metaList
        // is null, metaList becomes null and the checks below treat it as empty.
        if (metaList != null) {
            metaList.clear();
        }
        metaList = body.metaList;
        LogUtils.log("有多少项数据", "" + (metaList != null ? metaList.size() : 0));
        LogUtils.log("有多少项数据", (metaList != null ? metaList.size() : 0) + "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (metaList != null && metaList.size() > 0) {
            emptyImage.setVisibility(View.GONE);
            dataRecycler.setLayoutManager(linearLayoutManager);

            metaListInfo.isShow.clear();
            metaListInfo.nameList.clear();
            metaListInfo.valueList.clear();
            metaListInfo.unitList.clear();
            // For example, metrics [weight with datalist [{value "60"}], height with no data] give
            // nameList [weight, height], valueList ["60", "-"] and isShow [true, false]. The first
            // datalist entry is the value shown, and the first metric starts selected.
            for (int i = 0; i < metaList.size(); i++) {
                if (i == 0) {
                    metaListInfo.isShow.add(true);
                    enName = metaList.get(0).enName;
                    metaName = metaList.get(0).name;
                } else {
                    metaListInfo.isShow.add(false);
                }
                List<UserDataInfo.DatalistBean> datalist = metaList.get(i).datalist;
                if (datalist != null && datalist.size() > 0) {
                    String unit = metaList.get(i).unit;
                    String value = datalist.get(0).value;
                    metaListInfo.nameList.add(metaList.get(i).name);
                    metaListInfo.valueList.add(value);
                    metaListInfo.unitList.add(unit);
                    LogUtils.log("name", metaList.get(i).name);
                    LogUtils.log("value", value);
                } else {
                    String unit = metaList.get(i).unit;
                    metaListInfo.nameList.add(metaList.get(i).name);
                    metaListInfo.valueList.add("-");
                    metaListInfo.unitList.add(unit);
                    LogUtils.log("name", metaList.get(i).name);
                    LogUtils.log("msg", "DatalistBean没有数据");
                }
            }
            // The adapter works on metaListInfo's lists. Later clear-and-refill calls followed by
            // notifyDataSetChanged redraw the strip without a new adapter.
            metaAdapter = new ChartDataAdapter(App.getContext(), metaListInfo);
            dataRecycler.setAdapter(metaAdapter);
            trendTitle.setText(KeyboardUtils.concat(metaList.get(0).name,"数据走势"));
            // Arguments are given only while the chart fragment is not yet added. Once added,
            // later loads update it through refreshEnName in showTrendChart.
            if (!trendFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putString("enName", enName);
                bundle.putParcelable("BodyBean", body);
                trendFragment.setArguments(bundle);
            }
            showTrendChart(enName);

            metaAdapter.setOnItemClickListener(new ChartDataAdapter.MetaItemClickListener() {
                @Override
                public void onItemClick(ChartDataAdapter.MetaViewHolder holder, int position) {
                    // Stored before the message is sent, so TYPE_THREE messages from the chart
                    // update this metric.
                    selectedIndex = position;
                    if (metaList.size() > 0) {
                        enName = metaList.get(position).enName;
                        metaName = metaListInfo.nameList.get(position);
                        // Exactly one entry ends true, so the adapter highlights only the tapped
                        // metric.
                        for (int i = 0; i < metaList.size(); i++) {
                            if (i == position) {
                                metaListInfo.isShow.set(i, true);
                            } else {
                                metaListInfo.isShow.set(i, false);
                            }
                        }
                        metaAdapter.notifyDataSetChanged();
                        LogUtils.log("enName=",enName);
                        // The title change goes through messageHandler, so it is applied after
                        // this click handler returns. showTrendChart switches the chart
                        // immediately.
                        Message msg = new Message();
                        msg.what = TYPE_FOUR;

                        Bundle bundle = new Bundle();
                        bundle.putString("enName",enName);
                        bundle.putString("name",metaName);
                        msg.setData(bundle);
                        messageHandler.sendMessage(msg);
                        showTrendChart(enName);

                    }
                }
            });
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            LogUtils.log("msg", "metaList没有数据");
        }
        if (metaList != null && metaList.size() == 0) {//如果数据为空
        }
    }

    /**
     * Fetches chart data for one data name, stores it in chartCache under that name, then shows
     * it. A parse failure is only logged and leaves the cache unchanged.
     */
    private void loadChart(final String data) {
        uid = 32778;
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("data", data);
        HttpUtils.request(activity, "https://api.healthapp.example/json/getBodyMetaInfo.htm", param, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String path) {
                LogUtils.log("健康数据" + data, path);
                ChartInfo chartInfo = JsonUtils.parseJsonToBean(path, ChartInfo.class);
                if (chartInfo != null) {
                    chartCache.put(data, chartInfo);
                    showTrendChart(data);
                } else {
                    LogUtils.log("健康数据", "Json解析失败");
                }
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                ToastUtils.show(App.getContext(), errorMsg);
            }
        });
    }


    /**
     * The first call adds the chart into its container using the transaction made in initViews.
     * commitAllowingStateLoss lets the commit go through even after state is saved. Later calls
     * only tell the added fragment the new metric. The listener is set again each time, replacing
     * the earlier one.
     */
    private void showTrendChart(String enName) {
        if (!trendFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_line_view_container, trendFragment);
            LogUtils.log("showFragment", "折线图Fragment没有添加");
            fragmentTransaction.show(trendFragment)
                    .commitAllowingStateLoss();
        } else {
            LogUtils.log("showFragment", "Fragment添加过了");
            trendFragment.refreshEnName(enName);
        }
        trendFragment.setListener(new TrendFragment.OnDataSelectListener() {
            @Override
            public void onDataSelected(String time, Float data) {
                // Values are converted with Float.toString, so a point of 65.5f travels to the
                // handler as "65.5".
                LogUtils.log("showFragment_time", time);
                LogUtils.log("showFragment_data", data.toString());
                Message msg = new Message();
                msg.what = TYPE_THREE;

                Bundle bundle = new Bundle();
                bundle.putString("time",time);
                bundle.putString("data", data.toString());
                msg.setData(bundle);
                messageHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when a different non-zero uid is now stored, for example after logging in as
        // another user. A stored 0 never triggers a reload.
        long currentUid = SpUtils.getLong("uid", 0, App.getContext());
        if (currentUid != 0 && uid != currentUid) {
            uid = currentUid;
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_ll_record://间 数据  Echart
                // Opens the H5 data page for the selected metric only once metrics are loaded.
                // Request code 1 is what onActivityResult checks before reloading.
                if (metaList != null && metaList.size() > 0) {
                    Intent intent = new Intent(activity, CommonH5Activity.class);
                    intent.putExtra("from", "data");
                    intent.putExtra("dataJson",enName);
                    intent.putExtra("title",metaName);
                    if ("infomation".equals(from)) {
                        intent.putExtra("uid",userId);
                    }else {
                        intent.putExtra("uid",uid+"");
                    }
                    startActivityForResult(intent,1);
                }
                break;
            case R.id.id_tv_yykw://营养快问 回复任务
                // Experts open the group list and members open the quick-question screen, both
                // with gid as a string extra.
                if ("expert".equals(userType)) {
                    startActivityWithExtra(AllGroupActivity.class, "gid",gid+"");
                } else {
                    startActivityWithExtra(NutritionQaskActivity.class, "gid",gid+"");
                }
                break;
            case R.id.id_tv_jkda://健康档案
                // The health-record button and the collapsible record row open the same
                // RecordActivity with the same uid and gid extras.
                Intent intent4 = new Intent(activity, RecordActivity.class);
                if ("infomation".equals(from)) {
                    intent4.putExtra("uid",userId);
                }else {
                    intent4.putExtra("uid",uid+"");
                }
                intent4.putExtra("gid",gid+"");
                startActivity(intent4);
                break;
            case R.id.id_tv_czbj://点评笔记
                startActivityWithExtra(NotesActivity.class, "gid",gid+"");
                break;
            case R.id.id_tv_bind://绑定设备
                // Starts the device screen with an extra whose name and value are both "".
                startActivityWithExtra(BindDeviceActivity.class, "", "");
                break;
            case R.id.id_ll_jkda://健康档案 收缩框
                Intent intent3 = new Intent(activity, RecordActivity.class);
                if ("infomation".equals(from)) {
                    intent3.putExtra("uid",userId);
                }else {
                    intent3.putExtra("uid",uid+"");
                }
                intent3.putExtra("gid",gid+"");
                startActivity(intent3);
                break;
            case R.id.id_tv_more_task://更多任务
                // getFrom returns this same field, so an empty from stays empty here.
                if (TextUtils.isEmpty(from)) {
                    from = getFrom();
                }
                LogUtils.log("你从哪里来", from);
                // Checked in this order: "infomation" passes userId along, "member" passes only
                // gid, and otherwise experts get the expert list. A caller matching none opens
                // nothing.
                if ("infomation".equals(from)) {
                    Intent intent5 = new Intent(activity, AllTaskActivity.class);
                    intent5.putExtra("from", "infomation");
                    intent5.putExtra("gid", gid + "");
                    intent5.putExtra("userId", userId+"");
                    startActivity(intent5);
                } else if ("member".equals(from)) {
                    Intent intent6 = new Intent(activity, AllTaskActivity.class);
                    intent6.putExtra("from", "member");
                    intent6.putExtra("gid", gid + "");
                    startActivity(intent6);
                } else if ("expert".equals(userType)) {
                    Intent intent7 = new Intent(activity, AllTaskActivity.class);
                    intent7.putExtra("from", "expert");
                    intent7.putExtra("gid", gid + "");
                    startActivity(intent7);
                }
                break;
            case R.id.id_rl_write_msg://写留言
                showMessageBoard();
                break;
        }
    }

    private void showJoinGroupDialog() {
        // Both buttons only dismiss the dialog.
        final ConfirmDialog2 joinGroupDialog = new ConfirmDialog2(activity, "请先加入一个小组");
        joinGroupDialog.show();
        joinGroupDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroupDialog.dismiss();
            }
        });
        joinGroupDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroupDialog.dismiss();
            }
        });
    }

    private void showMessageBoard() {//填写留言
        // Checks run in order: no network shows a toast, no login opens LoginActivity, and
        // otherwise the comment dialog opens pre-filled with the saved draft.
        if (!NetworkUtil.getInstance().isNetworkConnected(App.getContext())) {
            ToastUtils.show(App.getContext(), "网络不给力");
        } else if (!LoginBusiness.isLogin()) {
            Intent intent = new Intent(App.getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            String text = SpUtils.getString("MessageBoardActivity_text", "", App.getContext());
            CommentDialog.show(activity, "", text, new CommentDialog.CommentDialogListener() {
                @Override
                public void onSelect(int[] selectedColorPosition) {

                }

                @Override
                public void onConfirm(Dialog dialog, EditText content, TextView tv) {
                    String msg = content.getText().toString();
                    // A blank message is refused first. Length is then counted on the untrimmed
                    // text, so "abc  " (five characters) passes and is posted.
                    if (msg.trim().equals("")) {
                        Toast.makeText(App.getContext(), "不能为空", Toast.LENGTH_SHORT).show();
                    } else if (msg.length() < 5) {
                        Toast.makeText(App.getContext(), "最短长度为5", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog closes only after a valid message is handed to postMessage.
                        // Invalid input keeps it open for editing.
                        postMessage(msg);
                        dialog.dismiss();
                    }
                }

                @Override
                public void onTextChanged(EditText edit) {
                    // Each non-empty edit is saved as the draft. Clearing the field does not
                    // overwrite the stored draft, so the last non-empty text returns next time.
                    String string = edit.getText().toString();
                    if (!TextUtils.isEmpty(string)) {
                        LogUtils.log("msg", edit.getText().toString());
                        SpUtils.putString("MessageBoardActivity_text", string, App.getContext());
                    }
                }
            });
        }
    }

    /**
     * Posts the message with the logged-in uid as author and userId as keeper. On success the
     * draft is deleted and the reviews are loaded again from the first page.
     */
    private void postMessage(String msg) {//提交留言
        // The dialog shown here is dismissed in both callbacks. A parse failure is only logged and
        // leaves the draft in place.
        loadingDialog.show();
        Map<String, Object> param = new HashMap<>();
        param.put("uid", uid);
        param.put("keeper", userId);
        param.put("title", "留言");
        param.put("context", msg);
        param.put("source", "4");
        param.put("type", "3");
        param.put("groupId", gid);

        String url = "https://api.healthapp.example/json/writeClassPost.htm";
        HttpUtils.request(App.getContext(), url, param, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("留言结果==", result);
                SimpleInfo info = JsonUtils.parseJsonToBean(result, SimpleInfo.class);
                if (info == null) {
                    LogUtils.log("msg", "留言结果");
                } else {
                    if (info.status.equals("1")) {
                        SpUtils.remove("MessageBoardActivity_text", App.getContext());
                        // Resetting to page 1 makes loadReviews replace the list and re-read the
                        // paging totals, so the new message appears in a fresh first page.
                        currentPage = 1;
                        loadReviews();
                    } else {
                        ToastUtils.showL(App.getContext(), info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                ToastUtils.show(App.getContext(), errorMsg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Started through the fragment, so the host activity launches it. The extra is added even when
     * its name is "".
     */
    private void startActivityWithExtra(Class clazz, String extraName, String value) {
        Intent intent = new Intent(App.getContext(), clazz);
        intent.putExtra(extraName, value);
        startActivity(intent);
    }

    /**
     * Every listener goes to this fragment's onClick, except the scroll listener, which drives
     * review paging.
     */
    @Override
    protected void initListeners() {//点击事件
        super.initListeners();
        groupButton.setOnClickListener(this);//营养快问 回复任务
        recordButton.setOnClickListener(this);//健康档案
        notesButton.setOnClickListener(this);//点评笔记
        bindButton.setOnClickListener(this);//绑定设备

        avatarView.setOnClickListener(this);
        moreTaskText.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        sendTaskView.setOnClickListener(this);

        // Checked for null because a header layout may lack this view.
        if (healthRecordLayout != null) {//健康档案
            healthRecordLayout.setOnClickListener(this);
        }
        if (writeMsgLayout != null) {//写留言
            writeMsgLayout.setOnClickListener(this);
        }
        //滚动监听
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // canLoadMore is cleared before the fetch so further scroll events do not send
                // duplicate requests. For example, with totalPage 3, pages 2 and 3 are fetched one
                // at a time; at currentPage 3 the second branch shows the end icon instead.
                if (scrollView.loading && canLoadMore && totalPage > 1
                        && currentPage < totalPage) {
                    canLoadMore = false;
                    footerView.setVisibility(View.VISIBLE);
                    endFooterIcon.setVisibility(View.GONE);
                    loadMoreIcon.setVisibility(View.VISIBLE);
                    currentPage++;
                    loadReviews();//下一页
                } else if (canLoadMore && totalPage != 1
                        && currentPage == totalPage) {
                    footerView.setVisibility(View.VISIBLE);
                    endFooterIcon.setVisibility(View.VISIBLE);
                    loadMoreIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Starts true. The scroll listener clears it when requesting a page, loadReviews sets it again
     * on success, and an error clears it.
     */
    private boolean canLoadMore = true; //记录是否可以上拉触发刷新加载更多 的事件

    @Override
    public void onRefresh() {//下拉刷新
        // Waits 500 ms on a new main-thread Handler, then resets to page 1 and reruns initData.
        // The tasks callback later stops the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                refreshing = true;

                initData();//这里执行刷新
            }
        }, 500);
    }

    /**
     * 事件的响应
     */
    public void onEventMainThread(PostEvent event) {
        // EventBus delivers onEventMainThread methods on the main thread. A PostEvent with isPost
        // true reloads only the task list.
        LogUtils.log("onEventMainThread event", event.isPost() + "");
        if (event.isPost()) {
            loadTasks();
        }
    }

    /**
     * 获取gid 的事件响应方法
     */
    public void onEventMainThread(GroupEvent event) {
        // Only stores the new gid. Nothing reloads until the next initData, for example from
        // pull-to-refresh or reload.
        gid = event.getGid();
        LogUtils.log("onEventMainThread gid===", gid + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initViews so the bus no longer delivers events to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts again from review page 1 and resends all three requests. onResume calls it when the
     * stored uid changes.
     */
    public void reload() {
        currentPage = 1;
        initData();
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Read by onClick when from is empty; it returns the same field.
     */
    public String getFrom() {
        return from;
    }

    public int getGid() {
        return gid;
    }

    /**
     * For each metric, looks up the datalist entry whose date exactly equals time and shows its
     * value, or "-" if there is none. For example, metric A with entries dated t1 "60" and t2 "61"
     * shows "61" for t2, and a metric without t2 shows "-". Names and units are left as they are.
     */
    private void updateValuesAt(String time) {
        LogUtils.log("要刷新的时间", time);
        if (metaList != null && metaList.size() > 0) {
            // Only valueList is rebuilt, once per metric in metaList order, so it stays aligned
            // with nameList and unitList.
            metaListInfo.valueList.clear();
            for (int i = 0; i < metaList.size(); i++) {
                List<UserDataInfo.DatalistBean> datalist = metaList.get(i).datalist;
                String newValue = "-";
                if (datalist != null && datalist.size() != 0) {
                    for (int j = 0; j < datalist.size(); j++) {
                        UserDataInfo.DatalistBean datalistBean = datalist.get(j);
                        if (datalistBean.date.equals(time)) {
                            newValue = datalistBean.value;
                            LogUtils.log("要加入的数据", datalistBean.value);
                            break;
                        }
                    }
                }
                metaListInfo.valueList.add(newValue);
            }
            metaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the record row's H5 page. Only an OK result with data reloads
        // the screen; the "add" extra is only logged.
        if (requestCode == 1 && activity.RESULT_OK == resultCode && data != null) {
            LogUtils.log("添加的数据", data.getBooleanExtra("add", false)+"");
            currentPage = 1;
            initData();
        }
    }


}
