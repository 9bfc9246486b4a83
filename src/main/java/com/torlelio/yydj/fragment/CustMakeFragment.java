/*
 * A home screen that picks one of two layouts from a check-info response. When the member type is
 * "admin" it shows a team list. Any other type gets a goal card, a group and manager section, a
 * data chart and a paged plan list. createView builds the presenters, passing this fragment or
 * messageHandler to them, and registers on EventBus. initData then requests check-info.
 * onCheckInfoLoaded stores tid, memberType, tjCode and the chart inputs, then starts the home,
 * plan and chart loads for non-admin users. planList is the one list behind the plan adapter, and
 * currentPage, totalPage and canLoadMore control paging. Activity results, EventBus events and
 * pull-to-refresh clear the presenter cache and reload either check-info or the plan list from
 * page 1.
 */
package com.torlelio.yydj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.loadmore.LoadMoreWrapperAdapter;

import listener.PlanItemListener;

import com.torlelio.yydj.callback.PlanStatusCallback;

import com.torlelio.yydj.viewholder.PlanViewHolder;

import com.torlelio.yydj.R;
import com.torlelio.yydj.info.BaseTask;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.EventGoal;
import com.torlelio.yydj.info.EventNewMsg;
import com.torlelio.yydj.info.MakeHomeInfo;
import com.torlelio.yydj.info.MavinHomeInfo;
import com.torlelio.yydj.info.TodayPlanListInfo;
import com.torlelio.yydj.info.UpdateHome;
import com.torlelio.yydj.info.WXPayEvent;
import com.torlelio.yydj.ui.adapter.MemberGridAdapter;
import com.torlelio.yydj.ui.adapter.TeamAdapter;
import com.torlelio.yydj.ui.adapter.PlanListAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.card.UserDefineCardActivity;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.ui.datahealth.AddGoalActivity;
import com.torlelio.yydj.ui.datahealth.AddHealthActivity;
import com.torlelio.yydj.ui.datahealth.AllTaskActivity;
import com.torlelio.yydj.ui.datahealth.FamilyListActivity;
import com.torlelio.yydj.ui.datahealth.GoalListActivity;
import com.torlelio.yydj.ui.datahealth.PlanDetailActivity2;
import com.torlelio.yydj.ui.path.WriteActivity;
import com.torlelio.yydj.ui.datahealth.present.ChartPresenter;
import com.torlelio.yydj.ui.datahealth.present.ResultPresenter;
import com.torlelio.yydj.ui.datahealth.present.PhotoPresenter;
import com.torlelio.yydj.ui.path.RecordActivity;
import com.torlelio.yydj.ui.group.AllGroupActivity;
import com.torlelio.yydj.ui.program.ProgramSignedActivity;
import com.torlelio.yydj.ui.signing.MangagerNoteActivity;
import com.torlelio.yydj.ui.signing.SchemeListActivity;
import com.torlelio.yydj.ui.trylist.InformationDetailActivity;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.torlelio.yydj.utils.ViewUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.view.MyGridView;
import com.torlelio.yydj.view.MyScrollView;

import presenter.PlanPresenter;
import com.torlelio.yydj.presenter.TaskActionHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定制界面
 */
