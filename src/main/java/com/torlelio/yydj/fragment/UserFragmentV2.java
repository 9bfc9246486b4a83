/*
 * Drives the app's home tab, choosing at runtime between an admin layout and a member layout. The
 * admin layout is a team list under a profile header. The member layout has a large header
 * (banner, data-trend chart, task plan list, goal card, signing area) above a paged comment list.
 * Loading is a small state machine held in the `loadState` string. `healthPresenter.loadCheckInfo`
 * reports the user's type through `onCheckInfo`, which builds or reuses the list. Building the
 * header calls `onRefresh`, which loads everything and moves the state from init to refresh. The
 * remaining `MemberView` callbacks fill the header and list. EventBus events and activity results
 * only re-trigger parts of this chain.
 */
package com.torlelio.yydj.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.torlelio.yydj.App;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.artcle.WebViewActivity;
import com.torlelio.yydj.info.BaseTask;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.CommentInfo;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.EventGoal;
import com.torlelio.yydj.info.EventNewMsg;
import com.torlelio.yydj.info.HomeInfo;
import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.info.UpdateHome;
import com.torlelio.yydj.info.WXPayEvent;
import com.torlelio.yydj.listener.DebouncedClickListener;
import com.torlelio.yydj.ui.adapter.HomeTaskAdapter;
import com.torlelio.yydj.ui.artcle.SubjectDetailActivity5;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.card.MavinDefineCardActivity;
import com.torlelio.yydj.ui.card.UserDefineCardActivity;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.ui.courses.CourseDetailActivity;
import com.torlelio.yydj.ui.datahealth.AddGoalActivity;
import com.torlelio.yydj.ui.datahealth.AddHealthActivity;
import com.torlelio.yydj.ui.datahealth.AllTaskActivity;
import com.torlelio.yydj.ui.datahealth.CommentListActivity;
import com.torlelio.yydj.ui.datahealth.CommentListDetailActivity;
import com.torlelio.yydj.ui.datahealth.FamilyListActivity;
import com.torlelio.yydj.ui.datahealth.GoalListActivity;
import com.torlelio.yydj.ui.datahealth.PlanDetailActivity2;
import com.torlelio.yydj.ui.datahealth.QuestionSurveyActivity;
import com.torlelio.yydj.ui.datahealth.SignNutritionistActivity;
import com.torlelio.yydj.ui.path.WriteActivity;
import com.torlelio.yydj.ui.datahealth.present.ChartPresenter;
import com.torlelio.yydj.ui.datahealth.present.DataPresenter;
import com.torlelio.yydj.ui.datahealth.present.NutritionPresenter;
import com.torlelio.yydj.ui.datahealth.present.PhotoPresenter;
import com.torlelio.yydj.ui.datahealth.present.ResultPresenter;
import com.torlelio.yydj.ui.path.RecordActivity;
import com.torlelio.yydj.ui.fenda.FendaListActivity;
import com.torlelio.yydj.ui.group.AllGroupActivity;
import com.torlelio.yydj.ui.group.HealthRecordActivity;
import com.torlelio.yydj.ui.label.LabelActivity;
import com.torlelio.yydj.ui.shopping.GoodsDetailActivity2;
import com.torlelio.yydj.ui.signing.SignInstructionActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.BannerHolderView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.holder.HolderCreator;
import com.torlelio.yydj.listener.RecyclerItemListener;
import com.torlelio.yydj.holder.CommentViewHolder2;
import holder.MavinViewHolder;
import mvp.MemberView;
import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The fragment is itself the listener for pull-to-refresh, banner clicks, task-list clicks and
 * load-more. Each adapter, banner and refresh layout is therefore handed `this`, and all callbacks
 * share the same fields.
 */
