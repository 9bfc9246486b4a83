/*
 * Shows a health home screen for either the current user or a friend (the bundle's "friend" flag),
 * switching between two list layouts by the user type the server reports. Startup asks the health
 * presenter to check the user; the answer arrives in onCheckInfo, which builds either the admin
 * team list or the normal comment list, and creating that list's header calls onRefresh, which
 * loads the sections through the presenters. The string refreshType carries this state from
 * "first" through "init" to "refresh", and lastUserType makes a change of user type rebuild the
 * list. Results from launched screens, EventBus messages and trend Handler messages each re-run
 * part of the loading.
 */
package com.torlelio.yydj.fragment;

import android.app.Activity;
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
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.ui.artcle.WebViewActivity;
import com.torlelio.yydj.info.BaseTask;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.CommentInfo;
import com.torlelio.yydj.info.DakaWenInfo;
import com.torlelio.yydj.info.EventNewMsg;
import com.torlelio.yydj.info.HomeInfo;
import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.ui.adapter.TaskAdapter;
import com.torlelio.yydj.ui.artcle.SubjectDetailActivity5;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.ui.datahealth.AddGoalActivityV2;
import com.torlelio.yydj.ui.datahealth.AddHealthActivity;
import com.torlelio.yydj.ui.datahealth.AllTaskActivity;
import com.torlelio.yydj.ui.datahealth.CommentListActivity;
import com.torlelio.yydj.ui.datahealth.CommentListDetailActivity;
import com.torlelio.yydj.ui.datahealth.FamilyListActivity;
import com.torlelio.yydj.ui.datahealth.GoalListActivity;
import com.torlelio.yydj.ui.datahealth.PlanDetailActivity2;
import com.torlelio.yydj.ui.datahealth.SignNutritionistActivity;
import com.torlelio.yydj.ui.path.WriteActivity;
import com.torlelio.yydj.ui.datahealth.present.HealthPresenter;
import com.torlelio.yydj.ui.datahealth.present.NutritionPresenter;
import com.torlelio.yydj.ui.datahealth.present.PhotoPresenter;
import com.torlelio.yydj.ui.datahealth.present.ResultPresenter;
import com.torlelio.yydj.ui.datahealth.present.TrendPresenter;
import com.torlelio.yydj.ui.path.RecordActivity;
import com.torlelio.yydj.ui.group.AllGroupActivity;
import com.torlelio.yydj.ui.group.HealthRecordActivity;
import com.torlelio.yydj.ui.shopping.GoodsDetailActivity2;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.ui.user.MyFamilyActivity;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.StringUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.view.BannerHolderView;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.adapter.BaseViewHolder;
import adapter.RecyclerAdapter;
import com.torlelio.yydj.holder.HolderCreator;
import contract.HealthDataView;
import de.greenrobot.event.EventBus;
import com.torlelio.yydj.adapter.BaseRecyclerAdapter;
import com.torlelio.yydj.holder.CommentViewHolder2;
import viewholder.MavinViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Acts as its own listener for pull-to-refresh, load-more, banner clicks, task-list clicks and
 * presenter callbacks, so all these callbacks read and write the same shared fields below.
 */
