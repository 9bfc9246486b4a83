/*
 * Builds a member health-data screen: a header with photo, name and shortcut buttons, a horizontal
 * list of body metrics tied to a trend chart child fragment, a weekly task list and a paged list
 * of reviews. initData sends three independent HTTP requests (member data, tasks, reviews), and
 * each response fills its own adapter, so they can finish in any order. The metric list, the
 * parallel lists in metaListInfo and selectedIndex are shared by the click listener, the chart
 * callback and the handler, which applies chart and badge updates. The "from" argument set to
 * "infomation" switches to a view-another-member mode with a different head layout and a message
 * box. initData relies on the views found in initViews, so createView must run first.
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
import android.view.MotionEvent;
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
import com.torlelio.yydj.info.EventgetUnreadMessageGid;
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
import com.torlelio.yydj.utils.ConfirmDialog2;
import com.torlelio.yydj.utils.CommentDialog;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.ListViewForScrollView;
import com.torlelio.yydj.view.MyScrollView;
import com.hyphenate.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据 fragment
 */
public class MavinDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Head layout added to the top container; data_head7 is used in "infomation" mode and
     * data_head6 otherwise, and the header views below are looked up inside it.
     */
    private View headView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Parallel lists for the photo preview, rebuilt on each preview, so index j in all three lists
     * describes the same reply.
     */
    private ArrayList<String> photoUrls;
    private ArrayList<String> photoContents;
    private ArrayList<String> photoTimes;
    /**
     * 1-based page of the review list. Page 1 replaces the list and later pages append to it;
     * refresh, reload and a returned record result reset it to 1.
     */
    private int currentPage = 1;//新增的页码

    /**
     * One flag shared by every review item, flipped on each star click whichever item was clicked.
     */
    private boolean starred;
    /**
     * Logged-in user id read from preferences with 0 as the default; onResume compares it with the
     * stored value to detect an account change.
     */
    private long uid;
    /**
     * Set by onRefresh; when a task request fails while offline, this makes the spinner stay
     * visible for two seconds before it is hidden.
     */
    private boolean pullRefreshing;

    private TextView movementsView;
    private TextView recordView;
    private TextView dataTimeView;
    private TextView moreTaskView;
    private TextView sendTaskView;
    private TextView myNameView;
    private TextView tjCodeView;
    private ImageView photoView;
    private TextView yykwView;
    private TextView jkdaView;
    private TextView czbjView;
    private TextView bindView;
    private boolean loaded;
    /**
     * Index into metaList of the highlighted metric, reset to 0 on every member response and moved
     * by item clicks.
     */
    private int selectedIndex = 0;
    private LoadingDialog loadingDialog;
    private String userType;
    private boolean loadedFlag = true;
    private ImageView recordImage;
    private View footerView;
    private ImageView endImage;
    private ImageView loadMoreImage;
    // 分页
    private int rows;
    private int pageSize;
    private int totalPage;
    /**
     * Only found in the data_head6 header, so it stays null in "infomation" mode; setUnreadCount
     * and the chart callback send nothing to the handler while it is null.
     */
    private TextView unreadMsgView;                        // 未读消息数
    /**
     * Four parallel lists indexed by metric position (selected flag, name, value, unit), kept the
     * same length as metaList by showMetaList and read by ChartDataAdapter.
     */
    MetaListInfo metaListInfo;

    /**
     * Message codes for the handler below; the badge count travels in arg1 and the chart and title
     * payloads travel in the message Bundle.
     */
    private static final int MSG_UNREAD_COUNT = 0x02;   //未读消息数
    private static final int MSG_ONE = 0x01;
    private static final int MSG_TIME_DATA = 0x03;//显示时间与对应的值
    private static final int MSG_NAME_INFO = 0x04;//显示数据名与英文名
    ImageView dataNullImage;//无数据的图标
    //感谢评论列表
    private ReviewAdapter commentAdapter;
    /**
     * Backing list for ReviewAdapter; page 1 clears and refills it, and later pages add to it
     * before the adapter is notified.
     */
    private List<ReviewInfo.ObjsBean> commentList;
    /**
     * Value of the "from" argument; "infomation" selects the mode that shows another member's
     * data.
     */
    private String from;
    /**
     * Group id sent with most requests; it comes from the "gid" argument, setGroupId or a
     * GroupEvent.
     */
    private int groupId;
    private int reviewIndex;
    private int itemPosition;
    private ListViewForScrollView nutritionList;
    private RelativeLayout writeMsgLayout;
    private TextView commentView;
    private LinearLayout recordLayout;
    private View dividerView;
    private LinearLayout healthRecordLayout;
    /**
     * "userId" argument: in "infomation" mode it is the member whose data is shown and the keeper
     * of posted messages.
     */
    private String userId;
    private NetworkUtil networkUtil;
    //任务列表
    private TaskAdapter taskAdapter;
    //选中item的英文名称
    private String dataEnName;
    //选中item得中文名称
    private String dataName;
    //走势图
    TrendFragment trendFragment;
    /**
     * A single transaction begun in initViews and committed by showTrendChart the first time the
     * chart is attached; later calls go to the refreshEnName branch once the fragment reports
     * isAdded.
     */
    private FragmentTransaction fragmentTransaction;
    //底部数据表格、任务列表、评论列表
    private ListViewForScrollView planList;
    /**
     * Horizontal list of metrics fed by ChartDataAdapter.
     */
    private RecyclerView dataRecycler;
    /**
     * Lets only one next-page review request run at a time: cleared when a page is requested, set
     * again when an appended page arrives, and left cleared after a failed request.
     */
    private boolean canLoadMore = true;//每次只加载一页分页加载
    private MyScrollView scrollView;//公用scrollView
    // 缓存数据
    private HashMap<String, ChartInfo> chartCache = new HashMap<>();//图表数据缓存
    /**
     * After the first member response this field points at the response's own metric list rather
     * than holding a copy.
     */
    List<UserDataInfo.MetaListBean> metaList = new ArrayList<>();//首页列表数据

    private ChartDataAdapter metaAdapter;//适配器

    /**
     * Created on the thread that builds the fragment, so every case runs there and can touch
     * views.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The count arrives in arg1: for example 120 shows "...", 5 shows "5", and 0 or a
                // negative count hides the badge while keeping its space.
                case MSG_UNREAD_COUNT: {
                    int count = msg.arg1;
                    LogUtils.debug("未读数量num=", count + "");
                    if (count > 0) {
                        unreadMsgView.setVisibility(View.VISIBLE);
                        if (count > 99) {
                            unreadMsgView.setText("...");
                        } else {
                            unreadMsgView.setText(count + "");
                        }
                    } else {
                        unreadMsgView.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
                // Posted by the chart's selection callback; the picked time goes into the time
                // label.
                case MSG_TIME_DATA: {
                    Bundle data = msg.getData();
                    String time = (String) data.get("time");
                    String value = (String) data.get("data");
                    dataTimeView.setText(time);
                    metaList.get(selectedIndex).name = value;
                    // Rebuilds every metric's value for the picked time so the metric list shows
                    // that time's readings.
                    refreshChartValues(time);
                    break;
                }
                // Posted by a metric click to retitle the trend section with the chosen metric's
                // name.
                case MSG_NAME_INFO: {
                    Bundle data = msg.getData();
                    String name = (String) data.get("name");
                    String enName = (String) data.get("enName");
                    movementsView.setText(KeyboardUtils.concat(name, "数据走势"));
                    LogUtils.debug("msg_name", name);
                    LogUtils.debug("msg_enName", enName);
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected View createView() {
        // Inflated without a parent; the fragment base class receives the root and initViews wires
        // everything inside it.
        View view = View.inflate(activity, R.layout.fragment_data2, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        // Begun here but not committed until showTrendChart adds the trend fragment.
        fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        // Registration here pairs with the unregister in onDestroy; the onEventMainThread methods
        // below receive the events.
        EventBus.getDefault().register(this);
        dataNullImage = (ImageView) view.findViewById(R.id.im_data_null);
        movementsView = (TextView) view.findViewById(R.id.tv_movements1);
        recordView = (TextView) view.findViewById(R.id.id_tv_record1);
        dataTimeView = (TextView) view.findViewById(R.id.id_tv_data_time1);
        moreTaskView = (TextView) view.findViewById(R.id.id_tv_more_task1);
        sendTaskView = (TextView) view.findViewById(R.id.id_tv_send_task1);
        commentView = (TextView) view.findViewById(R.id.id_tv_comment1);
        dataRecycler = (RecyclerView) view.findViewById(R.id.id_data_recycle1);
        planList = (ListViewForScrollView) view.findViewById(R.id.id_list_plan1);
        nutritionList = (ListViewForScrollView) view.findViewById(R.id.id_list_nutrition2);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipelayout_data2);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.id_ll_head2);
        recordImage = (ImageView) view.findViewById(R.id.id_iv_record1);
        writeMsgLayout = (RelativeLayout) view.findViewById(R.id.id_rl_write_msg2);
        scrollView = (MyScrollView) view.findViewById(R.id.id_sv_data2);
        dividerView = view.findViewById(R.id.id_view1);
        recordLayout = (LinearLayout) view.findViewById(R.id.id_ll_record2);
        // Arguments may be missing, so each value has a default; a missing "from" key yields null,
        // which the "infomation".equals checks treat like any other mode.
        from = getArguments() != null ? getArguments().getString("from") : "";
        groupId = getArguments() != null ? getArguments().getInt("gid", 0) : 0;
        userId = getArguments() != null ? getArguments().getString("userId") : "";
        LogUtils.debug("from", from);
        LogUtils.debug("mydata gid==", groupId + "");
        // "infomation" mode shows the message layout, relabels the record button and uses
        // data_head7, which has no unread badge.
        if ("infomation".equals(from)) {
            writeMsgLayout.setVisibility(View.VISIBLE);
            recordView.setText("查看数据");
            recordImage.setImageResource(R.drawable.youhua);
            headView = View.inflate(activity, R.layout.data_head7, null);
            layout.addView(headView);
        } else {
            headView = View.inflate(activity, R.layout.data_head6, null);
            unreadMsgView = (TextView) headView.findViewById(R.id.unread_msg_number2);
            layout.addView(headView);
        }
        // Both head layouts must contain these ids; if one is missing the view is null and
        // initListeners fails when it calls setOnClickListener on it.
        myNameView = (TextView) headView.findViewById(R.id.id_tv_my_name2);
        tjCodeView = (TextView) headView.findViewById(R.id.id_tv_tjcode2);
        photoView = (ImageView) headView.findViewById(R.id.id_iv_my_photo2);
        yykwView = (TextView) headView.findViewById(R.id.id_tv_yykw2);
        jkdaView = (TextView) headView.findViewById(R.id.id_tv_jkda2);
        czbjView = (TextView) headView.findViewById(R.id.id_tv_czbj2);
        bindView = (TextView) headView.findViewById(R.id.id_tv_bind2);
        healthRecordLayout = (LinearLayout) headView.findViewById(R.id.id_ll_jkda2);
        // initFooter needs nutritionList, which is found above, so this call must come after the
        // lookups.
        initFooter();
        initRefresh();
        // Created once per view and attached on the first showTrendChart call.
        trendFragment = new TrendFragment();
        metaListInfo = new MetaListInfo();

        // These lists must exist before showMetaList clears and fills them.
        metaListInfo.nameList = new ArrayList<String>();
        metaListInfo.valueList = new ArrayList<String>();
        metaListInfo.unitList = new ArrayList<String>();
        metaListInfo.isShow = new ArrayList<Boolean>();

    }

    /**
     * 初始化底部滑动请求加载
     */
    private void initFooter() {
        // Footer for the review list; both images stay invisible until the scroll listener starts
        // a page load or reaches the last page.
        footerView = View.inflate(activity, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // gif加载
        Glide.with(activity).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        // Added before any adapter is set, because older ListView versions accept a footer only
        // before setAdapter.
        nutritionList.addFooterView(footerView);
    }

    private void initRefresh() {
        // Spinner colour from the app palette, on a white disc; the fragment itself handles the
        // pull gesture.
        swipeRefreshLayout.setColorSchemeColors(activity.getResources().getColor(R.color.main_color));
        swipeRefreshLayout.setSize(DensityUtil.dip2px(activity, 50));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // 如果没有传来gid,就取当前用户所在的gid
        if (groupId == 0) {
            groupId = getGroupId();
        }
        LogUtils.debug("mydata gid==", groupId + "");
        uid = SpUtils.getLong("uid", 0, App.getContext());
        commentList = new ArrayList<>();
        photoUrls = new ArrayList<>();
        photoContents = new ArrayList<>();
        photoTimes = new ArrayList<>();
        // A missing argument gives null, which leaves the default label in place.
        userType = getArguments() != null ? getArguments().getString("userType") : "";
        LogUtils.debug("mydata userType", userType);
        if ("expert".equals(userType)) {
            yykwView.setText("组内\n通信");
        }
        networkUtil = NetworkUtil.getInstance();
        // Only fetched here; the request callbacks dismiss it, and postMessage is the one caller
        // that shows it.
        loadingDialog = LoadingDialog.getLoading(activity);
        // The three requests run independently; only the task response stops the pull-to-refresh
        // spinner.
        loadHealthUser();
        loadTasks();
        loadReviews();
    }

    /**
     * Loads the header and metric data: in "infomation" mode for the member named by userId,
     * otherwise for the logged-in uid, always within groupId.
     */
    private void loadHealthUser() {
        String url = "https://service.example/json/healthMember.htm";
        Map<String, Object> map = new HashMap<>();
        if ("infomation".equals(from)) {
            map.put("uid", userId);
        } else {
            map.put("uid", uid);
        }
        map.put("gid", groupId);
        LogUtils.debug("第三模块用户接口url", url);
        HttpUtils.request(App.getContext(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                LogUtils.debug("第三模块用户接口info", body);
                UserDataInfo userDataInfo = JsonUtils.parseJsonToBean(body, UserDataInfo.class);
                if (userDataInfo == null) {
                    LogUtils.debug("第三模块用户接口", "JSON解析失败");
                } else {
                    // Status "1" means success here and in the other responses; any other status
                    // shows the server message.
                    if (userDataInfo.status.equals("1") && userDataInfo.body != null) {
                        showUserInfo(userDataInfo);
                    } else {
                        ToastUtils.show(App.getContext(), userDataInfo.msg);
                    }
                }
                // Reached for every HTTP success, including a response that fails to parse, so the
                // dialog never stays up after a reply.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.debug("第三模块用户接口info", e.getMessage());
                ToastUtils.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Uses only the first element of body; the caller checks body for null but not for emptiness.
     */
    private void showUserInfo(UserDataInfo userDataInfo) {
        UserDataInfo.BodyBean bodyBean = userDataInfo.body.get(0);
        if (bodyBean != null) {
            showUserHeader(bodyBean);
            showMetaList(bodyBean);
        }
    }

    private void showUserHeader(UserDataInfo.BodyBean bodyBean) {
        // 用户照片和姓名
        ImageLoader.load(photoView, bodyBean.userImg);
        myNameView.setText(bodyBean.trueName);
        // Prefixes the code with a label before showing it.
        tjCodeView.setText("体检编号：" + bodyBean.tjCode);
    }

    /**
     * 载入营养师点评
     */
    private void loadReviews() {
        // 感谢评论
        String url = "https://service.example/json/classPostListV2.htm";
        // Asks for page currentPage of posts kept by uid in this group; source "4" and type "3"
        // match what postMessage writes, so a new message can appear in this list.
        Map<String, Object> map = new HashMap<>();
        map.put("source", "4");    // 数据的resource
        map.put("type", "3");
        map.put("keeper", uid);
        map.put("groupId", groupId);
        map.put("currentPage", currentPage);
        LogUtils.debug("营养师点评url", url + "?source=4&type=3&groupId=7&uid=" + uid);
        HttpUtils.request(App.getContext(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                LogUtils.debug("营养师点评info", body);
                ReviewInfo info = JsonUtils.parseJsonToBean(body, ReviewInfo.class);
                if (info == null) {
                    LogUtils.debug("营养师点评", "JSON解析失败");
                } else {
                    // An empty body or a failed status shows a toast and changes neither the list
                    // nor the paging state.
                    if (info.status.equals("1") && info.body != null && info.body.size() > 0) {
                        // Page 1 records paging and replaces the list; a later page is appended,
                        // the footer switches to the end mark and scroll loading is allowed again.
                        if (currentPage == 1) {
                            setPageInfo(info);
                            showReviews(info);
                        } else {//底部刷新
                            appendReviews(info);
                            endImage.setVisibility(View.VISIBLE);
                            loadMoreImage.setVisibility(View.INVISIBLE);
                            canLoadMore = true;
                        }

                    } else {
                        ToastUtils.show(App.getContext(), info.msg + "");
                    }
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                // A failed request shows the end mark and leaves canLoadMore false, so scrolling
                // starts no further page loads.
                LogUtils.debug("营养师点评", e.getMessage());
                ToastUtils.show(App.getContext(), msg);
                endImage.setVisibility(View.VISIBLE);
                loadMoreImage.setVisibility(View.INVISIBLE);
                canLoadMore = false;
            }
        });
    }

    /**
     * Reads paging from the first body element; pageSize and rows are stored, and totalPage limits
     * scroll loading.
     */
    private void setPageInfo(ReviewInfo info) {
        ReviewInfo.BodyBean body = info.body.get(0);
        pageSize = body.pageSize;
        rows = body.rows;
        totalPage = body.totalPage;
    }

    /**
     * Requires the adapter made by showReviews for page 1; the new posts go onto the shared list
     * and the adapter redraws.
     */
    private void appendReviews(ReviewInfo info) {
        commentList.addAll(info.body.get(0).objs);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * An empty first page hides the heading and leaves the previous adapter in place; otherwise a
     * new adapter is built over the refilled list.
     */
    private void showReviews(final ReviewInfo info) {
        if (info.body.get(0).objs.size() <= 0) {
            commentView.setVisibility(View.GONE);

        } else {
            commentView.setVisibility(View.VISIBLE);
            commentList.clear();
            commentList.addAll(info.body.get(0).objs);
            commentAdapter = new ReviewAdapter(activity, commentList);
            nutritionList.setAdapter(commentAdapter);
            commentAdapter.setOnItemClickListener(new ReviewAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    // Takes the item view by child index, flips the shared starred flag and sets
                    // that view's star icon to match.
                    View view = nutritionList.getChildAt(position);
                    ImageView starImage = (ImageView) view.findViewById(R.id.id_iv_star);
                    starred = !starred;
                    if (starred) {
                        starImage.setImageResource(R.drawable.xingxing);
                    } else {
                        starImage.setImageResource(R.drawable.xingxing1);
                    }
                }
            });
        }
    }

    /**
     * 载入本周计划
     */
    private void loadTasks() {
        // Re-reads uid from preferences, so tasks are always requested for the logged-in user,
        // even in "infomation" mode.
        String url = "https://service.example/json/getTaskNew.htm";
        uid = SpUtils.getLong("uid", 0, App.getContext());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("gid", groupId);
        LogUtils.debug("本周任务列表url", url);
        HttpUtils.request(App.getContext(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                LogUtils.debug("本周任务列表info", body);
                TaskInfo taskInfo = JsonUtils.parseJsonToBean(body, TaskInfo.class);
                if (taskInfo == null) {
                    LogUtils.debug("本周任务列表info", "JSON解析失败");
                } else {
                    // Only a successful, non-empty body reaches showTasks; anything else is just
                    // logged.
                    if (taskInfo.status.equals("1") && taskInfo.body != null && taskInfo.body.size() > 0) {

                        showTasks(taskInfo);
                    } else {
                        LogUtils.debug("本周任务列表", taskInfo.msg);
                    }
                }
                // The task response is the one that ends the pull-to-refresh spinner, whether or
                // not there were tasks.
                swipeRefreshLayout.setRefreshing(false);
                loadingDialog.dismiss();
            }

            @Override
            public void onError(final Exception e, final String msg) {
                // When offline during a pull refresh, the spinner stays for two seconds before the
                // toast; otherwise the error shows at once.
                if (
                        (!networkUtil.isNetworkConnected(App.getContext())) &&
                                (pullRefreshing)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            LogUtils.debug("本周任务列表", e.getMessage());
                            ToastUtils.show(App.getContext(), "" + msg);
                        }
                    }, 2000);

                } else {
                    LogUtils.debug("本周任务列表", e.getMessage());
                    ToastUtils.show(App.getContext(), "" + msg);
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Dismissed at once in both branches, even when the toast is delayed.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Uses the task list of the first body element; the adapter and both listeners share that
     * list, so adapter positions index it.
     */
    private void showTasks(final TaskInfo taskInfo) {
        //任务列表
        final List<TaskInfo.TaskBean> tasks = taskInfo.body.get(0).task;
        if (tasks != null && tasks.size() > 0) {
            // The adapter receives the mode string, "infomation" or empty.
            if ("infomation".equals(from)) {
                taskAdapter = new TaskAdapter(activity, tasks, "infomation");
                planList.setAdapter(taskAdapter);
            } else {
                taskAdapter = new TaskAdapter(activity, tasks, "");
                planList.setAdapter(taskAdapter);
            }
            taskAdapter.setOnPhotoClickListener(new TaskAdapter.OnPhotoClickListener() {
                @Override
                public void onPhotoClick(View v, int position, int taskIndex) {
                    // taskIndex picks the task whose replies are fetched; position is passed on as
                    // the photo the preview opens on.
                    int tid = tasks.get(taskIndex).tid;
                    loadTaskPhotos(tid, position);
                }
            });
            taskAdapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
                @Override
                public void onClick(View v, int position) {
                    TaskInfo.TaskBean task = tasks.get(position);
                    // A tap on a task row opens the reply screen for that task.
                    openPostActivity(task.tid);
                }
            });
        }
    }

    private void openPostActivity(int tid) {
        // 打开点评Activity, 利用tid
        Intent intent = new Intent(activity, PostActivity.class);
        // The task id is sent as a string, together with a "from" marker for the reply screen.
        intent.putExtra("from", "replyTask_index");
        intent.putExtra("tid", tid + "");
        startActivity(intent);
    }

    /**
     * 查看任务图片详情
     *
     * @param tid 任务ID
     */
    private void loadTaskPhotos(int tid, final int position) {
        // Fetches the replies of one task; a successful body goes to the preview with the clicked
        // photo index.
        String url = "https://service.example/json/getTaskReply.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("tid", tid);
        LogUtils.debug("任务列表图片详情接口url", url);
        HttpUtils.request(App.getContext(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                LogUtils.debug("任务列表图片详情info", body);
                PhotoInfo info = JsonUtils.parseJsonToBean(body, PhotoInfo.class);
                if (info == null) {
                    LogUtils.debug("任务列表图片详情", "JSON解析失败");
                } else {
                    if (info.body != null && info.status.equals("1")) {
                        final List<PhotoInfo.BodyBean> photos = info.body;
                        showPhotoPicker(photos, position);
                    } else {
                        ToastUtils.show(App.getContext(), info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                LogUtils.debug("任务列表图片详情", e.getMessage());
                ToastUtils.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 显示图片选择器
     *
     * @param body     相片信息
     * @param position 当前点击项目
     */
    private void showPhotoPicker(List<PhotoInfo.BodyBean> body, int position) {
        // A null or empty list opens nothing; otherwise the three lists are refilled in step, so 3
        // replies give 3 urls, 3 texts and 3 times.
        if (body != null && body.size() > 0) {
            photoUrls.clear();
            photoContents.clear();
            photoTimes.clear();
            for (int j = 0; j < body.size(); j++) {
                photoUrls.add(body.get(j).img);
                photoContents.add(body.get(j).context);
                photoTimes.add(body.get(j).addTime);
            }
            // The preview starts on the clicked photo and hides deletion because it only views
            // photos.
            me.iwf.photopicker.PhotoPreview.builder()
                    .setPhotos(photoUrls)
                    .setContents(photoContents)
                    .setTimes(photoTimes)
                    .setCurrentItem(position)
                    .setShowDeleteButton(false)
                    .start(activity);
        }
    }


    /**
     * Rebuilds the metric strip and chart from one member response, or shows the empty image when
     * there are no metrics.
     */
    private void showMetaList(UserDataInfo.BodyBean bodyBean) {
        // Empties the list from the previous response before the field is repointed.
        if (metaList != null) {
            metaList.clear();
        }
        // From here the handler, the click listener and onClick all read the response's own list.
        metaList = bodyBean.metaList;
        LogUtils.debug("有多少项数据", (metaList == null ? 0 : metaList.size()) + "");
        LogUtils.debug("有多少项数据", (metaList == null ? 0 : metaList.size()) + "");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // A non-empty list resets the four parallel lists and moves the selection back to the
        // first metric.
        if (metaList != null && metaList.size() > 0) {
            dataNullImage.setVisibility(View.GONE);
            dataRecycler.setLayoutManager(linearLayoutManager);
            dataEnName = metaList.get(0).enName;
            dataName = metaList.get(0).name;
            metaListInfo.isShow.clear();
            metaListInfo.nameList.clear();
            metaListInfo.valueList.clear();
            metaListInfo.unitList.clear();
            selectedIndex = 0;

            // Only the first metric is marked selected; each value is the first datalist entry, or
            // "-" when there is none. For metrics A with value "72" and B with no data: isShow
            // [true, false], valueList ["72", "-"].
            for (int i = 0; i < metaList.size(); i++) {
                if (i == 0) {
                    metaListInfo.isShow.add(true);
                    dataEnName = metaList.get(0).enName;
                    dataName = metaList.get(0).name;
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
                    LogUtils.debug("name", metaList.get(i).name);
                    LogUtils.debug("value", value);
                } else {
                    String unit = metaList.get(i).unit;
                    metaListInfo.nameList.add(metaList.get(i).name);
                    metaListInfo.valueList.add("-");
                    metaListInfo.unitList.add(unit);
                    LogUtils.debug("name", metaList.get(i).name);
                    LogUtils.debug("msg", "DatalistBean没有数据");
                }
            }
            // 设置适配器
            metaAdapter = new ChartDataAdapter(App.getContext(), metaListInfo);
            dataRecycler.setAdapter(metaAdapter);

            //更新主表数据走势图流程
            movementsView.setText(KeyboardUtils.concat(metaList.get(0).name, "数据走势"));
            // The first metric drives the chart: the first call attaches the trend fragment and
            // later calls pass the new name.
            showTrendChart(dataEnName);
            // showTrendChart only schedules the add through an asynchronous commit, so on first
            // load the fragment is not yet added and can still take the BodyBean arguments; on
            // later responses this branch is skipped.
            if (!trendFragment.isAdded()) {
                Bundle dataBundle = new Bundle();
                dataBundle.putParcelable("BodyBean", bodyBean);
                trendFragment.setArguments(dataBundle);
            } else {
                LogUtils.debug("msg", "metaList没有数据");
            }

            //点击item
            metaAdapter.setOnItemClickListener(new ChartDataAdapter.MetaItemClickListener() {
                @Override
                public void onItemClick(ChartDataAdapter.MetaViewHolder viewHolder, int position) {

                    //点击条目变色
                    selectedIndex = position;
                    dataEnName = metaList.get(position).enName;
                    // nameList was filled in metaList order, so the same position names the same
                    // metric.
                    dataName = metaListInfo.nameList.get(position);
                    for (int j = 0; j < metaList.size(); j++) {
                        if (j == position) {
                            metaListInfo.isShow.set(j, true);
                        } else {
                            metaListInfo.isShow.set(j, false);
                        }

                    }
                    //改变条目颜色就会数据刷新
                    metaAdapter.notifyDataSetChanged();

                    LogUtils.debug("enName=", dataEnName);
                    //更新主表数据走势图流程
                    showTrendChart(dataEnName);
                    // 显示曲线走势数据

                    Message message = new Message();
                    message.what = MSG_NAME_INFO;
                    Bundle bundle = new Bundle();
                    bundle.putString("enName", dataEnName);
                    bundle.putString("name", dataName);
                    message.setData(bundle);
                    handler.sendMessage(message);


                }
            });

        } else {
            //metaList没数据
            LogUtils.debug("msg", "metaList没有数据");
            // With no metrics only the empty image is shown; the recycler keeps whatever adapter
            // it had.
            dataNullImage.setVisibility(View.VISIBLE);
        }
        if (metaList != null && metaList.size() != 0) {
            // Touching the metric strip cancels the refresh spinner; returning false lets the
            // recycler still handle the touch, for example a scroll.
            dataRecycler.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    swipeRefreshLayout.setRefreshing(false);
                    return false;
                }
            });
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // A stored uid of 0 means no user; any other value that differs from the loaded uid
        // triggers a full refresh.
        long currentUid = SpUtils.getLong("uid", 0, App.getContext());
        // 当前用户的uid与数据联网的uid比较
        if (currentUid != 0 && uid != currentUid) {
            uid = currentUid;
            onRefresh();
        }
    }


    // 功能点击
    @Override
    public void onClick(View v) {
        // Click dispatch for the header buttons, the record area, more tasks and the message box;
        // ids without a case fall through to default after the base handler runs.
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.id_tv_yykw2:
                // Experts go to the group list and other users to the question screen, both with
                // the group id as a string.
                if ("expert".equals(userType)) {
                    startActivityWithExtra(AllGroupActivity.class, "gid", groupId + "");
                } else {
                    startActivityWithExtra(NutritionQaskActivity.class, "gid", groupId + "");
                }
                break;
            case R.id.id_tv_jkda2:
                // The health record screen takes uid and gid as string extras.
                intent = new Intent(activity, RecordActivity.class);
                intent.putExtra("uid", uid + "");
                intent.putExtra("gid", groupId + "");
                startActivity(intent);
                break;
            case R.id.id_tv_czbj2:
                startActivityWithExtra(NotesActivity.class, "gid", groupId + "");
                break;
            case R.id.id_tv_bind2:
                startActivityWithExtra(BindDeviceActivity.class, "", "");
                break;
            case R.id.id_rl_write_msg2:// 写留言对话框
                onWriteMessage();
                break;
            case R.id.id_tv_more_task1:
                if ("infomation".equals(from)) {
                    intent = new Intent(activity, AllTaskActivity.class);
                    intent.putExtra("from", "infomation");
                    intent.putExtra("gid", groupId + "");
                    intent.putExtra("userId", userId + "");
                    startActivity(intent);
                } else {// 其他，正常流程
                    intent = new Intent(activity, AllTaskActivity.class);
                    intent.putExtra("from", "expert");
                    intent.putExtra("gid", groupId + "");
                    startActivity(intent);
                }
                break;
            // In "infomation" mode this opens device binding; otherwise it opens the H5 data page
            // for the selected metric with request code 1, which onActivityResult watches.
            case R.id.id_ll_record2:
                if ("infomation".equals(from)) {
                    startActivityWithExtra(BindDeviceActivity.class, "", "");
                } else {
                    // dataEnName and dataName come from metaList, so the page opens only when
                    // there are metrics.
                    if (metaList != null && metaList.size() > 0) {
                        intent = new Intent(activity, CommonH5Activity.class);
                        intent.putExtra("from", "data");
                        intent.putExtra("dataJson", dataEnName);
                        intent.putExtra("title", dataName);
                        intent.putExtra("uid", uid + "");
                        startActivityForResult(intent, 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showGroupTip() {
        // Both buttons only close the dialog.
        final ConfirmDialog2 dlg = new ConfirmDialog2(activity, "请先加入一个小组");
        dlg.show();
        dlg.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        dlg.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    /**
     * 写留言对话框
     */
    private void onWriteMessage() {
        // Checks run in order: network first, then login, and only then the dialog, pre-filled
        // with the saved draft.
        if (!NetworkUtil.getInstance().isNetworkConnected(App.getContext())) {
            ToastUtils.show(App.getContext(), "网络不给力");
        } else {
            if (!LoginBusiness.isLogin()) {
                startActivity(new Intent(App.getContext(), LoginActivity.class));
            } else {
                String draft = SpUtils.getString("MessageBoardActivity_text", "", App.getContext());
                CommentDialog.show(activity, "", draft, new CommentDialog.CommentDialogListener() {
                    @Override
                    public void onPositionChanged(int[] dlgPosition) {

                    }

                    @Override
                    public void onConfirm(Dialog dialog, EditText content, TextView submit) {
                        String text = content.getText().toString();
                        // Blank text is rejected; the length check counts untrimmed characters, so
                        // "abcd" is rejected and "abcde" is accepted.
                        if (text.trim().equals("")) {
                            Toast.makeText(App.getContext(), "不能为空", Toast.LENGTH_SHORT).show();
                        } else if (text.length() < 5) {
                            Toast.makeText(App.getContext(), "最短长度为5", Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog closes only after a message passes both checks and its
                            // post has started.
                            postMessage(text);
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onDraftChanged(EditText input_edit) {
                        String content = input_edit.getText().toString();
                        // Only non-empty text is saved, so clearing the box keeps the old draft; a
                        // successful post removes it.
                        if (!TextUtils.isEmpty(content)) {
                            LogUtils.debug("msg", input_edit.getText().toString());
                            SpUtils.putString("MessageBoardActivity_text", content, App.getContext());
                        }
                    }
                });
            }
        }
    }

    /**
     * 提交留言到服务器
     *
     * @param content 内容
     */
    private void postMessage(String content) {
        // Posts as uid to the member in userId, with the same source and type that loadReviews
        // asks for.
        loadingDialog.show();
        String url = "https://service.example/json/writeClassPost.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("keeper", userId); // 目标用户的id
        map.put("title", "留言");
        map.put("context", content);
        map.put("source", "4");
        map.put("type", "3");
        map.put("groupId", groupId);

        HttpUtils.request(App.getContext(), url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                LogUtils.debug("留言结果==", body);
                SimpleInfo info = JsonUtils.parseJsonToBean(body, SimpleInfo.class);
                if (info == null) {
                    LogUtils.debug("msg", "留言结果");
                } else {
                    // On success the draft is removed and the review list is requested again.
                    if (info.status.equals("1")) {
                        SpUtils.remove("MessageBoardActivity_text", App.getContext());
                        loadReviews();
                    } else {
                        ToastUtils.show(App.getContext(), info.msg);
                    }
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtils.show(App.getContext(), msg);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * @param target: 目标Activity.
     * @param key:    Extra数据键.
     * @param val:    Extra数据值.
     * @desc： 带Extra数据的页面跳转
     */
    private void startActivityWithExtra(Class target, String key, String val) {
        // Builds the intent with the application context but starts it through the fragment;
        // callers may pass an empty key and value.
        Intent intent = new Intent(App.getContext(), target);
        intent.putExtra(key, val);
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    private void startActivityWithExtras(Class target, String key, String val, String key2, String val2) {
        Intent intent = new Intent(App.getContext(), target);
        intent.putExtra(key, val);
        startActivity(intent);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        yykwView.setOnClickListener(MavinDataFragment.this);
        jkdaView.setOnClickListener(MavinDataFragment.this);
        czbjView.setOnClickListener(MavinDataFragment.this);
        bindView.setOnClickListener(MavinDataFragment.this);
        photoView.setOnClickListener(MavinDataFragment.this);
        moreTaskView.setOnClickListener(MavinDataFragment.this);
        recordLayout.setOnClickListener(MavinDataFragment.this);
        sendTaskView.setOnClickListener(MavinDataFragment.this);
        if (healthRecordLayout != null) {
            healthRecordLayout.setOnClickListener(MavinDataFragment.this);
        }

        if (writeMsgLayout != null) {
            writeMsgLayout.setOnClickListener(MavinDataFragment.this);
        }
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {                  //底部滑动请求加载
                // Requests the next page only when MyScrollView's loading flag is set, no page is
                // in flight and more pages exist. With totalPage 3 and currentPage 1, page 2 is
                // requested and canLoadMore stays false until it arrives.
                if (scrollView.loading && canLoadMore && totalPage > 1 && currentPage < totalPage) {
                    canLoadMore = false;
                    footerView.setVisibility(View.VISIBLE);
                    endImage.setVisibility(View.GONE);
                    loadMoreImage.setVisibility(View.VISIBLE);
                    currentPage++;
                    loadReviews();        //载入下一页数据
                }
                // On the last page of a multi-page list, for example page 3 of 3, the footer shows
                // the end mark; a single-page list shows neither image.
                if (canLoadMore && totalPage != 1 && currentPage == totalPage) {
                    footerView.setVisibility(View.VISIBLE);
                    endImage.setVisibility(View.VISIBLE);
                    loadMoreImage.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Waits 500 ms, then restarts from review page 1 and marks the reload as a pull so the
        // task error path can delay the spinner.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                pullRefreshing = true;
                initData();
            }
        }, 500);
    }

    /**
     * 订阅EventBus的PostEvent事件(写任务)
     *
     * @param event 订阅事件
     */
    public void onEventMainThread(PostEvent event) {
        // Reloads only the task list, and only when the event flag is true.
        LogUtils.debug("onEventMainThread event", event.isB() + "");
        if (event.isB()) {
            loadTasks();
        }
    }

    /**
     * 订阅EventBus的GroupEvent事件
     *
     * @param event 订阅事件
     */
    public void onEventMainThread(GroupEvent event) {
        // Only stores the new group id; the next request sends it, and nothing reloads here.
        groupId = event.getGid();
        LogUtils.debug("onEventMainThread gid===", groupId + "");
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initViews so the bus keeps no reference to a destroyed
        // fragment.
        super.onDestroy();
        // 注销EventBus订阅者
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新未读消息数
     *
     * @param totalCount 未读消息数
     */
    public void setUnreadCount(int totalCount) {
        // Sent only when the badge view exists, which is outside "infomation" mode; the handler
        // decides how the count is shown.
        Message message = new Message();
        message.arg1 = totalCount;
        message.what = MSG_UNREAD_COUNT;
        if (unreadMsgView != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * 重新刷新Fragment
     */
    public void reload() {
        // Same as a pull refresh but with no delay, and pullRefreshing is left unchanged.
        currentPage = 1;
        initData();
    }

    /**
     * 重写gid
     *
     * @param gid 小组id
     */
    public void setGroupId(int gid) {
        groupId = gid;
    }

    /**
     * 获取该Fragment持有gid
     *
     * @return 小组id
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * 订阅EventBus的gid事件
     *
     * @param event 订阅事件
     */
    public void onEventMainThread(EventgetUnreadMessageGid event) {
        // Only logs the group id carried by the event.
        LogUtils.debug("onEven === gid  ", event.getGid());
    }

    /**
     * 刷新图表所有曲线对应值，时间为date处值
     *
     * @param date 日期
     */
    private void refreshChartValues(String date) {
        // For each metric, takes the first datalist entry whose date equals the given one, or "-"
        // when none matches; if metric A has value "70" at that date and B has no entry, the
        // values become ["70", "-"]. Only valueList changes; a non-empty metaList means
        // showMetaList has already created metaAdapter.
        LogUtils.debug("要刷新的时间", date);
        if (metaList != null && metaList.size() > 0) {
            metaListInfo.valueList.clear();
            for (int i = 0; i < metaList.size(); i++) {
                List<UserDataInfo.DatalistBean> datalist = metaList.get(i).datalist;
                if (datalist != null && datalist.size() != 0) {
                    String defaultValue = "-";    // 默认值
                    for (int j = 0; j < datalist.size(); j++) {
                        UserDataInfo.DatalistBean datalistBean = datalist.get(j);
                        if (datalistBean.date.equals(date)) { // 查找特定数据
                            defaultValue = datalistBean.value;
                            LogUtils.debug("要加入的数据", datalistBean.value);
                            break;
                        }
                    }
                    metaListInfo.valueList.add(defaultValue); // 加入数据
                } else {
                    metaListInfo.valueList.add("-");
                }
            }
            metaAdapter.notifyDataSetChanged();
        }
    }

    private void emptyHook() {

    }


    /**
     * 显示首页图表
     */
    private void showTrendChart(String enName) {
        // The first call adds and commits the single transaction; later calls, once the fragment
        // is added, only pass the new name.
        if (!trendFragment.isAdded()) {
            fragmentTransaction.add(R.id.fragment_line_view_container, trendFragment);
            LogUtils.debug("msg", "Fragment没有添加");
            fragmentTransaction.show(trendFragment).commitAllowingStateLoss();
        } else {
            LogUtils.debug("msg", "Fragment添加过了");
            trendFragment.refreshEnName(enName);
        }
        // Replaces any earlier listener on every call; a chart selection becomes an MSG_TIME_DATA
        // message, posted only while unreadMsgView exists.
        trendFragment.setListener(new TrendFragment.OnDataSelectListener() {
            @Override
            public void onDataSelected(String time, Float data) {
                LogUtils.debug("首页time", time);
                LogUtils.debug("首页data", data.toString());
                Message message = new Message();
                message.what = MSG_TIME_DATA;
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                // The Float value is sent as a string.
                bundle.putString("data", data.toString());
                message.setData(bundle);
                if (unreadMsgView != null) {
                    handler.sendMessage(message);
                }
            }
        });

    }

    /**
     * 载入首页图表数据
     */

    private void loadChartData(final String data) {
        // Fetches chart data for one key, caches the parsed result under that key and asks
        // showTrendChart to show it.
        String url = "https://service.example/json/getBodyMetaInfo.htm";
        uid = 32778;
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("data", data);
        HttpUtils.request(activity, url, map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String body) {
                LogUtils.debug("健康数据" + data, body);
                ChartInfo chartInfo = JsonUtils.parseJsonToBean(body, ChartInfo.class);
                if (chartInfo != null) {
                    chartCache.put(data, chartInfo);
                    showTrendChart(data);
                } else {
                    LogUtils.debug("健康数据", "Json解析失败");
                }
            }

            @Override
            public void onError(Exception e, String msg) {
                ToastUtils.show(App.getContext(), msg);
            }


        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the H5 data page opened from the record area; an OK result with data
        // reloads everything from review page 1, and the "add" extra is only logged.
        if (requestCode == 1 && activity.RESULT_OK == resultCode && data != null) {
            LogUtils.debug("添加的数据", data.getBooleanExtra("add", false) + "");
            currentPage = 1;
            initData();
        }
    }
}