public class UserFragmentV2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerItemListener.ItemClickCallback, MemberView, OnItemClickListener, HomeTaskAdapter.OnTaskClickListener,
        HomeTaskAdapter.OnTaskItemClickListener, EasyAdapter.OnLoadMoreListener {
    /**
     * What/arg codes given to `ChartPresenter.init` in `loadData`. The chart reports through the
     * fragment's handler, and `handleMessage` switches on exactly these two values.
     */
    public static final int MSG_DATA_TIME = 3;
    public static final int MSG_DATA_NAME = 4;
    /**
     * Request codes for `startActivityForResult`. `onActivityResult` matches each one to decide
     * what to reload when the launched screen returns `RESULT_OK`.
     */
    private static final int REQUEST_REFRESH = 12;
    private static final int REQUEST_ADD_DATA = 2;
    private static final int REQUEST_GOAL = 8;
    private static final int REQUEST_PLAN_RECORD = 5;// 计划记录
    private static final int REQUEST_TEXT_PLAN = 10;
    private static final int REQUEST_REFRESH_COMMENT = 11;
    private static final int REQUEST_SIGN_NUTRITIONIST = 7;
    private static final int REQUEST_PLAN_DETAIL = 9;
    /**
     * Page count from the latest comment response. It is handed back to `loadComments` with the
     * next page number.
     */
    private int totalPage;
    /**
     * Report id from the latest check info, kept as a string. Most launched screens receive it as
     * their "tid" extra.
     */
    private String tid;
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrList;
    /**
     * Check-info data and health code from `onCheckInfo`. `loadData` and the add-data result feed
     * them to the chart presenter, and `showPurpose` shows the code as the health ID.
     */
    private String checkData;
    private String tjCode;
    private Button answerButton;
    private TextView dataTimeView;
    private NetworkUtil networkChecker;
    private Bundle bundle;
    private DataPresenter healthPresenter;
    private ChartPresenter dataPresenter;
    private PhotoPresenter planPresenter;
    private NutritionPresenter commentPresenter;
    private String userId;
    private ImageView mavinPhotoView;
    private ImageView familyView;
    private TextView mavinNameView;
    private TextView mavinTjCodeView;
    private EasyAdapter mavinAdapter;
    private ImageView msgView;
    private ImageView communicateView;
    private ResultPresenter recordPresenter;
    private ConvenientBanner banner;
    public EasyRecyclerView recyclerView;
    private TextView remindContentView;
    private TextView signView;
    private View dataView3;
    private LinearLayout bottomLayout;
    private LinearLayout dataHeadLayout;
    /**
     * Height of `dataHeadLayout` in pixels, measured once after the first header layout.
     * `animateHead` restores it when collapsing and adds the offset to it when expanding.
     */
    private int headHeight;
    private View dotView;
    /**
     * Count from check info. Zero hides the red dot over the message icon in `onHomeHeader`; any
     * other value shows it.
     */
    private int unfinished;
    private View dataView2;
    private ImageView communicateView1;
    private ImageView testButton;
    /**
     * Pixel height given to the signing area in `onHomeHeader`: 0 for a signed member, 207 dp for
     * an unsigned user. The debounced listener adds 6 dp to it as the slide distance.
     */
    private int signLayoutHeight;
    private TextView reportView;
    private TextView consultView;
    private TextView examView;
    private TextView planRecordView;
    private ImageView addGoalView;
    private ImageView goalBgView;
    private ImageView commentPhotoView;
    private TextView nutritionNameView;
    private TextView healthIdView;
    private TextView commentContentView;
    private TextView goalTimeView;
    private List<DakaWenInfo.BodyEntity> bannerList;
    private LinearLayout extraLayout;
    private TextView recordDataView;
    private TextView setGoalView1;
    private TextView setGoalView2;
    private LinearLayout spareLayout;
    private RelativeLayout goalLayout;
    private RelativeLayout nullGoalLayout;
    private View goalLine;
    private ImageView spareImageView;
    private Button null_goal_button;
    private ImageView addGoalIcon;
    private ImageView fanganIcon;
    private LinearLayout fanganLayout;
    private RelativeLayout signLayout;
    private EasyAdapter adapter;
    private ImageView addDataView;
    private RecyclerView dataRecycler;
    private ImageView planIcon;
    private RecyclerView planRecycler;
    private ImageView commentView;
    private HomeTaskAdapter planAdapter;
    private long uid;
    private TextView dataNameView;
    /**
     * Copy of the tasks shown in the plan list. `onTaskList` passes this same list to the adapter,
     * so click positions from the adapter index it directly.
     */
    private List<HomeInfo.TaskBean> taskList;
    /**
     * Index into `dataPresenter.metaList` whose name the handler overwrites with the chart's data
     * label.
     */
    private int currentIndex = 0; // 当前第几个数据
    /**
     * 1-based comment page. A refresh or a signing result resets it to 1, and `loadMore` raises it
     * by one per request.
     */
    private int page = 1;
    /**
     * Compared against "admin", "member" and "none" to pick the layout, the communicate action and
     * the plan-button behaviour.
     */
    private String userType = "";
    // "first" -> "init" -> "refresh"
    private String loadState = "first";
    /**
     * Type seen by the previous `onCheckInfo`. When the new type differs, the old chart is dropped
     * and the whole list is rebuilt.
     */
    private String lastType = "";
    private String currentType = "";
    private List<MavinHomeInfo.TeamBean> teamList = new ArrayList<>();
    /**
     * True while `bottomLayout` is slid down by `animateHead`. It flips only after the resize that
     * follows the animation.
     */
    private boolean isExpanded = false;
    /**
     * Guards the one-time header height measurement in `onHomeHeader`, so later header updates
     * keep the first value.
     */
    private boolean isFirstMeasure = true;
    /**
     * Reused buffer for the flattened reply options of one task. It is cleared on each "record"
     * click in `onChildClick`.
     */
    List<BaseTask.TaskOptionBean> taskOptions = new ArrayList<>();
    private ArrayList<HomeInfo.HQBean> hqList = new ArrayList<>();
    /**
     * `Handler()` with no arguments binds to the looper of the creating thread. This field is
     * built with the fragment on the main thread, so messages posted by `ChartPresenter` update
     * views there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DATA_TIME:
                    // The chart sends the selected time and data label in the message bundle under
                    // "time" and "data".
                    Bundle bundle = msg.getData();
                    String time = (String) bundle.get("time");
                    String data = (String) bundle.get("data");
                    if (dataTimeView != null) {
                        dataTimeView.setText(time);
                    }
                    // The name is written only when the chart has entries. Only then is the trend
                    // for that time requested; otherwise the message is just logged.
                    if (dataPresenter.metaList != null && dataPresenter.metaList.size() > 0) {
                        dataPresenter.metaList.get(currentIndex).name = data;
                        LogUtils.log("msg_time", time);
                        LogUtils.log("msg_data", data);
                        dataPresenter.loadTrend(time);
                    } else {
                        LogUtils.log("metaList", "没数");
                    }
                    break;
                case MSG_DATA_NAME:
                    // The chart announces a new data series. The title shows its display name
                    // followed by a fixed trend suffix, and the English name is only logged.
                    Bundle bundle2 = msg.getData();
                    String dataName = (String) bundle2.get("name");
                    String enDataName = (String) bundle2.get("enName");
                    dataNameView.setText(KeyboardUtils.concat(dataName, "数据走势"));
                    LogUtils.log("msg_name", dataName);
                    LogUtils.log("msg_enName", enDataName);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected View createView() {
        // Registering with EventBus here pairs with the unregister in `onDestroyView`. Without it
        // the `onEventMainThread` methods below would never be called.
        rootView = View.inflate(activity, R.layout.fragment_user_v2, null);
        if (rootView != null) {
            EventBus.getDefault().register(this);
            healthPresenter = new DataPresenter(activity, this);
            // `ChartPresenter` receives the fragment's handler, which links it to `handleMessage`.
            dataPresenter = new ChartPresenter(handler, activity);
            planPresenter = new PhotoPresenter(activity);
            commentPresenter = new NutritionPresenter(activity, this);
            recordPresenter = new ResultPresenter(activity, new Handler());
            answerButton = (Button) rootView.findViewById(R.id.id_btn_answer);
            recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.id_recyclerview);
            msgView = (ImageView) rootView.findViewById(R.id.id_im_msg); // 消息
            dotView = rootView.findViewById(R.id.iv_dot); // 红点
            communicateView = (ImageView) rootView.findViewById(R.id.id_iv_communicate);
            communicateView1 = (ImageView) rootView.findViewById(R.id.id_iv_communicate1);
            TextView tv_Overall_title = (TextView) rootView.findViewById(R.id.tv_Overall_title);
            tv_Overall_title.setText("订制");
            // Only the message icon and the signed-member avatar get click listeners at this
            // point. Header views get theirs in `bindClickListeners`, after the header is
            // inflated.
            msgView.setOnClickListener(this);
            communicateView1.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        // The list must exist before any `onTaskList` callback, because that method clears and
        // refills it instead of replacing it.
        taskList = new ArrayList<>();
        uid = SpUtils.getLong("uid", 0, activity); // 登录者id

        networkChecker = NetworkUtil.getInstance();
        // The identity saved by a previous `onCheckInfo`. Offline it is the only way to pick
        // between the admin and member lists.
        String user_type = SpUtils.getString("user_identity", "", activity);
        // Without a bundle the id is the empty string. With a bundle that lacks "userId",
        // `getString` returns null.
        userId = getBundle() != null ? getBundle().getString("userId") : "";
        // Offline, the list is built straight away from the stored identity, so the screen still
        // gets a layout. Online, building waits for `onCheckInfo`.
        if (!networkChecker.isNetworkConnected(activity)) {
            if ("admin".equals(user_type)) {
                initMavinList();
            } else {
                initUserList();
            }
        }
        if (healthPresenter != null) {
            // Always requested with "init", so the first answer builds the list through
            // `onCheckInfo`.
            healthPresenter.loadCheckInfo(userId, "init");
        }
    }

    // 获取当前报告等信息
    @Override
    public void onCheckInfo(CheckInfoV2 infoV2, String type) {
        // Only the first body entry is read. Its type decides both the layout and whether a
        // rebuild is needed.
        CheckInfoV2.BodyBean bean = infoV2.body.get(0);
        if (bean != null) { // 如果类型不一样，就得全部清空
            unfinished = bean.unfinished;
            userType = currentType = bean.type;
            // Saved so `initData` can choose a layout on the next start even without a network.
            SpUtils.putString("user_identity", currentType, activity);
            tid = bean.tId + "";
            meteStrList = bean.meteStr;
            checkData = bean.data;
            tjCode = bean.tjCode;
            LogUtils.log("from=", userType + " ;tid==" + tid + " ;meteStrList==" + meteStrList + " ;data==" + checkData + " ;tjCode==" + tjCode);
            LogUtils.log("before_type", lastType + " ;current_type: " + currentType);
            // The state echoed back by the presenter is adopted first. The type check below may
            // still override it.
            loadState = type;
            SpUtils.putString("check_user_type", currentType, activity);
            if (!TextUtils.isEmpty(currentType)) {
                // Example: `lastType` "" and the new type "member" count as a change. An old chart
                // fragment, if any, is removed, and the state becomes "init" even if the request
                // said "refresh".
                if (!currentType.equals(lastType)) { // 类型不一样
                    if (dataPresenter != null && dataPresenter.chartFragment != null && activity != null) { // 图表fragment
                        FragmentManager manager = activity.getSupportFragmentManager();
                        // Returning here skips the `lastType` update. The next check info
                        // therefore still counts as a type change and retries the rebuild.
                        if (manager == null || manager.isDestroyed() || activity.isDestroyed()) {
                            return;
                        }
                        manager.beginTransaction().remove(dataPresenter.chartFragment).commitAllowingStateLoss();
                        dataPresenter.chartFragment = null;
                    }
                    loadState = "init"; // 强制初始化
                }
            }
            // Updated before branching, so a later answer with the same type is treated as a plain
            // refresh.
            lastType = currentType; // 将当前值赋给上一次的值
            LogUtils.log("哥，你是初始化还是刷新啊", loadState);
            // In the init state a fresh adapter and header are built. Header creation then calls
            // `onRefresh`, which performs the actual loading.
            if ("init".equals(loadState)) {
                if ("admin".equals(userType)) {
                    setViewsVisibility(View.GONE, answerButton, msgView, communicateView, communicateView1);
                    initMavinList();
                } else {
                    initUserList();
                }
            } else if ("refresh".equals(loadState)) {
                if ("admin".equals(userType)) {
                    setViewsVisibility(View.GONE, answerButton, msgView, communicateView, communicateView1);
                    if (healthPresenter != null) {
                        healthPresenter.loadMavinInfo(new String[0]);
                    }
                } else {
                    showTopIcons();
                    loadData();
                }
            }
        }
    }

    /**
     * Builds the member list: comment items below a header whose inflation binds the header views
     * and starts the first load. Called again on every forced init, which replaces the adapter and
     * header.
     */
    private void initUserList() {
        if (recyclerView != null && activity != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity)); // 普通用户垂直方向
            recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
            adapter = new EasyAdapter(activity) {
                @Override
                public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                    View rootView = View.inflate(activity, R.layout.nutrition_item_comment, null);
                    // Each view holder is given the number of items in the adapter at the moment
                    // it is created.
                    return new CommentViewHolder2(activity, rootView, adapter.getAllData()
                            .size());
                }
            };
            recyclerView.setAdapterWithProgress(adapter);
            // Both showing and tapping the error footer resume load-more, so the next scroll
            // retries the same page.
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
            // Registers `this` as the load-more listener, so reaching the footer calls `loadMore`.
            adapter.setMore(R.layout.em_view_more2, this); // 加载更多
            recyclerView.setRefreshListener(this); // 刷新监听
            // The header is built through a callback. `bindHeadViews`, and with it the first
            // `onRefresh`, runs when the adapter creates the header view.
            adapter.addHeader(new EasyAdapter.HeaderCallback() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View header = View.inflate(App.getContext(), R.layout.fragment_one_head_v2, null);
                    bindHeadViews(header);
                    return header;
                }

                @Override
                public void onBindView(View header) {

                }
            });
        }
    }

    /**
     * The order matters. All header views are looked up first. `onRefresh` is then scheduled 500
     * ms later. Listeners are attached at once, so every view exists and has its listener before
     * `loadData` touches it.
     */
    private void bindHeadViews(View headView) {
        commentView = (ImageView) findView(headView, R.id.id_iv_comment); // 评论
        addDataView = (ImageView) findView(headView, R.id.id_iv_add_data);
        dataRecycler = (RecyclerView) findView(headView, R.id.id_recycle_data);// 数据走势
        dataTimeView = (TextView) findView(headView, R.id.id_tv_data_time);
        planIcon = (ImageView) findView(headView, R.id.id_iv_plan);
        planRecycler = (RecyclerView) findView(headView, R.id.id_recycle_plan);
        dataNameView = (TextView) findView(headView, R.id.id_tv_data_name);
        banner = (ConvenientBanner) findView(headView, R.id.cb_home);
        reportView = (TextView) findView(headView, R.id.id_tv_report);
        consultView = (TextView) findView(headView, R.id.id_tv_consult);
        examView = (TextView) findView(headView, R.id.id_tv_exam);
        planRecordView = (TextView) findView(headView, R.id.id_tv_plan);
        addGoalView = (ImageView) findView(headView, R.id.id_add_goal);
        goalBgView = (ImageView) findView(headView, R.id.id_iv_goal_bg);
        commentPhotoView = (ImageView) findView(headView, R.id.id_iv_comment_photo);
        nutritionNameView = (TextView) findView(headView, R.id.id_tv_nutrition_name);
        healthIdView = (TextView) findView(headView, R.id.id_tv_health_id);
        commentContentView = (TextView) findView(headView, R.id.id_tv_comment_content);
        goalTimeView = (TextView) findView(headView, R.id.id_tv_goal_time);
        recordDataView = (TextView) findView(headView, R.id.id_tv_record_data);
        null_goal_button = (Button) findView(headView, R.id.id_btn_add_goal);
        addGoalIcon = (ImageView) findView(headView, R.id.id_iv_add_goal);
        nullGoalLayout = (RelativeLayout) findView(headView, R.id.id_null_goal); // 没目标
        setGoalView1 = (TextView) findView(headView, R.id.id_tv_set_goal1);
        setGoalView2 = (TextView) findView(headView, R.id.id_tv_set_goal2);
        goalLayout = (RelativeLayout) findView(headView, R.id.id_rl_goal); // 有目标
        goalLine = (View) findView(headView, R.id.id_goal_line); // 分割线
        fanganIcon = (ImageView) findView(headView, R.id.id_iv_fangan); // 方案icon
        fanganLayout = (LinearLayout) findView(headView, R.id.id_ll_fangan);
        signLayout = (RelativeLayout) findView(headView, R.id.id_rl_sign);
        remindContentView = (TextView) findView(headView, R.id.id_tv_remind_content); // 提示语
        signView = (TextView) findView(headView, R.id.id_tv_sign);
        dataView3 = (View) findView(headView, R.id.id_data_view3);
        dataView2 = (View) findView(headView, R.id.id_data_view2);
        bottomLayout = (LinearLayout) findView(headView, R.id.id_ll_bottom);
        dataHeadLayout = (LinearLayout) findView(headView, R.id.id_ll_data_head);
        testButton = (ImageView) findView(headView, R.id.id_btn_test);

        // Read again here because header binding can run long after `initData`, and the bundle may
        // have been set in between.
        userId = getBundle() != null ? getBundle().getString("userId") : "";

        LogUtils.log("大哥你从哪里来==", userType + " ;userId：" + userId);
        showTopIcons();
        onRefresh();
        bindClickListeners();
    }

    /**
     * Null views are skipped by `setViewsVisibility`, so this is harmless before the member header
     * exists.
     */
    private void showTopIcons() {
        setViewsVisibility(View.VISIBLE, msgView, planIcon, commentView);
    }

    /**
     * Builds the admin list: a team list with a profile header, set up like the member list but
     * without a load-more footer.
     */
    private void initMavinList() {
        if (recyclerView != null && activity != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
            mavinAdapter = new EasyAdapter(activity) {
                @Override
                public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                    View rootView = View.inflate(activity, R.layout.mavin_list_item, null);
                    return new MavinViewHolder(activity, rootView, mavinAdapter.getAllData()
                            .size());
                }
            };

            recyclerView.setAdapterWithProgress(mavinAdapter);
            mavinAdapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
                @Override
                public void onErrorShow() {
                    mavinAdapter.resumeMore();
                }

                @Override
                public void onErrorClick() {
                    mavinAdapter.resumeMore();
                }
            });
            recyclerView.setRefreshListener(this); // 刷新监听
            mavinAdapter.addHeader(new EasyAdapter.HeaderCallback() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View header = View.inflate(App.getContext(), R.layout.mavin_head, null);
                    bindMavinHead(header);
                    return header;
                }

                @Override
                public void onBindView(View header) {

                }
            });
        }
    }

    /**
     * Binds the four admin header views. Calling `onRefresh` here means the team info is requested
     * once the header exists; in the init state that is `loadMavinInfo`.
     */
    private void bindMavinHead(View header) {

        mavinPhotoView = (ImageView) findView(header, R.id.id_iv_mavin_photo);
        familyView = (ImageView) findView(header, R.id.id_im_family);
        mavinNameView = (TextView) findView(header, R.id.id_tv_mavin_name);
        mavinTjCodeView = (TextView) findView(header, R.id.id_tv_mavin_tjcode);
        familyView.setOnClickListener(this);
        onRefresh();
    }

    /**
     * Fills the admin header from the first body entry, then replaces the list contents with the
     * returned teams.
     */
    @Override  // 管理员
    public void onMavinInfo(MavinHomeInfo userInfo) {
        MavinHomeInfo.BodyBean bean = userInfo.body.get(0);
        if (bean != null) {
            ImageLoader.load(mavinPhotoView, bean.userImg);
            mavinNameView.setText(bean.trueName);
            mavinTjCodeView.setText("健康ID：" + bean.tjCode);
            teamList = bean.team;
            mavinAdapter.clear();

            mavinAdapter.addAll(teamList);
            // A tap opens the team screen with the team's id, the fixed source "mavin" and the
            // team name. Positions outside `teamList` are ignored.
            mavinAdapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (teamList != null && teamList.size() > 0 && position < teamList.size()) {
                        MavinHomeInfo.TeamBean bean = teamList.get(position);
                        healthPresenter.startActivity(AllGroupActivity.class, new String[]{
                                "tid", "from", "teamName"}, new String[]{bean.tId + "", "mavin", bean.tName});
                    }
                }
            });

        }
    }

    @Override
    public void onBannerInfo(DakaWenInfo infoSubEvent) {
        // The banner spans the screen width at a 3:1 ratio. Example: a 1080 px wide screen gives a
        // 360 px tall banner.
        bannerList = infoSubEvent.body;
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        lp.width = DensityUtils.getScreenWidth(activity);
        int bannerHeight = (int) (lp.width / 3.0);
        lp.height = bannerHeight;
        banner.setLayoutParams(lp);
        banner.setPages(new HolderCreator() { // banner图
            @Override
            public Object createHolder() {
                return new BannerHolderView();
            }
        }, bannerList).setPageIndicator(new int[]{
                R.drawable.label_no_selsect, R.drawable.label_selected}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Starts auto-paging with a 5000 ms interval between pages.
        banner.startTurning(5000);

    }

    @Override
    public void stopRefresh() {
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
        }

    }

    /**
     * 加载报告数据
     */
    private void loadData() {
        // Starts all member header loads: the banner, the home info that feeds `onHomeHeader`,
        // `onTaskList`, `showPurpose` and friends, and the chart. The chart is set up with the two
        // message codes so its results come back through `handleMessage`.
        if (healthPresenter != null) {
            healthPresenter.loadBanner(banner);
            healthPresenter.loadHomeInfo(tid, userType,
                    new Object[]{recyclerView, userId});
        }
        if (dataPresenter != null) {
            dataPresenter.init(dataRecycler, dataNameView, addDataView,
                    dataTimeView, MSG_DATA_TIME, MSG_DATA_NAME, false, userId);
            // Uses the check-info fields stored by the latest `onCheckInfo`, so this must run
            // after that callback has filled them.
            dataPresenter.setData(checkData, tjCode, meteStrList);
        }
    }

    private void bindClickListeners() {

        recordDataView.setOnClickListener(this); // 记录数据
        planIcon.setOnClickListener(this);
        commentView.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        msgView.setOnClickListener(this); // 消息
        communicateView.setOnClickListener(this); // 沟通
        reportView.setOnClickListener(this); // 上传报告
        consultView.setOnClickListener(this);
        examView.setOnClickListener(this);
        planRecordView.setOnClickListener(this);
        addGoalView.setOnClickListener(this);
        banner.setOnItemClickListener(this); // banner图点击监听
        addGoalIcon.setOnClickListener(this);
        null_goal_button.setOnClickListener(this);// 添加目标
        testButton.setOnClickListener(this);
        // Unsigned users get a debounced listener that slides the signing area. Everyone else
        // opens the report-record screen through `onClick`. The choice is made once per header,
        // which is enough because a type change rebuilds the header.
        if ("none".equals(userType)) {
            fanganLayout.setOnClickListener(new DelayedClickListener(1000)); // 防点击间隔事件
        } else {
            fanganLayout.setOnClickListener(this); // 方案icon
        }
    }

    /**
     * Used both for pull-to-refresh and for the first load after header creation.
     */
    @Override
    public void onRefresh() {

        // The 500 ms delay lets header binding and listener setup finish before any load starts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!networkChecker.isNetworkConnected(activity)) {
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(activity, "网络不给力");
                } else {
                    LogUtils.log("哥你是初始化还是刷新来着", loadState); // 刷新状态
                    // init: load everything, then switch to "refresh" so later pulls re-check the
                    // type. refresh: page 1, then check info again with "refresh". `onCheckInfo`
                    // then reloads only if the type is unchanged. first: request an initial check.
                    if ("init".equals(loadState)) {
                        if ("admin".equals(userType)) {
                            if (healthPresenter != null) {
                                healthPresenter.loadMavinInfo(new String[0]);
                            }
                        } else {
                            loadData();
                        }
                        loadState = "refresh"; //更改状态
                    } else if ("refresh".equals(loadState)) {
                        page = 1;
                        if (healthPresenter != null) {
                            healthPresenter.loadCheckInfo(userId, "refresh");
                        }
                    } else if ("first".equals(loadState)) {
                        if (healthPresenter != null) {
                            healthPresenter.loadCheckInfo(userId, "init");
                        }
                    }
                }
            }
        }, 500);
    }

    @Override
    public void loadMore() {
        // loadMore stops the spinner, advances page and asks for that page of comments; offline it
        // pauses the load-more footer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!networkChecker.isNetworkConnected(activity)) {
                    // `page` is not raised offline, so the next attempt asks for the same page
                    // again.
                    adapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(activity, "网络不给力");
                } else {
                    recyclerView.setRefreshing(false);
                    // The page is raised before the request. The page count from the last response
                    // goes along with it.
                    page = page + 1;
                    if (healthPresenter != null) {
                        healthPresenter.loadComments(totalPage, page, adapter, new String[]{userId});
                    }
                }
            }
        }, 500);
    }

    /**
     * Offline, every click here only shows a toast. Screens opened with `startActivityWithExtras`
     * report back to `onActivityResult` for a reload; the others are opened without a result.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!networkChecker.isNetworkConnected(activity)) {
            ToastUtils.show(activity, "网络不给力");
            return;
        }
        if (healthPresenter != null) {
            switch (v.getId()) {
                case R.id.id_tv_report: // 上传报告
                    healthPresenter.startActivity(
                            AddHealthActivity.class, new String[]{"from"}
                            , new String[]{"report"});
                    break;
                case R.id.id_tv_plan:
                    healthPresenter.startActivity(HealthRecordActivity.class, new String[]{
                            "tid", "userId"}, new String[]{tid + "", userId});
                    break;
                case R.id.id_tv_record_data: // 记录数据
                    startActivityWithExtras(
                            AddHealthActivity.class, REQUEST_ADD_DATA, new String[]{"from"}
                            , new String[]{"data"});
                    break;
                case R.id.id_tv_consult:
                    healthPresenter.startActivity(FendaListActivity.class, null, null);
                    break;
                case R.id.id_btn_test: // 标签
                    openActivity(LabelActivity.class, new String[0]);
                    break;
                case R.id.id_im_msg: // 消息
                    healthPresenter.startActivity(
                            UserDefineCardActivity.class, null, null);
                    break;
                case R.id.id_iv_communicate: // 沟通
                case R.id.id_iv_communicate1: // 沟通
                    // The communicate action depends on the user type. A signed member opens the
                    // card screen, an unsigned user opens the signing instructions, and an admin
                    // gets nothing.
                    if ("member".equals(userType)) {
                        healthPresenter.startActivity(MavinDefineCardActivity.class, null, null);
                    } else if ("none".equals(userType)) {
                        healthPresenter.startActivity( // 签约说明
                                SignInstructionActivity.class, null, null);
                    }
                    break;
                case R.id.id_tv_exam:
                    startActivity(new Intent(activity, QuestionSurveyActivity.class)); // 调查问卷
                    break;
                case R.id.id_im_family:
                    healthPresenter.startActivity(FamilyListActivity.class, new String[]{"user_type"}, new String[]{"admin"});
                    break;
                // Both the empty-goal button and the icon open the add-goal screen under
                // `REQUEST_GOAL`. A returned "isGoal" flag then reloads the home info.
                case R.id.id_btn_add_goal: // 没有目标， 添加目标
                case R.id.id_iv_add_goal: // 没有目标
                    startActivityWithExtras(AddGoalActivity.class, REQUEST_GOAL,
                            new String[]{"tid", "from"},
                            new String[]{tid, "member"});
                    break;
                case R.id.id_ll_fangan: //  报告记录
                    healthPresenter.startActivity(HealthRecordActivity.class, new String[]{
                                    "tid", "userId", "from"},
                            new String[]{tid + "", userId, "fangan"});
                    break;
                case R.id.id_tv_set_goal1:
                    healthPresenter.startActivity(AddGoalActivity.class, new String[]{"tid"}, new String[]{tid});
                    break;
                case R.id.id_tv_set_goal2:
                    startActivityWithExtras(SignNutritionistActivity.class,
                            REQUEST_SIGN_NUTRITIONIST,
                            new String[]{"type", "tid"},
                            new String[]{userType, tid + ""}); // 签约营养师
                    break;
                case R.id.id_tv_sign: // 未签约
                    healthPresenter.startActivity(SignInstructionActivity.class, null, null);
                    break;
                case R.id.id_iv_plan:
                    healthPresenter.startActivity(AllTaskActivity.class, new String[]{
                            "from", "tid"}, new String[]{"member", tid});
                    break;
                case R.id.id_iv_comment:  // 全部评论
                    healthPresenter.startActivity(CommentListActivity.class, new String[]{
                            "tid"}, new String[]{tid});
                    break;
                // Also uses `REQUEST_GOAL`, so changes made in the goal list trigger the same home
                // reload.
                case R.id.id_iv_comment_photo:
                    startActivityWithExtras(GoalListActivity.class, REQUEST_GOAL,
                            new String[]{"from", "tid"},
                            new String[]{"member", tid});
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * EventBus delivers this on the main thread. It reloads only the home info (goal and plans),
     * not the check info.
     */
    public void onEventMainThread(EventGoal eventGoal) {
        if (eventGoal.isB()) {
            if (healthPresenter != null) { // 刷新目标和方案
                healthPresenter.loadHomeInfo(tid, userType,
                        new Object[]{recyclerView, userId});
            }
        }
    }

    /**
     * Slides `target` between translationY 0 and `viewHeight` over 700 ms. After the slide ends,
     * `dataHeadLayout` is resized to match the new state.
     */
    public void animateHead(final View target, final int viewHeight) {
        ObjectAnimator anim;
        if (isExpanded) { // 之前是显示就隐藏
            anim = ObjectAnimator.ofFloat(target, "translationY",
                    viewHeight, 0); // 隐藏
        } else {
            anim = ObjectAnimator.ofFloat(target, "translationY", 0,
                    viewHeight); // 显示
        }
        anim.setDuration(700);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The resize waits 100 ms after the animation ends. Example with density 3 and an
                // unsigned user: offset = 621 + 18 = 639 px. Expanding sets the height to
                // `headHeight` + 639, and collapsing sets it back to `headHeight`.
                dataHeadLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int height = dataHeadLayout.getHeight();
                        ViewGroup.LayoutParams lp = dataHeadLayout.getLayoutParams();
                        LogUtils.log("根布局height2", "" + height);
                        if (isExpanded) { // 隐藏
                            // The signing text is clickable only while expanded. When collapsing,
                            // its listener is removed.
                            signView.setOnClickListener(null);
                            lp.height = headHeight;
                        } else {
                            signView.setOnClickListener(UserFragmentV2.this);
                            lp.height = headHeight + viewHeight;
                        }
                        dataHeadLayout.setLayoutParams(lp);
                        // The flag flips after the resize, so a call made before then animates in
                        // the same direction again. The 1000 ms debounce exceeds the 700 ms
                        // animation plus the 100 ms delay.
                        isExpanded = !isExpanded; // 取反
                    }
                }, 100);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    // 需要刷新当前界面的功能
    private void startActivityWithExtras(Class c, int requestCode, String[] keys, String[] values) {
        // Keys and values are paired by index, so `values` must be at least as long as `keys`. A
        // null `keys` array sends no extras. The result comes back to `onActivityResult` with the
        // given request code.
        Intent intent = new Intent(activity, c);
        for (int i = 0; keys != null && i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Null entries are skipped, which allows passing header views that the current layout never
     * created.
     */
    public void setViewsVisibility(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) {
                views[i].setVisibility(visibility);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = this.activity;

        // Only successful results that carry data are handled. A cancelled screen or a missing
        // intent changes nothing.
        if (resultCode == FragmentActivity.RESULT_OK) {
            if (data == null) {
                return;
            }
            switch (requestCode) {
                case REQUEST_ADD_DATA: // 添加数据结果
                    // A true "add" flag re-feeds the stored check info to the chart so the new
                    // data point shows.
                    boolean add = data.getBooleanExtra("add", false);
                    LogUtils.log("添加的数据", add + "");
                    if (add) {
                        if (dataPresenter != null) {
                            dataPresenter.setData(checkData, tjCode, meteStrList);
                        }
                    }
                    break;
                case REQUEST_PLAN_RECORD:
                    refreshIfFlagged(data, "isPlanRecord");
                    break;
                case REQUEST_SIGN_NUTRITIONIST: // 签约营养师
                    // Signing can change the user type, so the full check info is reloaded with
                    // the current state. A type change then rebuilds the layout.
                    boolean isSign = data.getBooleanExtra("isSign", false);
                    LogUtils.log("是否要刷新 ===", "" + isSign);
                    if (isSign) {
                        page = 1;
                        if (healthPresenter != null) {
                            LogUtils.log("userId", userId + " ;type=" + loadState);
                            healthPresenter.loadCheckInfo(userId, loadState);
                        }
                    }
                    break;
                case REQUEST_GOAL: // 添加目标
                    refreshIfFlagged(data, "isGoal");
                    break;
                case REQUEST_PLAN_DETAIL:
                    refreshIfFlagged(data, "plan_detail");
                    break;
                case REQUEST_TEXT_PLAN: // 文字计划
                    refreshIfFlagged(data, "isPlan");
                    break;
                // Only resets the comment page; nothing is reloaded here.
                case REQUEST_REFRESH_COMMENT:
                    page = 1;
                    break;
                case REQUEST_REFRESH:
                    if (healthPresenter != null && healthPresenter.menuHelper != null) {
                        healthPresenter.menuHelper.dismiss();
                    }
                    healthPresenter.loadCheckInfo(userId, "refresh");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reads the boolean extra named `s` (default false). Only when it is true is the photo menu
     * dismissed and the home info reloaded.
     */
    private void refreshIfFlagged(Intent data, String s) {
        boolean isBoolean = data.getBooleanExtra(s, false);
        LogUtils.log("是否要刷新 ===", isBoolean + " s==" + s);
        if (isBoolean) {
            if (healthPresenter != null && healthPresenter.menuHelper != null) {
                healthPresenter.menuHelper.dismiss();
            }
            if (healthPresenter != null) {
                healthPresenter.loadHomeInfo(tid, userType,
                        new Object[]{recyclerView, userId});
            }
        }
    }

    /**
     * Same reload as `refreshIfFlagged`, with an extra "plan" marker as the third argument for the
     * presenter.
     */
    public void refreshPlan() {
        if (healthPresenter != null && healthPresenter.menuHelper != null) {
            healthPresenter.menuHelper.dismiss();
        }
        if (healthPresenter != null) {
            healthPresenter.loadHomeInfo(tid, userType,
                    new Object[]{recyclerView, userId, "plan"});
        }
    }

    /**
     * Adjusts the signing area for the user type. A member with a manager image sees the avatar,
     * with the sign text and communicate icon hidden and height 0. An unsigned user sees the sign
     * text and sign icon at 207 dp. Any other case leaves the layout params as they were.
     */
    @Override
    public void onHomeHeader(HomeInfo.BodyBean bean) {
        final HomeInfo.ManagerBean mavin = bean.manager; // 谁签约的我
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) signLayout.getLayoutParams();
        if (unfinished == 0) {
            dotView.setVisibility(View.GONE);
        } else {
            dotView.setVisibility(View.VISIBLE);
        }
        if ("member".equals(userType) && mavin.userImg != null) { // 签约了人
            communicateView1.setVisibility(View.VISIBLE); // 营养师头像
            ImageLoader.load(communicateView1, mavin.userImg);
            setAllVisibility(View.GONE, signView, communicateView); // 隐藏 “我的签约” 和 沟通
            lp.height = DensityUtils.dp2px(activity, 0);
            signLayoutHeight = lp.height;
        } else if ("none".equals(userType)) { // 未签约
            communicateView1.setVisibility(View.GONE); // 隐藏头像
            communicateView.setImageResource(R.drawable.yingyangshi_sign);
            setAllVisibility(View.VISIBLE, signView, communicateView); // 显示 “我的签约” 和 沟通
            lp.height = DensityUtils.dp2px(activity, 207);
            signLayoutHeight = lp.height;
        }
        signLayout.setLayoutParams(lp);
        // Measured 100 ms later so the layout has taken the new signing height. Later calls keep
        // the first value.
        if (isFirstMeasure) {
            // 延迟测量头部高度
            dataHeadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    headHeight = dataHeadLayout.getHeight();
                    LogUtils.log("根布局高度height", "" + headHeight);
                    isFirstMeasure = false;
                }
            }, 100);
        }
    }

    /**
     * Unlike `setViewsVisibility`, nulls are not skipped, so every passed view must exist.
     */
    private void setAllVisibility(int visibility, View... views) {
        for (int j = 0; j < views.length; j++) {
            views[j].setVisibility(visibility);
        }
    }

    /**
     * The task list is also pushed to the host activity, which requires that host to be
     * `MainActivity`.
     */
    @Override
    public void onTaskList(HomeInfo.BodyBean bean) {

        ((MainActivity) getActivity()).updateTaskList(bean.task);

        // Refilled in place because the new adapter is built on this same list, and the click
        // callbacks index it by position.
        taskList.clear();
        taskList.addAll(bean.task);
        planRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        planAdapter = new HomeTaskAdapter(activity, taskList, false);
        planRecycler.setAdapter(planAdapter);
        // The casts select which `setListener` overload is called. All three listener roles go to
        // this fragment.
        planAdapter.setListener((HomeTaskAdapter.OnTaskItemClickListener) this);
        planAdapter.setListener((RecyclerItemListener.ItemClickCallback) this);
        planAdapter.setListener((HomeTaskAdapter.OnTaskClickListener) this);
    }

    /**
     * `item` names the click kind. For "onClick` the task type picks the screen: 1 text plan and 4
     * record, both with results; 2 write, without a result; 3 photo menu, only while unfinished.
     * "onItemClick" opens the plan detail screen for any type.
     */
    private void onTaskAction(HomeInfo.TaskBean taskfinal, String item, View view) {
        if ("onClick".equals(item)) {
            if (taskfinal.type == 1) { // 文字计划
                startActivityWithExtras(
                        PostActivity.class, REQUEST_TEXT_PLAN, new String[]{"from", "tid", "planName"},
                        new String[]{"plan", taskfinal.tid + "", taskfinal.name});
            } else if (taskfinal.type == 4) {
                startActivityWithExtras(RecordActivity.class, REQUEST_PLAN_RECORD,
                        new String[]{"tid", "planName"},
                        new String[]{taskfinal.tid + "", taskfinal.name});
            } else if (taskfinal.type == 2) {
                healthPresenter.startActivity(WriteActivity.class,
                        new String[]{
                                "tid", "planName"},
                        new String[]{
                                taskfinal.tid + "", taskfinal.name});
            } else if (taskfinal.type == 3) { //  图片计划
                if (taskfinal.finish == 0) { // 0:未完成
                    // Any open menu is dismissed before the photo menu is anchored on `view`.
                    healthPresenter.menuHelper.dismiss();
                    healthPresenter.showPhotoMenu(view, taskfinal, userType);
                }
            }
        } else if ("onItemClick".equals(item)) { // 点击item
            startActivityWithExtras(PlanDetailActivity2.class, REQUEST_PLAN_DETAIL,
                    new String[]{"tid", "type", "taskStatus", "from"},
                    new String[]{taskfinal.tid + "", taskfinal.type + "", "1", "user"});
        }
    }

    @Override
    public void onEmptyBody(HomeInfo.BodyBean bean) {

    }

    /**
     * Shows only the first goal. The card's health ID comes from the check info's code, not from
     * this bean. With no goals, the empty-goal layout and its button are shown instead.
     */
    @Override
    public void showPurpose(HomeInfo.BodyBean bean) {
        List<HomeInfo.PuposeBean> purposes = bean.purpose;
        if (purposes != null && purposes.size() > 0) {
            goalLayout.setVisibility(View.VISIBLE);
            nullGoalLayout.setVisibility(View.GONE);
            ImageLoader.load(commentPhotoView, bean.userImg);

            nutritionNameView.setText(bean.trueName);
            healthIdView.setText("健康ID:" + tjCode);
            if (bean.purpose != null && bean.purpose.size() > 0) {
                HomeInfo.PuposeBean pupose = bean.purpose.get(0); // 展示第一个目标
                ImageLoader.load(goalBgView, pupose.imageUrl);
                commentContentView.setText(pupose.content);
                goalTimeView.setText("目标期限：" + pupose.time);
            }
        } else {
            goalLayout.setVisibility(View.GONE);
            nullGoalLayout.setVisibility(View.VISIBLE);
            null_goal_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Results other than `CommentInfo` are ignored. Page 1 replaces the list, later pages append,
     * and an empty page passes a null collection to the adapter.
     */
    @Override
    public <T> void onCommentLoaded(T o) {
        if (o instanceof CommentInfo) {
            CommentInfo.BodyBean bean = ((CommentInfo) o).body.get(0);
            totalPage = bean.totalPage;
            if (bean.objs != null
                    && bean.objs.size() > 0) {
                if (page == 1) { // 第一次加载
                    adapter.clear();
                    adapter.addAll(bean.objs);
                } else {
                    adapter.addAll(bean.objs);
                }
            } else {
                adapter.addAll((Collection) null); // 没数据
            }

            // 详情
            adapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    List<CommentInfo.ObjsBean> list = adapter.getAllData();
                    if (list != null && list.size() > 0 && position < list.size()) {
                        CommentInfo.ObjsBean bean = list.get(position);
                        healthPresenter.startActivity(CommentListDetailActivity.class, new String[]{
                                "userImg", "userName",
                                "addTime", "context"},
                                new String[]{
                                        bean.sendUser.userImg,
                                        bean.sendUser.trueName,
                                        bean.addTime, bean.context}
                        );
                    }
                }
            });
        }
    }

    @Override
    public void onHqLoaded(HomeInfo.BodyBean bean) {
        hqList = bean.hq;
    }

    @Override
    public void onEmpty() {

    }

    /**
     * Undoes the EventBus registration from `createView` and releases two of the presenters.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (healthPresenter != null) {
            healthPresenter.destroy();
        }
        if (commentPresenter != null) {
            commentPresenter.destroy();
        }

    }

    public void onEventMainThread(EventNewMsg eventBean) {
        String msg = eventBean.getMsg();
        // Only the "msg_one" message triggers a reload. It requires an existing photo menu helper
        // and reuses the current `loadState`.
        if ("msg_one".equals(msg)) {
            LogUtils.log("快快快刷新", msg + " type=" + loadState);
            if (healthPresenter != null && healthPresenter.menuHelper != null) {
                healthPresenter.menuHelper.dismiss();
                healthPresenter.loadCheckInfo(userId, loadState);
            }
        }
    }

    public void onEventMainThread(WXPayEvent weChatEvent) {
        // A true payment event reloads check info as a refresh, which can switch the layout if the
        // user type changed.
        if (weChatEvent.isB()) {
            if (healthPresenter != null) {
                healthPresenter.loadCheckInfo(userId, "refresh");
            }
        }
    }

    public void onEventMainThread(UpdateHome updateHome) {
        boolean isTop = updateHome.isTop();
        LogUtils.log("isTop", "" + isTop);
        if (isTop) {
            refreshPlan();
        }
    }

    /**
     * Must be set before `initData` and header binding, since both read "userId" from it.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Debounced handler for the plan area of unsigned users. `animateHead` picks the slide
     * direction from `isExpanded`. The distance is the signing height plus 6 dp.
     */
    private final class DelayedClickListener extends DebouncedClickListener {
        public DelayedClickListener(int minimumInterval) {
            super(minimumInterval);
        }

        @Override
        public void onDebouncedClick(View v) {
            if ("none".equals(userType)) {
                if (isExpanded) {
                    animateHead(bottomLayout, signLayoutHeight + DensityUtils.dp2px(activity, 6));
                } else {
                    animateHead(bottomLayout, signLayoutHeight + DensityUtils.dp2px(activity, 6));
                }
            }
        }
    }

    @Override
    public void onChildClick(View v, int groupPosition, int childPosition, String item) {
        LogUtils.log("groupPosition", groupPosition + " ;childPosition=" + childPosition);
        if (taskList != null && taskList.size() > 0 && groupPosition < taskList.size()) {
            HomeInfo.TaskBean taskfinal = taskList.get(groupPosition);

            if ("photo".equals(item)) { // 拍摄接口
                if (planPresenter != null) {
                    planPresenter.takePhoto(taskfinal.tid, childPosition);
                }
            } else if ("record".equals(item)) { // 选项
                taskOptions.clear();
                // Example: replies with 2, 3 and 1 options give 6 entries. `childPosition` 4 is
                // then the third option of the second reply. Replies past the fifth are never
                // read.
                for (int i = 0; i < taskfinal.reply.size(); i++) { // 最多只取5个
                    LogUtils.log("i==", i + "");
                    if (i < 5) {
                        BaseTask.ReplyBean replyBean = taskfinal.reply.get(i);
                        taskOptions.addAll(replyBean.taskOption);
                        if (i == 4) {
                            break;
                        }
                    }
                }
                LogUtils.log("taskOption size", taskOptions.size() + "");
                if (taskOptions != null && childPosition < taskOptions.size()) {
                    BaseTask.TaskOptionBean optionBean = taskOptions.get(childPosition);
                    LogUtils.log("点击获取的值", optionBean.val);
                    if (recordPresenter != null) {
                        recordPresenter.submitValue(optionBean.val);
                    }
                }
            }
        }

    }

    /**
     * Row taps from the task adapter. Positions outside the task list are ignored.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (taskList != null && taskList.size() > 0 && position < taskList.size()) {
            HomeInfo.TaskBean taskfinal = taskList.get(position);
            onTaskAction(taskfinal, "onItemClick", null); // 点击item
        }
    }

    @Override
    public void onClick(View v, int currentPos, int position, String item, View voice) {
        LogUtils.log("currentPos", currentPos + " ;position=" + position + " ;type==" + item);
        if (taskList != null && taskList.size() > 0 && position < taskList.size()) {
            HomeInfo.TaskBean taskfinal = taskList.get(position);
            onTaskAction(taskfinal, "onClick", voice);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Banner taps. A position beyond the loaded banner list is ignored.
        if (bannerList != null && bannerList.size() > position) {
            DakaWenInfo.BodyEntity bodyEntity = bannerList.get(position);
            handleBannerPath(bodyEntity);
        }
    }

    private void handleBannerPath(DakaWenInfo.BodyEntity entity) {
        if (!TextUtils.isEmpty(entity.path)) {
            String path = entity.path;
            LogUtils.log("轮播图 path", path);

            // A path has the form "#kind=value". Everything after the first "=" is passed on, and
            // a path with no "=" does nothing.
            String[] splits = path.split("=", 2);
            if (splits.length >= 2 && healthPresenter != null) {
                // Matches on the prefix including '#'. Example: "#video=42" opens the course
                // screen with "ciId" "42". Unknown prefixes do nothing.
                switch (splits[0]) {
                    case "#url":
                        healthPresenter.startActivity(WebViewActivity.class, new String[]{"path"}, new String[]{splits[1]});
                        break;
                    case "#theme":
                        healthPresenter.startActivity(SubjectDetailActivity5.class, new String[]{"mid"}, new String[]{splits[1]});
                        break;
                    case "#artcle": // 文章
                        startArticle(splits[1], InformationDetailActivity.class, "InformationActivity");
                        break;
                    case "#test": // 测评
                        startArticle(splits[1], InformationDetailActivity.class, "EvaluatActivity");
                        break;
                    case "#video": //视频
                        healthPresenter.startActivity(CourseDetailActivity.class, new String[]{"ciId"}, new String[]{splits[1]});
                        break;
                    case "#goods":
                        healthPresenter.startActivity(GoodsDetailActivity2.class, new String[]{"goodsId"}, new String[]{splits[1]});
                        break;
                    default:
                        break;
                }
            }
        }
    }

    // 测评、文章
    private void startArticle(String ciId, Class activity2, String className) {
        // Articles and tests open the same detail screen, differing only in the "className" extra.
        // The id goes under "artcleId".
        Intent intent = new Intent(activity, activity2);
        intent.putExtra("className", className);
        intent.putExtra("artcleId", ciId);
        intent.putExtra("isTrue", true);
        startActivity(intent);
    }

    /**
     * Shows the photo menu for the task with no anchor view.
     */
    public void onPlanRecord(View voice, HomeInfo.TaskBean taskfinal) {
        healthPresenter.showPhotoMenu(null, taskfinal, userType);
    }
}