public class FriendDataFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemViewClickListener, HealthDataView, com.bigkoo.convenientbanner.listener.OnItemClickListener, TaskAdapter.OnChildClickListener, TaskAdapter.OnTaskClickListener, RecyclerAdapter.OnLoadMoreListener {
    /**
     * Message codes handed to TrendPresenter.bindViews in loadData; the handler below dispatches
     * on them.
     */
    public static final int MSG_TIME = 3;
    public static final int MSG_NAME = 4;
    /**
     * Request codes for startActivityForResult; each selects a branch in onActivityResult.
     * GOAL_REQUEST is used by both the add-goal and the goal-list screens, so both get the same
     * refresh.
     */
    private static final int ADD_DATA_REQUEST = 2;
    private static final int GOAL_REQUEST = 8;
    private static final int PLAN_RECORD_REQUEST = 5;
    private static final int PLAN_REQUEST = 10;
    private static final int ANSWER_REQUEST = 11;
    private static final int SIGN_REQUEST = 7;
    private static final int PLAN_DETAIL_REQUEST = 9;
    /**
     * Index into trendPresenter.metaList whose name MSG_TIME overwrites; nothing in this class
     * reassigns it, so it stays on the first entry.
     */
    private int position = 0;
    /**
     * Comment page number, starting at 1: refresh paths reset it to 1, onLoadMore increments it,
     * and onCommentLoaded replaces the rows only when it is 1.
     */
    private int currentPage = 1;
    private TextView dataNameView;
    private TextView dataTimeView;
    private ImageView addDataIcon;
    private RecyclerView dataRecycler;
    private ImageView planIcon;
    private RecyclerView planRecycler;
    public EasyRecyclerView recyclerView;
    private ImageView mavinPhotoView;
    private ImageView familyIconView;
    private TextView mavinNameView;
    private TextView mavinTjCodeView;
    private ConvenientBanner banner;
    private TextView reportView;
    private TextView consultView;
    private TextView examView;
    private TextView planView;
    private ImageView addGoalButton;
    private ImageView commentIcon;
    private ImageView goalBgView;
    private TextView goalTextView;
    private ImageView commentPhotoView;
    private TextView nutritionNameView;
    private TextView commentContentView;
    private TextView goalTimeView;
    private RecyclerAdapter dataAdapter;
    private RecyclerAdapter mavinAdapter;
    private TaskAdapter taskAdapter;
    private Bundle bundle;
    /**
     * Boxed, so a missing bundle leaves it null; every check here is isFriend != null && isFriend,
     * so null counts as viewing one's own data.
     */
    private Boolean isFriend;
    private NetworkUtil networkHelper;
    private TrendPresenter trendPresenter;
    private HealthPresenter healthPresenter;
    private PhotoPresenter photoPresenter;
    private NutritionPresenter nutritionPresenter;
    private ResultPresenter resultPresenter;
    private long uid;
    /**
     * Loading phase: "first" until the first check answers, "init" when the list must be built,
     * "refresh" once it is built. onRefresh and onCheckInfo branch on it.
     */
    private String refreshType = "first";
    /**
     * Type from the previous check; a non-empty type that differs from it forces a rebuild in
     * onCheckInfo. It starts empty, so the first non-empty answer always counts as a change.
     */
    private String lastUserType = "";
    private String userType = "";
    private String currentUserType = "";
    private String tid;
    private List<MavinHomeInfo.TeamBean> teamList = new ArrayList<>();
    /**
     * Scratch list reused by onChildItemClick to flatten reply options; it is cleared on each
     * record click.
     */
    List<BaseTask.TaskOptionBean> taskOptionList = new ArrayList<>();
    private ArrayList<HomeInfo.HQBean> hqList = new ArrayList<>();
    private String userId;
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrList;
    private String data;
    private String tjCode;
    /**
     * Total comment pages from the latest comment response; 0 until the first one arrives, and
     * sent back with each comment request.
     */
    private int pageCount;
    private Button answerButton;
    private List<DakaWenInfo.BodyEntity> bannerList;
    private List<HomeInfo.TaskBean> taskList;

    // 接收数据走势的时间与名称
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // MSG_TIME carries "time" for the label and "data" as the new name of the selected
                // trend entry; with no trend meta data, only the label changes.
                case MSG_TIME: {
                    Bundle msgData = msg.getData();
                    String time = (String) msgData.get("time");
                    String value = (String) msgData.get("data");
                    if (dataTimeView != null) {
                        dataTimeView.setText(time);
                    }
                    // The break inside this block keeps the "no data" log for the empty case
                    // alone.
                    if (trendPresenter.metaList != null && trendPresenter.metaList.size() > 0) {
                        trendPresenter.metaList.get(position).name = value;
                        LogUtils.debug("msg_time", time);
                        LogUtils.debug("msg_data", value);
                        trendPresenter.updateTime(time);
                        break;
                    }
                    LogUtils.debug("metaList", "没数");
                    break;
                }
                // MSG_NAME retitles the trend section with the chosen metric name followed by the
                // fixed suffix; enName is only logged.
                case MSG_NAME: {
                    Bundle msgData = msg.getData();
                    String name = (String) msgData.get("name");
                    String enName = (String) msgData.get("enName");
                    dataNameView.setText(StringUtil.join(name, "数据走势"));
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
        // Presenters exist only if inflation succeeded, which is why many later calls check them
        // for null.
        rootView = View.inflate(activity, R.layout.fragment_friend_data, null);
        if (rootView != null) {
            // Paired with the unregister in onDestroyView; onEventMainThread receives the events.
            EventBus.getDefault().register(this);
            healthPresenter = new HealthPresenter(activity, this);
            // Given the handler above, which receives the MSG_TIME and MSG_NAME codes passed along
            // in loadData.
            trendPresenter = new TrendPresenter(handler, activity);
            photoPresenter = new PhotoPresenter(activity);
            nutritionPresenter = new NutritionPresenter(activity, this);
            resultPresenter = new ResultPresenter(activity, new Handler());
            // The answer button and the list live in the root layout rather than in a list header,
            // so they exist before either list is built.
            answerButton = (Button) rootView.findViewById(R.id.id_btn_answer);
            recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.id_recyclerview);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        // Created before any presenter callback so onTaskList can clear and refill it.
        taskList = new ArrayList<>();
        uid = SpUtils.getLong("uid", 0, activity);
        networkHelper = NetworkUtil.getInstance();

        // Friend flag and target userId come from the bundle supplied through setBundle; without
        // one, isFriend and userId stay null.
        bundle = getBundle();
        if (bundle != null) {
            isFriend = bundle.getBoolean("friend", false);
            userId = bundle.getString("userId");
        }
        String user_identity = SpUtils.getString("user_identity", "", activity);
        // Offline, no check answer can arrive, so the list is built right away from the type an
        // earlier onCheckInfo cached; online, the list is built only when onCheckInfo answers.
        boolean internet = networkHelper.isNetworkConnected(activity);
        if (!internet) {
            if ("admin".equals(user_identity)) {
                initAdminList();
            } else {
                initNormalList();
            }
        }
        if (healthPresenter != null) {

            // Asks for the user type with phase "init"; the answer is handled in onCheckInfo.
            healthPresenter.checkUser(userId, "init");
        }
    }