public class CustMakeFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener,
        PlanItemListener,
        PlanStatusCallback,
        PlanListAdapter.OnItemOperationListener,
        PlanListAdapter.OnChildClickListener,
        PlanListAdapter.OnItemChildClickListener,
        MyScrollView.OnScrollListener {
    /**
     * Request codes for startActivityForResult, mixed in with the two Handler message codes
     * MSG_TIME and MSG_NAME; onActivityResult switches on the request codes, so each must stay
     * distinct among them, and REQUEST_GOAL is deliberately shared by the goal-list and add-goal
     * launches.
     */
    private static final int REQUEST_DEFINE_CARD = 1;
    private static final int REQUEST_ADD_HEALTH = 2;
    public static final int MSG_TIME = 3;
    public static final int MSG_NAME = 4;
    private static final int REQUEST_RECORD_PLAN = 5;
    private static final int REQUEST_MAVIN_CARD = 6;
    private static final int REQUEST_ALL_TASK = 7;
    private static final int REQUEST_GOAL = 8;
    private static final int REQUEST_PLAN_DETAIL = 9;
    private static final int REQUEST_POST_PLAN = 10;
    private static final int REQUEST_REFRESH = 12;
    private ImageView familyImage;
    private FrameLayout todayPlanFrame;
    private RadioGroup commonPlanGroup, planGroup;
    private RadioButton commonExecRadio, execRadio;
    private RadioButton commonAllRadio, allRadio;
    private RadioButton commonNoexecRadio, noexecRadio;
    private LinearLayout todayPlanContainer;
    private View dotView, groupDivider;
    /**
     * Total plan pages reported by the latest plan response; starting equal to currentPage makes
     * currentPage < totalPage false in onScroll, so no extra page is requested before the first
     * response raises it.
     */
    private int totalPage = 1;
    private String tjCode;
    private String memberType;
    private String userId;
    private TextView dataTimeText, mavinCodeText;
    private RecyclerView dataRecycler;
    private ImageView planImage;
    private LinearLayout dataHead;
    private TextView defineCardText;
    private String dataString;
    /**
     * Replaced with a new TeamAdapter on every onMavinHomeLoaded.
     */
    private TeamAdapter mavinAdapter;
    private ListView mavinList;
    private ChartPresenter dataPresenter;
    private TextView mavinNameHead;
    private String tid;
    /**
     * Never reassigned in this class, so MSG_TIME always renames the first chart item.
     */
    private int dataIndex = 0;
    /**
     * Backs the mavin list below its header view, so list positions are one higher than indexes
     * into this list.
     */
    private List<MavinHomeInfo.TeamBean> teamList;
    private ImageView mavinPhoto, mavinPhotoLarge;
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrList;
    /**
     * Scratch list rebuilt on each "record" child click; it flattens the task options of up to
     * five replies so a child position can index them.
     */
    private List<BaseTask.TaskOptionBean> taskOptions = new ArrayList<>();
    /**
     * Single list shared with the PlanListAdapter; it is mutated in place (clear, addAll, remove,
     * add, set) and the change is then announced through planLoadAdapter or planAdapter, so
     * replacing the reference would detach it from the adapter.
     */
    private List<TodayPlanListInfo.ObjsBean> planList;
    private PhotoPresenter planPhotoPresenter;
    private ResultPresenter recordPresenter;
    /**
     * The flags in this block keep the last boolean read from an event or result extra; each is
     * read straight after it is assigned.
     */
    private boolean topUpdated = false;
    private boolean planRecordChanged;
    private boolean allTaskChanged = false;
    private boolean planChanged;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout userLayout, mavinLayout, groupLayout;
    private RelativeLayout goalLayout;
    private LinearLayout groupTeamLayout, managerNoteLayout;
    private TextView schemeCardText, mavinCardText, managerNoteText, groupNameText;
    private ImageView addGoalImage, goalBgImage, goalPhotoImage;
    private TextView goalNameText, healthIdText, goalTimeText, goalContentText;
    private RelativeLayout emptyGoalLayout;
    private Button addGoalButton;
    private TextView dataNameText, recordDataText;
    private TextView yyzxText, mavinNameText, mavinHonorText, mavinDescText;
    private MyGridView managerGrid;
    private MyScrollView scrollView;
    /**
     * Reused across loads: showManagers clears it and refills it with every non-admin manager
     * before wrapping it in a new grid adapter.
     */
    private List<MakeHomeInfo.ManagerBean> managerList = new ArrayList<>();
    /**
     * Constructed with no Looper argument, so it handles messages on the thread that creates the
     * fragment; ChartPresenter and ResultPresenter receive it and post MSG_TIME (bundle keys
     * "time" and "data") and MSG_NAME (keys "name" and "enName").
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME:
                    Bundle bundle = msg.getData();
                    String time = (String) bundle.get("time");
                    String data = (String) bundle.get("data");
                    if (dataTimeText != null) {
                        dataTimeText.setText(time);
                    }
                    // The chart items may still be empty when a time message arrives; without this
                    // check get(dataIndex) would throw, so the time label is updated but the item
                    // name is not.
                    if (dataPresenter.items != null && dataPresenter.items.size() > 0) {
                        dataPresenter.items.get(dataIndex).name = data;
                        LogUtils.log("msg_time", time);
                        LogUtils.log("msg_data", data);
                        dataPresenter.updateTime(time);
                    } else {
                        LogUtils.log("metaList", "没数");
                    }
                    break;
                case MSG_NAME:
                    Bundle data1 = msg.getData();
                    String name = (String) data1.get("name");
                    String enName = (String) data1.get("enName");
                    // The chart title is built by passing the received name and the fixed trend
                    // suffix to KeyboardUtils.concat; enName is only logged.
                    dataNameText.setText(KeyboardUtils.concat(name, "数据走势"));
                    LogUtils.log("msg_name", name);
                    LogUtils.log("msg_enName", enName);
                    break;
            }
        }
    };
    private PlanPresenter planPresenter;
    private RecyclerView planRecycler;
    private PlanListAdapter planAdapter;

    @Override
    protected View createView() {
        // Inflated without a parent; the presenters are built before findViews so that listeners
        // and data loads registered later can reach them, and the EventBus registration here is
        // undone in onDestroy.
        rootView = View.inflate(context, R.layout.fragment_custom_make, null);

        // Both plan-side presenters receive this fragment as their callback target, which is why
        // the class implements PlanStatusCallback and the plan listener interfaces.
        planPresenter = new PlanPresenter(context, this);
        dataPresenter = new ChartPresenter(messageHandler, context);

        planPhotoPresenter = new PhotoPresenter(context);
        recordPresenter = new ResultPresenter(context, messageHandler);
        planStatusPresenter = new TaskActionHelper(context, this);
        EventBus.getDefault().register(this);
        // userId is set only here, and every check-info, home and plan call in this class passes
        // it on.
        userId = "";

        findViews();
        return rootView;
    }

    /**
     * Does nothing when rootView is null; otherwise it binds every view field and then builds the
     * mavin list header, which needs mavinList to be bound first.
     */
    private void findViews() {
        if (rootView != null) {
            dotView = findView(R.id.iv_dot);
            //定製主页的下拉刷新控件
            refreshLayout = (SwipeRefreshLayout) findView(R.id.id_swipe_custom_make);
            SwipeRefreshUtil.setup(refreshLayout, context, this);

            //用户类型布局和教练类型的布局
            userLayout = (LinearLayout) findView(R.id.id_ll_user);
            mavinLayout = (LinearLayout) findView(R.id.id_ll_mavin);

            //用户定制主页的布局
            goalLayout = (RelativeLayout) findView(R.id.id_rl_goal);
            addGoalImage = (ImageView) findView(R.id.id_iv_add_goal);
            goalBgImage = (ImageView) findView(R.id.id_iv_goal_bg);
            goalPhotoImage = (ImageView) findView(R.id.id_iv_comment_photo);
            goalNameText = (TextView) findView(R.id.id_tv_nutrition_name);
            healthIdText = (TextView) findView(R.id.id_tv_health_id);
            goalContentText = (TextView) findView(R.id.id_tv_comment_content);
            goalTimeText = (TextView) findView(R.id.id_tv_goal_time);
            emptyGoalLayout = (RelativeLayout) findView(R.id.id_null_goal);
            addGoalButton = (Button) findView(R.id.id_btn_add_goal);

            dataNameText = (TextView) findView(R.id.id_tv_data_name);
            recordDataText = (TextView) findView(R.id.id_tv_record_data);
            dataTimeText = (TextView) findView(R.id.id_tv_data_time);
            dataRecycler = (RecyclerView) findView(R.id.id_recycle_data);
            planImage = (ImageView) findView(R.id.id_iv_plan);
            dataHead = (LinearLayout) findView(R.id.id_ll_data_head);

            mavinList = (ListView) findView(R.id.id_list_mavin);
            schemeCardText = (TextView) findView(R.id.id_tv_scheme_card);
            mavinCardText = (TextView) findView(R.id.id_tv_mavin_card);
            defineCardText = (TextView) findView(R.id.id_tv_define_card);
            //管理寄语整块的布局
            managerNoteText = (TextView) findView(R.id.id_tv_gljd);
            groupTeamLayout = (LinearLayout) findView(R.id.id_ll_gltd);
            groupNameText = (TextView) findView(R.id.id_tv_group_name);
            mavinPhotoLarge = (ImageView) findView(R.id.id_iv_mavin_photo1);
            mavinNameText = (TextView) findView(R.id.id_tv_mavin_name);
            mavinHonorText = (TextView) findView(R.id.id_tv_mavin_honor);
            mavinDescText = (TextView) findView(R.id.id_tv_mavin_desc);
            yyzxText = (TextView) findView(R.id.id_tv_yyzx);
            managerGrid = (MyGridView) findView(R.id.id_grid_mavin);

            planRecycler = (RecyclerView) findView(R.id.id_recycle_plan);
            scrollView = (MyScrollView) findView(R.id.id_sv_make);
            groupLayout = (LinearLayout) findView(R.id.id_ll_group);
            groupDivider = (View) findView(R.id.id_gltd_view);
            planGroup = (RadioGroup) findView(R.id.id_rg_plan);
            execRadio = (RadioButton) findView(R.id.id_rb_exec);
            noexecRadio = (RadioButton) findView(R.id.id_rb_noexec);
            allRadio = (RadioButton) findView(R.id.id_rb_all);
            //页面顶部的在执行、非在执行提醒框
            todayPlanFrame = (FrameLayout) findView(R.id.id_fl_jrjh1);
            //跟随列表滚动的在执行、非在执行提醒框
            todayPlanContainer = (LinearLayout) findView(R.id.id_ll_jrjh2);
            // A second copy of the exec / not-exec / all radio group, inflated from its own layout
            // with the same ids as the one in rootView; onCheckedChanged keeps both copies showing
            // the same choice.
            View commonView = View.inflate(context, R.layout.plan_common, null);
            commonPlanGroup = (RadioGroup) findViewIn(commonView, R.id.id_rg_plan);
            commonExecRadio = (RadioButton) findViewIn(commonView, R.id.id_rb_exec);
            commonNoexecRadio = (RadioButton) findViewIn(commonView, R.id.id_rb_noexec);
            commonAllRadio = (RadioButton) findViewIn(commonView, R.id.id_rb_all);
            managerNoteLayout = (LinearLayout) findView(R.id.id_ll_gljd);

            // The pinned filter frame starts hidden.
            todayPlanFrame.setVisibility(View.INVISIBLE);
            initMavinHead();
        }
    }

    /**
     * Adds a header inflated from its own layout to mavinList; because the header takes list
     * position 0, onItemClick subtracts one. Adding it before any setAdapter call also keeps it
     * working on older Android versions that reject headers added after an adapter.
     */
    private void initMavinHead() {
        //管理页面的具体布局，管理头像和名字，下面是团队拓展的列表
        View head = View.inflate(context, R.layout.mavin_head, null);
        mavinPhoto = (ImageView) findViewIn(head, R.id.id_iv_mavin_photo);
        mavinNameHead = (TextView) findViewIn(head, R.id.id_tv_mavin_name);
        mavinCodeText = (TextView) findViewIn(head, R.id.id_tv_mavin_tjcode);
        familyImage = (ImageView) findViewIn(head, R.id.id_im_family);
        mavinList.addHeaderView(head);
    }

    @Override
    protected void initData() {
        // Checks the exec option in both radio groups. planList is created here, so this must run
        // before any plan page arrives, because onPlanListLoaded calls clear on it.
        execRadio.setChecked(true);
        commonExecRadio.setChecked(true);
        planList = new ArrayList<>();
        planPresenter.loadCheckInfo(userId);


    }

    @Override
    public void onCheckInfoLoaded(CheckInfoV2 model, String requestTag) {
        // Only the first body element is used; an empty body list throws at get(0), and the null
        // check covers only a null element.
        CheckInfoV2.BodyBean body = model.body.get(0);
        if (body != null) {
            int unfinished = body.unfinished;
            memberType = body.type;
            // tId is turned into a string because every activity extra and presenter call in this
            // class passes tid as a string.
            tid = "" + body.tId;
            meteStrList = body.meteStr;
            dataString = body.data;
            tjCode = body.tjCode;
            LogUtils.log("from=", memberType + " ;tid==" + tid + " ;meteStrList==" + meteStrList + " ;data==" + dataString + " ;tjCode==" + tjCode);
            // Admin users get the mavin layout and the data head, the user and group-team sections
            // are hidden, and the plan presenter is reset; no plan or chart load is started in
            // this branch.
            if ("admin".equals(memberType)) {
                //教练类型用户，隐藏一些用户的menu，显示教练的menu，显示教练列表和数据
                ViewUtils.setVisibility(View.VISIBLE, mavinLayout, dataHead);
                ViewUtils.setVisibility(View.GONE, userLayout, groupTeamLayout);
                planPresenter.reset();
            } else {
                //用户类型
                if (unfinished == 0) {
                    dotView.setVisibility(View.GONE);
                } else {
                    dotView.setVisibility(View.VISIBLE);
                }
                //当前是用户端，隐藏教练的布局，显示用户定制的布局，显示集团信息
                ViewUtils.setVisibility(View.GONE, mavinLayout);
                ViewUtils.setVisibility(View.VISIBLE, userLayout, dataHead);
                // Among non-admin users only the "member" type sees the group section and its
                // divider; any other type hides them.
                ViewUtils.setVisibility("member".equals(memberType) ? View.VISIBLE : View.GONE, groupLayout, groupDivider, groupTeamLayout);
                planPresenter.loadHomeInfo(tid, memberType, userId);
                // Requests the plan page held in currentPage, which onRefresh and reloadPlan set
                // back to 1 before a full reload.
                planPresenter.loadPlans(1, currentPage);
                // Binds the chart to its views and to the MSG_TIME and MSG_NAME codes before
                // loadChart, so updates posted back through messageHandler land on these views.
                dataPresenter.bind(dataRecycler, dataNameText, null, dataTimeText, MSG_TIME, MSG_NAME, false, userId);
                dataPresenter.loadChart(dataString, tjCode, meteStrList);
            }
        }
    }


    /**
     * Wraps planAdapter with a loading footer; bulk changes and removals go through this wrapper
     * so its footer row stays in sync.
     */
    private LoadMoreWrapperAdapter planLoadAdapter;
    private LinearLayoutManager planLayoutManager;
    private TaskActionHelper planStatusPresenter;
    private int startPage = 1;

    /**
     * Chooses how to bring an adapter position to the top of the plan list. Example: with items 3
     * to 8 visible and position 5, the child at index 5 - 3 = 2 is found and the list is scrolled
     * by its top offset. Positions at or above the first visible item, or below the last, use
     * scrollToPosition instead. Its only caller passes 0, which always takes the first or last
     * branch.
     */
    private void scrollToPlanPosition(int position) {
        int topPosition = planLayoutManager.findFirstVisibleItemPosition();
        int bottomPosition = planLayoutManager.findLastVisibleItemPosition();
        if (position <= topPosition) {
            planRecycler.scrollToPosition(position);
        } else if (position <= bottomPosition) {
            View childAt = planRecycler.getChildAt(position - topPosition);
            int top = childAt.getTop();
            planRecycler.scrollBy(0, top);
        } else {
            planRecycler.scrollToPosition(position);
        }
    }

    @Override
    public void onCheckInfoError(CheckInfoV2 model, String requestTag) {
    }

    @Override
    public void onMakeHomeLoaded(MakeHomeInfo info) {
        // As with check-info, only the first body element is read, and an empty list throws here.
        MakeHomeInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            groupNameText.setText(body.teamName);
            showManagers(body);
            showPurpose(body);

        }
    }

    //显示管理人的信息
    private void showManagers(MakeHomeInfo.BodyBean body) {
        if (body.manager != null) {
            List<MakeHomeInfo.ManagerBean> managerBeen = body.manager;
            managerList.clear();
            for (int i = 0; i < managerBeen.size(); i++) {
                MakeHomeInfo.ManagerBean managerBean = managerBeen.get(i);
                if ("admin".equals(managerBean.type)) {
                    ImageLoader.load(mavinPhotoLarge, managerBean.userImg);
                    mavinNameText.setText(managerBean.trueName);
                    mavinHonorText.setText(managerBean.honor);
                    mavinDescText.setText(managerBean.desc);
                } else {
                    managerList.add(managerBean);
                }
            }
            MemberGridAdapter adapter = new MemberGridAdapter(context, managerList);
            managerGrid.setAdapter(adapter);
        } else {
            ViewUtils.setVisibility(View.GONE, groupLayout, groupDivider);
        }
    }

    //显示目标计划
    @Override
    public void showPurpose(MakeHomeInfo.BodyBean body) {
        List<MakeHomeInfo.PurposeBean> purpose = body.purpose;
        if (purpose != null && purpose.size() > 0) {
            MakeHomeInfo.PurposeBean purposeBean = purpose.get(0);
            goalLayout.setVisibility(View.VISIBLE);
            emptyGoalLayout.setVisibility(View.GONE);
            ImageLoader.load(goalPhotoImage, purposeBean.uImg);
            goalNameText.setText(purposeBean.trueName);
            healthIdText.setText("健康ID:" + tjCode);
            ImageLoader.load(goalBgImage, purposeBean.imageUrl);
            goalTimeText.setText("目标期限：" + purposeBean.time);
            goalContentText.setText(purposeBean.content);
        } else {
            goalLayout.setVisibility(View.GONE);
            ViewUtils.setVisibility(View.VISIBLE, emptyGoalLayout, addGoalButton);
        }
    }

    //只有教练登录才能看到教练信息
    @Override
    public void onMavinHomeLoaded(MavinHomeInfo info) {
        // The name and health ID go into the header views built in initMavinHead, above the team
        // rows.
        MavinHomeInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            ImageLoader.load(mavinPhoto, body.userImg);
            mavinNameHead.setText(body.trueName);
            mavinCodeText.setText("健康ID：" + body.tjCode);
            teamList = body.team;
            // teamList is replaced by a new list on every load, so a new adapter is built around
            // it each time.
            mavinList.setAdapter(mavinAdapter = new TeamAdapter(context, teamList));
        }
    }

    /**
     * Prevents duplicate page requests while the scroll view keeps reporting scrolls: onScroll
     * sets it to false when a page is requested, and onPlanListLoaded sets it back to true after
     * appending a page.
     */
    private boolean canLoadMore = true;
    private int currentPage = 1;
    //用户当前目标及日程信息列表
    @Override
    public void onPlanListLoaded(TodayPlanListInfo.BodyBean body, int pageType, String... extras) {
        totalPage = body.totalPage;
        if (pageType == 1) {
            // Nested scrolling is turned off so the RecyclerView moves with the surrounding
            // MyScrollView, whose onScroll callback drives paging.
            planRecycler.setNestedScrollingEnabled(false);
            planList.clear();
            planList.addAll(body.objs);
            planRecycler.setLayoutManager(planLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            planAdapter = new PlanListAdapter(context, planList, "homePlan");
            planLoadAdapter = new LoadMoreWrapperAdapter(context, planAdapter);
            planLoadAdapter.setLoadingView(R.layout.default_loading);
            planRecycler.setAdapter(planLoadAdapter);
        } else {
            planList.addAll(body.objs);
            planLoadAdapter.notifyDataSetChanged();
            canLoadMore = true;
        }
        planAdapter.setOnChildClickListener(this);
        planAdapter.setOnItemChildClickListener(this);
        planAdapter.setOnItemOperationListener(this);
    }

    /**
     * Page size used only by onPlanRefreshed to turn an absolute row index into a page number and
     * an offset within that page.
     */
    int pageSize = 8;


    @Override
    protected void initListeners() {
        // Click handling goes to this fragment's onClick override; both radio groups share one
        // change listener, and scroll events from MyScrollView trigger paging in onScroll.
        super.initListeners();
        mavinList.setOnItemClickListener(this);
        recordDataText.setOnClickListener(this);
        planImage.setOnClickListener(this);
        addGoalImage.setOnClickListener(this);
        addGoalButton.setOnClickListener(this);
        familyImage.setOnClickListener(this);
        schemeCardText.setOnClickListener(this);
        mavinCardText.setOnClickListener(this);
        defineCardText.setOnClickListener(this);
        managerNoteLayout.setOnClickListener(this);
        yyzxText.setOnClickListener(this);
        planGroup.setOnCheckedChangeListener(this);
        commonPlanGroup.setOnCheckedChangeListener(this);
        scrollView.setOnScrollListener(this);
    }

    /**
     * Called by greenrobot EventBus on the main thread for posted events; because the parameter
     * type is Object it receives every event type, so the branches below pick the ones they handle
     * by instanceof and ignore the rest. Events arriving before the presenter exists are dropped.
     */
    public void onEventMainThread(Object event) {
        if (event == null || planPresenter == null) {
            return;
        }
        if (event instanceof EventNewMsg) {
            String msg = ((EventNewMsg) event).getMsg();
            if ("msg_one".equals(msg)) {
                // Every reload branch here clears the presenter cache first, the same step taken
                // before reloads elsewhere in this class.
                planPresenter.cache.clear();
                planPresenter.loadCheckInfo(userId);
            }
        } else if (event instanceof WXPayEvent) {
            WXPayEvent wxPayEvent = (WXPayEvent) event;
            boolean isB = wxPayEvent.isB();
            if (isB) {
                planPresenter.cache.clear();
                planPresenter.loadCheckInfo(userId);
            }
        } else if (event instanceof UpdateHome) {
            // Only a top-flagged UpdateHome reloads the plan list; the flag is kept in topUpdated
            // either way.
            topUpdated = ((UpdateHome) event).isTop();
            if (topUpdated) {
                planPresenter.cache.clear();
                reloadPlan("plan");
            }
        } else if (event instanceof EventGoal) {
            EventGoal eventGoal = (EventGoal) event;
            boolean isB = eventGoal.isB();
            if (isB) {
                planPresenter.cache.clear();
                // Uses the four-argument loadHomeInfo with null in the third position, unlike the
                // three-argument call in onCheckInfoLoaded.
                planPresenter.loadHomeInfo(tid, memberType, null, userId);
            }
        }
    }

    /**
     * Restarts the plan list from page 1 after clearing the cache, so the next onScroll compares
     * page 1 against the totalPage of the new response.
     */
    public void reloadPlan(String type) {
        if (planPresenter != null) {
            planPresenter.cache.clear();
            currentPage = 1;
            planPresenter.loadPlans(1, currentPage);
        }

    }

    /**
     * Each case opens an activity. The ones started for a result use a request code that
     * onActivityResult maps to the extra it reads back. Ids without a case fall through after the
     * BaseFragment handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_iv_comment_photo:
                // Shares REQUEST_GOAL with the add-goal launch below, so onActivityResult handles
                // both through the same "isGoal" extra.
                startActivityForResultWithExtras(GoalListActivity.class, REQUEST_GOAL, "from", "member", "tid", tid);
                break;
            case R.id.id_tv_scheme_card:
                startActivityWithExtras(SchemeListActivity.class, "from", "fadk");
                break;
            case R.id.id_tv_mavin_card:
                startActivityForResultWithExtras(ProgramSignedActivity.class, REQUEST_MAVIN_CARD, "from", "member");
                break;
            case R.id.id_tv_define_card:
                startActivityForResultWithExtras(UserDefineCardActivity.class, REQUEST_DEFINE_CARD);
                break;
            case R.id.id_ll_gljd:
                startActivityWithExtras(MangagerNoteActivity.class, "tid", tid);
                break;
            case R.id.id_tv_record_data:
                startActivityForResultWithExtras(AddHealthActivity.class, REQUEST_ADD_HEALTH, "from", "data");
                break;
            case R.id.id_iv_plan:
                startActivityForResultWithExtras(AllTaskActivity.class, REQUEST_ALL_TASK, "from", "member", "tid", tid);
                break;
            case R.id.id_btn_add_goal:
            case R.id.id_iv_add_goal:
                startActivityForResultWithExtras(AddGoalActivity.class, REQUEST_GOAL, "tid", tid, "from", "member");
                break;
            case R.id.id_im_family:
                startActivityWithExtras(FamilyListActivity.class, "user_type", "admin");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (teamList != null && teamList.size() > 0) {
            int pos = position - 1;
            if (pos >= 0 && pos < teamList.size()) {
                MavinHomeInfo.TeamBean teamBean = teamList.get(pos);
                if (teamBean != null) {
                    startActivityWithExtras(AllGroupActivity.class, "tid", "" + teamBean.tId, "from", "mavin", "teamName", teamBean.tName);
                }
            }
        }
    }

    @Override
    public void onClick(View v, int currentPos, int position, String from, PlanViewHolder viewHolder) {
        LogUtils.log("currentPos", currentPos + " ;position=" + position + " ;type==" + from);
        if (planList != null && planList.size() > 0) {
            if (position < planList.size()) {
                TodayPlanListInfo.ObjsBean objsBean = planList.get(position);
                if (objsBean != null) {
                    handlePlanClick(objsBean, "onClick", viewHolder);
                }
            }
        }
    }

    @Override
    public void onPlanItemAction(View view, PlanViewHolder planViewHolder, final String type) {
        int position = planViewHolder.getAdapterPosition();
        LogUtils.log("position", position + " ;type==" + type);
        if (planList != null) {
            if (position < planList.size()) {
                TodayPlanListInfo.ObjsBean objsBean = planList.get(position);
                if ("exec".equals(type)) {
                    planStatusPresenter.executeTask(objsBean.tid, 1, type, view, position);
                } else if ("noexec".equals(type)) {
                    planStatusPresenter.executeTask(objsBean.tid, 0, type, rootView, position);
                } else if ("delete".equals(type)) {
                    planStatusPresenter.deleteTask(objsBean.tid, type, position);
                }
            }
        }
    }

    @Override
    public void onPlanChildAction(View view, int groupPosition, int childPosition, String type) {
        LogUtils.log("groupPosition", groupPosition + " ;childPosition=" + childPosition);
        if (planList != null && planList.size() > 0) {
            if (groupPosition < planList.size()) {
                TodayPlanListInfo.ObjsBean objsBean = planList.get(groupPosition);
                if (objsBean != null) {
                    if ("photo".equals(type)) {
                        if (planPhotoPresenter != null) {
                            planPhotoPresenter.openPhoto(objsBean.tid, childPosition);
                        }
                    } else if ("record".equals(type)) {
                        //点击观看记录
                        taskOptions.clear();
                        // Both the i < 5 test and the break at i == 4 stop after the fifth reply.
                        // Example: replies with 2 and 3 options give five entries, and
                        // childPosition 3 is the second option of the second reply.
                        for (int i = 0; i < objsBean.reply.size(); i++) {
                            LogUtils.log("i==", i + "");
                            if (i < 5) {
                                BaseTask.ReplyBean replyBean = objsBean.reply.get(i);
                                taskOptions.addAll(replyBean.taskOption);
                                if (i == 4) {
                                    break;
                                }
                            }
                        }
                        LogUtils.log("taskOption size", taskOptions.size() + "");
                        if (taskOptions != null) {
                            // A child index past the flattened options is ignored, as is one for
                            // options from a sixth or later reply.
                            if (childPosition < taskOptions.size()) {
                                BaseTask.TaskOptionBean taskOptionBean = taskOptions.get(childPosition);
                                LogUtils.log("点击获取的值", taskOptionBean.val);
                                if (recordPresenter != null) {
                                    recordPresenter.showResult(taskOptionBean.val);
                                }
                            }

                        }

                    }
                }
            }
        }
    }

    @Override
    public void onPlanItemClicked(View view, int position) {
        if (planList != null && planList.size() > 0) {
            if (position < planList.size()) {
                TodayPlanListInfo.ObjsBean objsBean = planList.get(position);
                if (objsBean != null) {
                    handlePlanClick(objsBean, "onItemClick", null);
                }
            }
        }
    }

    /**
     * "onClick" chooses by task type. Types 1 and 4 open an activity for a result, type 2 opens
     * one without a result, and type 3 only clears the cache when the task is unfinished.
     * "onItemClick" chooses by fenlei: 1 opens the plan detail, and 2 opens an article by its aid.
     * Any other value does nothing.
     */
    private void handlePlanClick(TodayPlanListInfo.ObjsBean objsBean, String type, PlanViewHolder viewHolder) {
        if ("onClick".equals(type)) {
            if (objsBean.type == 1) {
                startActivityForResultWithExtras(PostActivity.class, REQUEST_POST_PLAN, "from", "plan", "tid", "" + objsBean.tid, "planName", objsBean.name);
            } else if (objsBean.type == 4) {
                startActivityForResultWithExtras(RecordActivity.class, REQUEST_RECORD_PLAN, "tid", "" + objsBean.tid, "planName", objsBean.name);
            } else if (objsBean.type == 2) {
                startActivityWithExtras(WriteActivity.class, "tid", "" + objsBean.tid, "planName", objsBean.name);
            } else if (objsBean.type == 3) {
                if (objsBean.finish == 0) {
                    planPresenter.cache.clear();
                }
            }
        } else if ("onItemClick".equals(type)) {
            if (objsBean.fenlei == 1) {
                startActivityForResultWithExtras(PlanDetailActivity2.class, REQUEST_PLAN_DETAIL, "tid", "" + objsBean.tid, "type", "" + objsBean.type, "taskStatus", "1", "from", "user");
            } else if (objsBean.fenlei == 2) {
                startActivityWithExtras(InformationDetailActivity.class, "artcleId", "" + objsBean.aid);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_DEFINE_CARD:
                handleResult(data, "key_card");
                break;
            case REQUEST_POST_PLAN:
                planChanged = data.getBooleanExtra("isPlan", false);
                if (planChanged) {
                    reloadPlan("plan");
                }
                break;
            case REQUEST_ALL_TASK:
                handleResult(data, "allTask");
                break;
            case REQUEST_GOAL:
                boolean isGoal = data.getBooleanExtra("isGoal", false);
                if (isGoal) {
                    reloadPlan("goal");
                }
                break;
            case REQUEST_PLAN_DETAIL:
                handleResult(data, "plan_detail");
                break;
            case REQUEST_RECORD_PLAN:
                planRecordChanged = data.getBooleanExtra("isPlanRecord", false);
                if (planRecordChanged) {
                    reloadPlan("plan");
                }
                break;
            case REQUEST_MAVIN_CARD:
                boolean isMavinChanged = data.getBooleanExtra("mavin_card", false);
                if (isMavinChanged) {
                    if (planPresenter != null) {
                        if (planPresenter.cache != null) {
                            planPresenter.cache.clear();
                        }
                    }
                    planPresenter.loadCheckInfo(userId);
                }
                break;
            case REQUEST_ADD_HEALTH:
                boolean addData = data.getBooleanExtra("add", false);
                LogUtils.log("添加的数据", "" + addData);
                if (addData) {
                    if (dataPresenter != null) {
                        dataPresenter.loadChart(dataString, tjCode, meteStrList);
                    }
                }
                break;
            case REQUEST_REFRESH:
                if (planPresenter != null) {
                    if (planPresenter.cache != null) {
                        planPresenter.cache.clear();
                    }
                }
                planPresenter.loadCheckInfo(userId);
                break;
        }
    }

    /**
     * Shared by three requests that use different extra keys; whichever one reports a change, the
     * flag is stored in allTaskChanged and the plan list restarts from page 1.
     */
    private void handleResult(Intent data, String key) {
        allTaskChanged = data.getBooleanExtra(key, false);
        if (allTaskChanged) {
            reloadPlan("plan");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (planPresenter != null) {
            planPresenter.release();
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                if (planPresenter != null) {
                    planPresenter.loadCheckInfo(userId, refreshLayout);
                }
            }
        }, 500);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.id_rb_exec:
                execRadio.setChecked(true);
                commonExecRadio.setChecked(true);
                break;
            case R.id.id_rb_noexec:
                noexecRadio.setChecked(true);
                commonNoexecRadio.setChecked(true);
                break;
            case R.id.id_rb_all:
                allRadio.setChecked(true);
                commonAllRadio.setChecked(true);
                break;
        }
    }


    @Override
    public void onScroll(int y) {
        // Needs three things: MyScrollView reports that it is loading, pages remain, and no
        // request is outstanding. currentPage is increased before the request. Example: with
        // totalPage 3 and currentPage 1, page 2 is requested and canLoadMore stays false until it
        // arrives.
        if (scrollView.loading && currentPage < totalPage && canLoadMore) {
            LogUtils.log("onScroll", "加载更多" + "page=" + currentPage + " ;totalPage=" + totalPage);
            canLoadMore = false;
            currentPage++;
            planPresenter.loadPlans(1, currentPage);
        } else if (currentPage == totalPage && planLoadAdapter != null) {
            planLoadAdapter.showLoadComplete();
        }
    }

    @Override
    public void onPlanStatusChanged(String json, String type, View view, int position) {
        try {
            LogUtils.log("setPlanStatusInfo==", "" + position);
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            String msg = jsonObject.getString("msg");
            if ("1".equals(status)) {
                if ("exec".equals(type)) {
                    TodayPlanListInfo.ObjsBean objsBean = planList.get(position);
                    planList.remove(position);
                    planList.add(0, objsBean);
                    planLoadAdapter.notifyDataSetChanged();
                    scrollToPlanPosition(0);
                } else {
                    if (position < planList.size()) {
                        planList.remove(position);
                        planLoadAdapter.notifyItemRemoved(position);
                    }
                }
            } else {
                ToastUtils.show(context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlanRefreshed(TodayPlanListInfo.BodyBean bodyBean, int position) {
        // Converts an absolute row index to a page and an offset with pageSize 8. Example:
        // position 10 gives page 10 / 8 + 1 = 2 and offset 10 % 8 = 2, so the refreshed page's
        // third item replaces planList entry 10. The result stays correct only if pages hold 8
        // rows.
        int newPage = position / pageSize + 1;
        int newPosition = position % pageSize;
        LogUtils.log("刷新", "第" + newPage + "页的第" + newPosition + "条");
        if (bodyBean.objs != null && bodyBean.objs.size() > 0) {
            if (planList.size() > position) {
                planList.set(position, bodyBean.objs.get(newPosition));
                planAdapter.notifyDataSetChanged();
            }
        }
    }


}