    @Override
    public void onCheckInfo(CheckInfoV2 checkInfo, String type) {
        // Reads the first body entry; the fields cached below feed loadData and later requests.
        CheckInfoV2.BodyBean bodyBean = checkInfo.body.get(0);
        if (bodyBean != null) {
            userType = bodyBean.type;
            currentUserType = bodyBean.type;
            // Cached so an offline start can pick the admin or normal list before the server
            // answers.
            SpUtils.putString("user_identity", userType, activity);
            tid = bodyBean.tId + "";
            meteStrList = bodyBean.meteStr;
            data = bodyBean.data;
            tjCode = bodyBean.tjCode;
            LogUtils.debug("from=", userType + " ;tid==" + tid + " ;meteStrList==" + meteStrList + " ;data==" + data + " ;tjCode==" + tjCode);
            LogUtils.debug("before_type", lastUserType + " ;current_type: " + currentUserType);
            refreshType = type;
            SpUtils.putString("check_user_type", currentUserType, activity);
            // Example: the first answer "member" against an empty lastUserType differs, so the old
            // trend fragment is removed and refreshType is forced to "init"; a later "refresh"
            // answer of "member" leaves it "refresh". An empty type never triggers the rebuild.
            if ((!TextUtils.isEmpty(currentUserType)) && !currentUserType.equals(lastUserType)) {
                //类型改变，初始化
                if (trendPresenter != null && trendPresenter.trendFragment != null && activity != null) {
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    // If the host is gone the method stops here, before lastUserType is updated,
                    // so the next check again sees a type change.
                    if (supportFragmentManager == null || supportFragmentManager.isDestroyed() || activity.isDestroyed()) {
                        return;
                    }
                    // commitAllowingStateLoss lets the removal proceed even after the activity
                    // saved its state; nulling the field keeps this branch from removing the same
                    // fragment twice.
                    supportFragmentManager.beginTransaction().remove(trendPresenter.trendFragment).commitAllowingStateLoss();
                    trendPresenter.trendFragment = null;

                }
                refreshType = "init";

            }
            lastUserType = currentUserType;
            LogUtils.debug("哥，你是初始化还是刷新啊", refreshType);
            // Init builds the adapter matching the type; the new header's creation then calls
            // onRefresh, which starts the loading.
            if ("init".equals(refreshType)) {
                if ("admin".equals(userType)) {
                    setViewsVisibility(View.GONE, answerButton);
                    initAdminList();
                } else {
                    initNormalList();
                }
            } else if ("refresh".equals(refreshType)) {
                if ("admin".equals(userType)) {
                    setViewsVisibility(View.GONE, answerButton);
                    if (healthPresenter != null) {
                        healthPresenter.loadMavinHome(new String[0]);
                    }

                } else {
                    updateVisibility();
                    loadData();
                }
            }
        }
    }

    private void initNormalList() {
        // Builds the non-admin list: comment rows below a header holding the trend, task, banner
        // and goal views.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        dataAdapter = new RecyclerAdapter(activity) {


            @Override
            public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {

                View inflate = View.inflate(activity, R.layout.nutrition_item_comment, null);
                // Each holder receives the number of items present when it is created.
                return new CommentViewHolder2(activity, inflate, dataAdapter.getAllData().size());
            }
        };
        recyclerView.setAdapterWithProgress(dataAdapter);
        // Both error callbacks just resume load-more, so the failed page is requested again.
        dataAdapter.setError(R.layout.em_view_error, new RecyclerAdapter.OnErrorListener() {
            @Override
            public void onError() {
                dataAdapter.resumeMore();
            }

            @Override
            public void onRetry() {
                dataAdapter.resumeMore();
            }
        });
        // Registers this fragment's onLoadMore to page through the comments.
        dataAdapter.setMore(R.layout.em_view_more2, this);
        recyclerView.setRefreshListener(this);
        // Header views are looked up only when the header is created, so fields such as banner and
        // dataRecycler stay null until then.
        dataAdapter.addHeader(new RecyclerAdapter.HeaderView() {
            @Override
            public View onCreateHeader(ViewGroup parent) {
                View inflate = View.inflate(App.getContext(), R.layout.fragment_one_head_v2, null);
                bindHeadViews(inflate);

                return inflate;
            }

            @Override
            public void onBindHeader(View headerView) {

            }
        });
    }

    /**
     * Caches the header views, re-reads the friend state, sets icon visibility, then calls
     * onRefresh and binds click listeners; because onRefresh works after a 500 ms delay, the
     * listeners are bound before the delayed load runs.
     */
    private void bindHeadViews(View headerView) {
        commentIcon = (ImageView) findView(headerView, R.id.id_iv_comment);
        addDataIcon = (ImageView) findView(headerView, R.id.id_iv_add_data);
        dataRecycler = (RecyclerView) findView(headerView, R.id.id_recycle_data);
        dataTimeView = (TextView) findView(headerView, R.id.id_tv_data_time);
        planIcon = (ImageView) findView(headerView, R.id.id_iv_plan);
        planRecycler = (RecyclerView) findView(headerView, R.id.id_recycle_plan);
        dataNameView = (TextView) findView(headerView, R.id.id_tv_data_name);
        banner = (ConvenientBanner) findView(headerView, R.id.cb_home);
        reportView = (TextView) findView(headerView, R.id.id_tv_report);
        consultView = (TextView) findView(headerView, R.id.id_tv_consult);
        examView = (TextView) findView(headerView, R.id.id_tv_exam);
        planView = (TextView) findView(headerView, R.id.id_tv_plan);
        addGoalButton = (ImageView) findView(headerView, R.id.id_add_goal);
        goalBgView = (ImageView) findView(headerView, R.id.id_iv_goal_bg);
        commentPhotoView = (ImageView) findView(headerView, R.id.id_iv_comment_photo);
        nutritionNameView = (TextView) findView(headerView, R.id.id_tv_nutrition_name);
        commentContentView = (TextView) findView(headerView, R.id.id_tv_comment_content);
        goalTimeView = (TextView) findView(headerView, R.id.id_tv_goal_time);
        // Read again here so the visibility below follows the bundle current at header creation.
        bundle = getBundle();
        if (bundle != null) {
            isFriend = bundle.getBoolean("friend", false);
            userId = bundle.getString("userId");
        }
        LogUtils.debug("大哥你从哪里来==", userType + " ;是不是朋友页面来的==" + isFriend + " ;userId：" + userId);
        updateVisibility();
        onRefresh();
        bindListeners();
    }

    /**
     * Friend view hides the editing icons and shows the answer button; own view shows the icons
     * but leaves the answer button as it was.
     */
    private void updateVisibility() {
        if (isFriend != null && isFriend) {
            //是朋友
            setViewsVisibility(View.GONE, addDataIcon, planIcon, commentIcon);
            answerButton.setVisibility(View.VISIBLE);
        } else {
            //是自己
            setViewsVisibility(View.VISIBLE, addDataIcon, planIcon, commentIcon);
        }
    }

    /**
     * Builds the admin list: team rows below a profile header. Unlike the normal list it registers
     * no load-more view, so the teams are not paged.
     */
    private void initAdminList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        mavinAdapter = new RecyclerAdapter(activity) {


            @Override
            public BaseViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {

                View inflate = View.inflate(activity, R.layout.mavin_list_item, null);
                return new MavinViewHolder(activity, inflate, mavinAdapter.getAllData().size());
            }
        };
        recyclerView.setAdapterWithProgress(mavinAdapter);
        mavinAdapter.setError(R.layout.em_view_error, new RecyclerAdapter.OnErrorListener() {
            @Override
            public void onError() {
                mavinAdapter.resumeMore();
            }

            @Override
            public void onRetry() {
                mavinAdapter.resumeMore();
            }
        });
        recyclerView.setRefreshListener(this);
        mavinAdapter.addHeader(new RecyclerAdapter.HeaderView() {
            @Override
            public View onCreateHeader(ViewGroup parent) {
                View inflate = View.inflate(App.getContext(), R.layout.mavin_head, null);
                // bindMavinHead starts the load via onRefresh; with phase "init" and admin type
                // that calls loadMavinHome.
                bindMavinHead(inflate);

                return inflate;
            }

            @Override
            public void onBindHeader(View headerView) {

            }
        });
    }

    private void bindMavinHead(View headerView) {
        mavinPhotoView = (ImageView) findView(headerView, R.id.id_iv_mavin_photo);
        familyIconView = (ImageView) findView(headerView, R.id.id_im_family);
        mavinNameView = (TextView) findView(headerView, R.id.id_tv_mavin_name);
        mavinTjCodeView = (TextView) findView(headerView, R.id.id_tv_mavin_tjcode);
        // The family icon goes through onClick, case id_im_family.
        familyIconView.setOnClickListener(this);
        onRefresh();
    }

    @Override
    public void onMavinInfo(MavinHomeInfo mavinHomeInfo) {
        // Header and list both come from the first body entry; the adapter is cleared first so a
        // refresh replaces the teams rather than appending.
        MavinHomeInfo.BodyBean bodyBean = mavinHomeInfo.body.get(0);
        if (bodyBean != null) {
            ImageLoader.loadCircle(mavinPhotoView, bodyBean.userImg);
            mavinNameView.setText(bodyBean.trueName);
            mavinTjCodeView.setText("健康ID：" + bodyBean.tjCode);
            teamList = bodyBean.team;
            mavinAdapter.clear();
            mavinAdapter.addAll(teamList);
            // The listener reads the teamList field at click time and bounds-checks the position,
            // so a click after a refresh uses the new list.
            mavinAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //小组详情
                    if (teamList != null && teamList.size() > 0 && position < teamList.size()) {
                        MavinHomeInfo.TeamBean teamBean = teamList.get(position);
                        healthPresenter.openActivity(AllGroupActivity.class, new String[]{"tid", "from", "teamName"}, new String[]{teamBean.tId + "", "mavin", teamBean.tName});
                    }
                }
            });

        }
    }

    @Override
    public void onBannerInfo(DakaWenInfo dakaWenInfo) {
        // Kept so banner clicks can map a page index back to its entry.
        bannerList = dakaWenInfo.body;
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        int screenWidth = DensityUtils.getScreenWidth(activity);
        layoutParams.width = screenWidth;
        // Height is a third of the screen width, e.g. 1080 px wide gives 360 px.
        layoutParams.height = (int) (screenWidth / 3.0);
        banner.setLayoutParams(layoutParams);
        banner.setPages(new HolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerHolderView();
            }
        }, bannerList)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.ponit_normal, R.drawable.point_select})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        //开始自动翻页
        banner.startTurning(5000L);
    }

    @Override
    public void onNoData() {

    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Requests the banner, the home tasks, the current comment page and the trend; pageCount
        // and currentPage go with the comment request.
        if (healthPresenter != null) {
            healthPresenter.loadBanner(banner);
            healthPresenter.loadHome(tid, userType, new Object[]{recyclerView, userId});
            healthPresenter.loadComments(pageCount, currentPage, dataAdapter, new String[]{userId});
        }
        if (trendPresenter != null) {
            // The views and both message codes are handed to the trend presenter before loadTrend
            // runs.
            trendPresenter.bindViews(dataRecycler, dataNameView, addDataIcon, dataTimeView, MSG_TIME, MSG_NAME, isFriend, userId);
            trendPresenter.loadTrend(data, tjCode, meteStrList);
        }
    }

    /**
     * Called only from bindHeadViews, after the header views are found, since most of these
     * listeners attach to header views.
     */
    private void bindListeners() {
        //绑定监听
        addDataIcon.setOnClickListener(this);
        planIcon.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        reportView.setOnClickListener(this);
        consultView.setOnClickListener(this);
        examView.setOnClickListener(this);
        planView.setOnClickListener(this);
        addGoalButton.setOnClickListener(this);
        banner.setOnItemClickListener(this);
    }


    @Override
    public void onRefresh() {
        // Runs 500 ms later; refreshType decides the work: "init" loads once and moves to
        // "refresh", "refresh" restarts at page 1 through a new user check, "first" asks for the
        // initial check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean internet = networkHelper.isNetworkConnected(activity);
                if (!internet) {
                    // Offline only the spinner stops and a toast shows; the phase is unchanged, so
                    // the next refresh retries the same step.
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(activity, "网络不给力");
                } else {
                    LogUtils.debug("哥你是初始化还是刷新来着", refreshType);
                    if ("init".equals(refreshType)) {
                        if ("admin".equals(userType)) {
                            if (healthPresenter != null) {
                                healthPresenter.loadMavinHome(new String[0]);
                            }
                        } else {
                            loadData();
                        }
                        // Set once the load has started, so the next pull-to-refresh goes through
                        // checkUser instead of loading directly.
                        refreshType = "refresh";
                    } else if ("refresh".equals(refreshType)) {
                        currentPage = 1;
                        if (healthPresenter != null) {
                            // The answer reaches onCheckInfo as "refresh", or is switched to
                            // "init" there if the user type changed.
                            healthPresenter.checkUser(userId, refreshType);
                        }
                    } else if ("first".equals(refreshType)) {
                        if (healthPresenter != null) {
                            healthPresenter.checkUser(userId, "init");
                        }
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Also delayed 500 ms; the refresh spinner is stopped in both branches.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean internet = networkHelper.isNetworkConnected(activity);
                if (!internet) {
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(activity, "网络不给力");
                } else {
                    recyclerView.setRefreshing(false);
                    // Advances the page before the request, e.g. from 1 to 2; the response then
                    // appends because currentPage is no longer 1.
                    currentPage++;
                    if (healthPresenter != null) {
                        healthPresenter.loadComments(pageCount, currentPage, dataAdapter, new String[]{userId});
                    }
                }
            }
        }, 500);
    }

    /**
     * Shared click handler for the header views, the answer button and the family icon; offline,
     * any click only shows a toast.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        boolean internet = networkHelper.isNetworkConnected(activity);
        if (!internet) {
            ToastUtils.show(activity, "网络不给力");
        } else {
            if (healthPresenter != null) {
                switch (v.getId()) {
                    // Launched for result so onActivityResult can reload the trend after data is
                    // added.
                    case R.id.id_iv_add_data:
                        //添加数据
                        startActivityWithExtras(AddHealthActivity.class, ADD_DATA_REQUEST, null, null);
                        break;
                    case R.id.id_iv_comment:
                        //查看评论
                        healthPresenter.openActivity(CommentListActivity.class, new String[]{"tid"}, new String[]{tid});
                        break;
                    case R.id.id_iv_plan:
                        //所有任务页面
                        healthPresenter.openActivity(AllTaskActivity.class, new String[]{"from", "tid"}, new String[]{"member", tid});
                        break;
                    case R.id.id_im_msg:
                        healthPresenter.openActivity(MyFamilyActivity.class, null, null);
                        break;
                    case R.id.id_btn_answer:
                        //回答问题
                        if (isFriend != null && isFriend) {
                            // Only a friend's view opens the answer screen; its result reloads
                            // comments from page 1.
                            startActivityWithExtras(WriteActivity.class, ANSWER_REQUEST, new String[]{"from", "userId", "tid"}, new String[]{"friend", userId, tid});
                        }
                        break;

                    case R.id.id_tv_report:
                        healthPresenter.openActivity(AddHealthActivity.class, null, null);
                        break;
                    // This id and id_tv_consult open the same signing screen with the user type
                    // and tid; a successful signing reruns the user check.
                    case R.id.id_iv_communicate:
                        //签约营养师
                        startActivityWithExtras(SignNutritionistActivity.class, SIGN_REQUEST, new String[]{"type", "tid"}, new String[]{userType, tid + ""});
                        break;
                    case R.id.id_tv_consult:
                        //签约营养师
                        startActivityWithExtras(SignNutritionistActivity.class, SIGN_REQUEST, new String[]{"type", "tid"}, new String[]{userType, tid + ""});
                        break;
                    case R.id.id_tv_plan:
                        healthPresenter.openActivity(HealthRecordActivity.class, new String[]{"tid", "userId"}, new String[]{tid + "", userId});
                        break;
                    case R.id.id_add_goal:
                        // Add-goal and the goal list share GOAL_REQUEST, whose result is read
                        // through the "isGoal" flag.
                        startActivityWithExtras(AddGoalActivityV2.class, GOAL_REQUEST, new String[]{"tid"}, new String[]{tid});
                        break;

                    case R.id.id_iv_comment_photo:
                        //目标列表
                        startActivityWithExtras(GoalListActivity.class, GOAL_REQUEST, new String[]{"from", "tid"}, new String[]{"member", tid});
                        break;
                    // Reached from the family icon in the admin header.
                    case R.id.id_im_family:
                        //家人列表页面
                        healthPresenter.openActivity(FamilyListActivity.class, new String[]{"user_type"}, new String[]{"admin"});
                        break;

                }
            }
        }

    }

    /**
     * 跳转到目标页面
     */
    private void startActivityWithExtras(Class cls, int requestCode, String[] keys, String[] values) {
        // keys and values are parallel arrays: null keys mean no extras, and values must be at
        // least as long as keys. The request code routes the result to onActivityResult.
        Intent intent = new Intent(activity, cls);
        for (int i = 0; keys != null && i < keys.length; i++) {
            intent.putExtra(keys[i], values[i]);
        }
        startActivityForResult(intent, requestCode);
    }

    public void setViewsVisibility(int visibility, View... views) {
        // Null entries are skipped, so views of a header not yet created can be passed without a
        // check.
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
        // Only successful results that carry an Intent are handled; cancelled screens change
        // nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case ADD_DATA_REQUEST:
                    //添加数据成功
                    boolean addSuccess = data.getBooleanExtra("add", false);
                    LogUtils.debug("添加的数据", addSuccess + "");
                    if (addSuccess && trendPresenter != null) {
                        // this.data is the cached trend data field; the parameter named data is
                        // the result Intent.
                        trendPresenter.loadTrend(this.data, tjCode, meteStrList);
                    }
                    break;
                // Plan-record, goal, plan and plan-detail results each carry their own boolean key
                // and, when it is true, reload only the home tasks.
                case PLAN_RECORD_REQUEST:
                    handleRefreshFlag(data, "isPlanRecord");
                    break;
                case GOAL_REQUEST:
                    //目标整体刷新
                    handleRefreshFlag(data, "isGoal");
                    break;
                case PLAN_REQUEST:
                    //计划整体刷新
                    handleRefreshFlag(data, "isPlan");
                    break;
                case SIGN_REQUEST:
                    //签约成功刷新
                    boolean isSign = data.getBooleanExtra("isSign", false);
                    LogUtils.debug("是否要刷新 ===", isSign + "");
                    if (isSign) {
                        // A signing can change the user type, so the whole user check reruns from
                        // page 1 rather than just the comments.
                        currentPage = 1;
                        if (healthPresenter != null) {
                            LogUtils.debug("userId", userId + " ;type=" + refreshType);
                            healthPresenter.checkUser(userId, refreshType);
                        }
                    }
                    break;
                // No extra is read here: any successful answer reloads comments from the first
                // page.
                case ANSWER_REQUEST:
                    //回答问题
                    currentPage = 1;
                    if (healthPresenter != null) {
                        healthPresenter.loadComments(pageCount, currentPage, dataAdapter, new String[]{userId});
                    }
                    break;
                case PLAN_DETAIL_REQUEST:
                    handleRefreshFlag(data, "plan_detail");
                    break;
            }
        }
    }

    /**
     * A missing key reads as false, so an Intent without the flag causes no reload.
     */
    private void handleRefreshFlag(Intent data, String key) {
        boolean isRefresh = data.getBooleanExtra(key, false);
        LogUtils.debug("是否要刷新 ===", isRefresh + " s==" + key);
        if (isRefresh) {
            if (healthPresenter != null) {
                healthPresenter.loadHome(tid, userType, new Object[]{recyclerView, userId});
            }
        }
    }

    @Override
    public void onHomeBody(HomeInfo.BodyBean body) {

    }

    @Override
    public void onTaskList(HomeInfo.BodyBean body) {
        // Cleared and refilled rather than reassigned, since the click handlers index into this
        // same list.
        taskList.clear();

        taskList.addAll(body.task);
        planRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // A new adapter each time, built with the current friend flag; this fragment takes its
        // task, item and child clicks.
        taskAdapter = new TaskAdapter(activity, taskList, isFriend);
        planRecycler.setAdapter(taskAdapter);
        taskAdapter.setOnTaskClickListener(this);
        taskAdapter.setOnItemViewClickListener(this);
        taskAdapter.setOnChildClickListener(this);


    }
    /**
     * method picks the action: "onClick" acts by task type (1 post, 4 record, 2 write, 3 clock-in
     * only when finish is 0), "onItemClick" opens the plan detail. Other types do nothing.
     */
    private void handleTaskClick(HomeInfo.TaskBean taskBean, String method, View v) {
        if ("onClick".equals(method)) {
            if (taskBean.type == 1) {
                startActivityWithExtras(PostActivity.class, PLAN_REQUEST, new String[]{"from", "tid"}, new String[]{"plan", taskBean.tid + ""});
            } else if (taskBean.type == 4) {
                startActivityWithExtras(RecordActivity.class, PLAN_RECORD_REQUEST, new String[]{"tid"}, new String[]{taskBean.tid + ""});

            } else if (taskBean.type == 2) {
                // Opened through the presenter without a request code, so no result reload
                // follows.
                healthPresenter.openActivity(WriteActivity.class, new String[]{"tid"}, new String[]{taskBean.tid + ""});
            } else if (taskBean.type == 3) {
                //打卡
                if (taskBean.finish == 0) {
                    //未打卡
                    healthPresenter.clockIn(v, taskBean, "");
                }
            }
        } else if ("onItemClick".equals(method)) {
            String from = "user";
            if (isFriend != null && isFriend) {
                from = "friend";
            }
            // taskStatus is always "1" and from is "friend" or "user"; e.g. a friend's type-3 task
            // sends its tid, "3", "1", "friend".
            startActivityWithExtras(PlanDetailActivity2.class, PLAN_DETAIL_REQUEST, new String[]{"tid", "type", "taskStatus", "from"}, new String[]{taskBean.tid + "", taskBean.type + "", "1", from});
        }


    }

    @Override
    public void onHomeEmpty(HomeInfo.BodyBean body) {

    }

    @Override
    public void onHomeIdle(HomeInfo.BodyBean body) {

    }


    @Override
    public <T> void onCommentLoaded(T response) {
        // Other response types are ignored. Page 1 replaces the rows; later pages append to them.
        if (response instanceof CommentInfo) {
            CommentInfo commentInfo = (CommentInfo) response;
            CommentInfo.BodyBean bodyBean = commentInfo.body.get(0);
            // totalPage is stored even when the page has no rows.
            pageCount = bodyBean.totalPage;
            if (bodyBean.objs != null && bodyBean.objs.size() > 0) {
                if (currentPage == 1) {
                    dataAdapter.clear();
                    dataAdapter.addAll(bodyBean.objs);
                } else {
                    dataAdapter.addAll(bodyBean.objs);
                }


            } else {
                dataAdapter.addAll((Collection) null);
            }
            // Re-set on every response; it reads the adapter's current data at click time and
            // bounds-checks the position.
            dataAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //评论详情
                    List<CommentInfo.ObjsBean> data = dataAdapter.getAllData();
                    if (data != null && data.size() > 0 && position < data.size()) {
                        final CommentInfo.ObjsBean objsBean = data.get(position);
                        // The detail screen receives the sender image, name, time and text as
                        // separate extras.
                        healthPresenter.openActivity(CommentListDetailActivity.class, new String[]{"userImg", "userName", "addTime", "context"}, new String[]{objsBean.sendUser.userImg, objsBean.sendUser.trueName, objsBean.addTime, objsBean.context});

                    }
                }
            });


        }
    }

    /**
     * For a friend the answer button is shown with its icon; for one's own view the hq list is
     * replaced only when the answer is non-empty, so an empty answer keeps the previous list.
     */
    @Override
    public void bindHqInfo(HomeInfo.BodyBean body) {
        //显示回答问题
        if (isFriend != null && isFriend) {
            answerButton.setVisibility(View.VISIBLE);
            answerButton.setBackgroundResource(R.drawable.commentaz);
        } else {
            if (body.hq != null && body.hq.size() > 0) {
                hqList = body.hq;
            }
        }
    }

    @Override
    public void onLoadEmpty() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in createView so no events arrive after the view is gone.
        EventBus.getDefault().unregister(this);
        if (healthPresenter != null) {
            healthPresenter.destroy();
        }
        if (nutritionPresenter != null) {
            nutritionPresenter.destroy();
        }

    }

    /**
     * 刷新数据
     */
    public void onEventMainThread(EventNewMsg msg) {
        // EventBus delivers this on the main thread by its method name; only "msg_one" triggers a
        // new user check in the current phase.
        String info = msg.getMsg();
        if ("msg_one".equals(info)) {
            LogUtils.debug("快快快刷新", info);
            healthPresenter.checkUser(userId, refreshType);
        }
    }

    /**
     * Read by initData and again by bindHeadViews, so a bundle set before those run supplies the
     * friend flag and userId.
     */
    public void setBundle(Bundle newBundle) {
        bundle = newBundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void onChildItemClick(View view, int groupPosition, int childPosition, String type) {
        LogUtils.debug("groupPosition", groupPosition + " ;childPosition=" + childPosition);
        // groupPosition picks the task; the meaning of childPosition depends on type.
        if (taskList != null && taskList.size() > 0 && groupPosition < taskList.size()) {
            HomeInfo.TaskBean taskBean = taskList.get(groupPosition);

            if ("photo".equals(type)) {
                if (photoPresenter != null) {
                    photoPresenter.showPhotos(taskBean.tid, childPosition);
                }

            } else if ("record".equals(type)) {
                // Flattens the options of the first five replies in order; e.g. replies with 2 and
                // 3 options give 5 entries, and childPosition 3 is the second option of the second
                // reply.
                taskOptionList.clear();
                for (int i = 0; i < taskBean.reply.size(); i++) {
                    LogUtils.debug("i==", i + "");
                    if (i < 5) {
                        BaseTask.ReplyBean replyBean = taskBean.reply.get(i);
                        taskOptionList.addAll(replyBean.taskOption);
                        // The i < 5 check and this break both stop the loop after the fifth reply.
                        if (i == 4) {
                            break;
                        }
                    }
                }
                LogUtils.debug("taskOption size", taskOptionList.size() + "");
                // Child positions past the flattened list are ignored.
                if (taskOptionList != null && childPosition < taskOptionList.size()) {
                    BaseTask.TaskOptionBean taskOptionBean = taskOptionList.get(childPosition);
                    LogUtils.debug("点击获取的值", taskOptionBean.val);
                    if (resultPresenter != null) {
                        resultPresenter.showValue(taskOptionBean.val);
                    }
                }
            }

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (taskList != null && taskList.size() > 0 && position < taskList.size()) {
            HomeInfo.TaskBean taskBean = taskList.get(position);
            // No view is passed because the detail branch does not use one.
            handleTaskClick(taskBean, "onItemClick", null);
        }

    }

    @Override
    public void onClick(View view, int currentPos, int position, String type, View v) {
        LogUtils.debug("currentPos", currentPos + " ;position=" + position + " ;type==" + type);
        // Only position selects the task; currentPos is just logged.
        if (taskList != null && taskList.size() > 0 && position < taskList.size()) {
            HomeInfo.TaskBean taskBean = taskList.get(position);
            handleTaskClick(taskBean, "onClick", v);
        }

    }

    @Override
    public void onItemClick(int position) {
        checkBannerPath(position);
    }

    private void checkBannerPath(int position) {
        // Ignores indexes with no banner entry, such as clicks before onBannerInfo has run.
        if (bannerList != null && bannerList.size() > position) {
            DakaWenInfo.BodyEntity bodyEntity = bannerList.get(position);
            handleBannerPath(bodyEntity);
        }
    }

    private void handleBannerPath(DakaWenInfo.BodyEntity bodyEntity) {
        // Paths are a "#prefix=value" pair; an empty path, one without "=", or an unknown prefix
        // opens nothing.
        if (TextUtils.isEmpty(bodyEntity.path)) {
            return;
        }
        String path = bodyEntity.path;
        LogUtils.debug("轮播图 path", path);

        // Only the first "=" splits, so an address with its own "=" reaches split[1] whole.
        String[] split = path.split("=", 2);

        // Example: "#goods=123" splits into "#goods" and "123" and opens goods detail with goodsId
        // "123"; "#goods" alone gives one part and returns here.
        if (split.length < 2) {
            return;
        }

        if (healthPresenter != null) {
            switch (split[0]) {
                case "#goods":
                    healthPresenter.openActivity(GoodsDetailActivity2.class, new String[]{"goodsId"}, new String[]{split[1]});


                    break;
                case "#theme":
                    healthPresenter.openActivity(SubjectDetailActivity5.class, new String[]{"mid"}, new String[]{split[1]});


                    break;
                case "#url":
                    healthPresenter.openActivity(WebViewActivity.class, new String[]{"path"}, new String[]{split[1]});


                    break;
                // Article and test paths open the same detail screen and differ only in the
                // className extra.
                case "#artcle":
                    startArticleActivity(split[1], InformationDetailActivity.class, "InformationActivity");

                    break;

                case "#test":
                    startArticleActivity(split[1], InformationDetailActivity.class, "EvaluatActivity");

                    break;
            }
        }


    }

    /**
     * Started without a request code, so no result comes back to onActivityResult.
     */
    private void startArticleActivity(String id, Class cls, String name) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("className", name);
        intent.putExtra("artcleId", id);
        intent.putExtra("isTrue", true);
        startActivity(intent);
    }

}
