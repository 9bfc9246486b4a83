/*
 * Drives a home screen that, after a status check, shows either a team list (for "admin" users) or
 * a user view with a paged plan list, goal card, team card and data chart. initData asks the
 * presenter for check info; onCheckInfo then picks the branch and starts the home, first plan page
 * and chart loads. The plan list is shared state: the list, its adapter and the presenter all use
 * planList. setPlanInfo fills it page by page, refreshPlan/onPlanRefreshed rebuild it whole or
 * patch one entry, and onPlanStatusChanged moves or removes rows. Row taps go through
 * handlePlanClick or TaskActionHelper, and results from launched activities and EventBus events
 * trigger the matching reload.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlelio.yydj.holder.PlanHolder;

import com.torlelio.yydj.homeview.CustMakeView;

import com.torlelio.yydj.presenter.CustMakePresenter;
import com.torlelio.yydj.presenter.TaskActionHelper;

import com.torlelio.yydj.callback.PlanStatusCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.App;
import com.torlelio.yydj.MainActivity;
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
import com.torlelio.yydj.ui.adapter.PlanListAdapter;
import com.torlelio.yydj.ui.adapter.MemberGridAdapter;
import com.torlelio.yydj.ui.adapter.TeamAdapter;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for CustMakePresenter and as the callback for TaskActionHelper and the plan
 * adapter, so most of its public methods are entry points called back from those objects rather
 * than from the screen itself.
 */
public class CustMakeFragment1 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,CustMakeView, PlanStatusCallback, PlanListAdapter.OnItemActionListener, PlanListAdapter.OnItemChildListener{
    /**
     * Request codes for activities opened from this screen; onActivityResult switches on them to
     * choose which part of the screen to reload. The answer screen uses a literal 5 instead of a
     * constant, which is why code 5 is left free here.
     */
    private static final int REQUEST_DEFINE_CARD = 1;
    private static final int REQUEST_ADD_DATA = 2;
    private static final int REQUEST_MAVIN_CARD = 6;
    private static final int REQUEST_ALL_TASK = 7;
    private static final int REQUEST_GOAL = 8;
    private static final int REQUEST_PLAN_DETAIL = 9;
    private static final int REQUEST_ADD_DATA_OPTIONS = 10;
    private static final int REQUEST_SCHEME = 11;
    private static final int REQUEST_MANAGER_NOTE = 12;
    /**
     * Message codes handed to the chart presenter in init, which sends them back through
     * uiHandler; they must match the cases in handleMessage.
     */
    public static final int MSG_TIME = 3;
    public static final int MSG_NAME = 4;
    /**
     * Cap on how many task options onOptionClick gathers from a plan's replies before it looks up
     * the clicked child.
     */
    private static final int OPTION_LIMIT = 5;

    private SwipeRefreshLayout swipeRefresh;

    private ListView planListView;
    private ListView mavinList;

    private List<MavinHomeInfo.TeamBean> teamList;
    private TextView defineCardText;
    private TextView gljdText;
    private LinearLayout mavinLayout;
    private LinearLayout userLayout;

    private CustMakePresenter cardPresenter;
    private com.torlelio.yydj.ui.datahealth.present.ChartPresenter planPresenter;
    private String userId,tid;

    private List<TodayPlanListInfo.ObjsBean> planList;

    private RecyclerView dataRecycler;
    private ResultPresenter recordPresenter;
    private TeamAdapter mavinAdapter;
    private ImageView mavinPhoto;
    private TextView mavinCodeText,mavinNameText;
    private ImageView endImage;
    private ImageView loadMoreImage;

    private LinearLayout footerBottom;
    private RelativeLayout footerContent;
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrList;
    private String metaData;
    private String tjCode;
    private TextView mavinName;
    private TextView mavinHonorText;
    private TextView mavinDescText;
    private MyGridView memberGrid;
    private String userType;
    private TextView yyzxText;
    private ImageView mavinAvatar;
    private TextView schemeCardText;
    private TextView mavinCardText;
    private TaskActionHelper taskActionHelper;
    private LinearLayoutManager layoutManager;
    private ImageView planImage;
    private PhotoPresenter photoPresenter;
    /**
     * Index into the chart presenter's data list whose name MSG_TIME overwrites; nothing in this
     * class changes it from 0.
     */
    private int selectedIndex = 0;
    private PlanListAdapter planAdapter;
    /**
     * Rebuilt on every "record" option click, so it only ever holds the options of the last plan
     * that was clicked.
     */
    private List<BaseTask.TaskOptionBean> taskOptions = new ArrayList<>();
    private TextView healthIdText;
    private TextView nutritionName;
    private TextView goalTime;
    private TextView commentContent;
    private LinearLayout groupLayout;
    private TextView groupNameText;
    private LinearLayout groupContainer;
    private ImageView commentPhoto;
    private RelativeLayout goalLayout;
    private Button addGoalButton;
    private RelativeLayout nullGoalLayout;

    private ImageView addGoalImage;
    private ImageView goalBgImage;
    private boolean topFlag = false;
    private LinearLayout gljdLayout;
    private View dotView;
    private View groupDivider;
    private TextView recordDataText;
    private ImageView familyImage;
    private View footerView;
    private boolean loadedFlag = false;

    /**
     * Paging state for the plan list: currentPage is the last page asked for and totalPage comes
     * from the server in setPlanInfo. canLoadMore is cleared when a page request starts and set
     * again only when that page has been appended, so one scroll can't fire two requests.
     */
    private boolean canLoadMore = true;//是否执行上啦加载的标识
    /**
     * Reset to 1 whenever the whole list is reloaded, so the next scroll load asks for page 2
     * again.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    /**
     * Index into planList of the last tapped row, kept as a field because the detail, post and
     * answer screens report back later through onActivityResult, and refreshPlan then patches just
     * that entry.
     */
    private int clickedPosition = -1;
    private boolean recordChanged, planChanged;
    private TextView dataTimeText, dataNameText;
    private List<MakeHomeInfo.ManagerBean> managerBeantList = new ArrayList<>();
    private List<TodayPlanListInfo.ObjsBean> planBuffer = new ArrayList<>();
    private int pendingCount=0;
    /**
     * Gets messages from the chart and result presenters, which are built with this handler. It
     * updates the time label and chart (MSG_TIME) or the chart title (MSG_NAME).
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The bundle carries the chosen time and the new data name. The chart is reloaded
                // for that time only when the presenter already has data entries.
                case MSG_TIME:
                    Bundle data = msg.getData();
                    String time = (String) data.get("time");
                    String dataValue = (String) data.get("data");
                    if (dataTimeText != null) {
                        dataTimeText.setText(time);
                    }
                    // Guards the get(selectedIndex) below: with an empty list there is no entry to
                    // rename and no chart to reload, so only a log line is written.
                    if (planPresenter.dataList != null && planPresenter.dataList.size() > 0) {
                        planPresenter.dataList.get(selectedIndex).name = dataValue;
                        LogUtils.log("msg_time", time);
                        LogUtils.log("msg_data", dataValue);
                        planPresenter.loadChart(time);
                    } else {
                        LogUtils.log("metaList", "没数");
                    }
                    break;

                // Title is the data name joined with a fixed suffix by KeyboardUtils.concat;
                // enName is only logged.
                case MSG_NAME:
                    Bundle bundle = msg.getData();
                    String name = (String) bundle.get("name");
                    String enName = (String) bundle.get("enName");
                    dataNameText.setText(KeyboardUtils.concat(name, "数据走势"));
                    LogUtils.log("msg_name", name);
                    LogUtils.log("msg_enName", enName);
                    break;
            }
        }
    };
    private boolean pendingLoad = false;

    /**
     * Builds the presenters before initView so that they exist when listeners and loads start. It
     * also registers with EventBus, which onDestroy later undoes.
     */
    @Override
    protected View createView() {
        rootView = View.inflate(activity, R.layout.fragment_custom_make1, null);
        cardPresenter = new CustMakePresenter(activity, this);
        planPresenter = new com.torlelio.yydj.ui.datahealth.present.ChartPresenter(uiHandler, activity);
        photoPresenter = new PhotoPresenter(activity);
        recordPresenter = new ResultPresenter(activity, uiHandler);

        taskActionHelper = new TaskActionHelper(activity, this);
        EventBus.getDefault().register(this);
        userId = "";

        initView();

        return rootView;
    }


    /**
     * The plan list gets an inflated header holding the goal, chart, card and team views, so most
     * widgets are looked up inside that header with findViewIn. userLayout, mavinLayout and
     * mavinList are looked up in the root layout instead.
     */
    private void initView() {
        if (rootView != null) {
            swipeRefresh = (SwipeRefreshLayout) findView(R.id.id_swipe_custom_make);
            SwipeRefreshUtil.setup(swipeRefresh, activity, this);
            planListView = (ListView) findView(R.id.id_list_plan);
            // Adding this header shifts every plan row by one list position. The item click
            // handler and smoothScrollToPosition(1) both rely on that shift.
            View view = View.inflate(activity, R.layout.fragment_custom_make_user1, null);
            planListView.addHeaderView(view);
            initFooter();
            // initFooter runs after planListView is assigned because it adds its footer to that
            // list.
            userLayout = (LinearLayout) findView(R.id.id_ll_user);
            mavinLayout = (LinearLayout) findView(R.id.id_ll_mavin);
            goalLayout = (RelativeLayout) findViewIn(view, R.id.id_rl_goal);
            dotView = findViewIn(view, R.id.iv_dot);

            addGoalImage = (ImageView) findViewIn(view, R.id.id_iv_add_goal);
            goalBgImage = (ImageView) findViewIn(view, R.id.id_iv_goal_bg);
            commentPhoto = (ImageView) findViewIn(view, R.id.id_iv_comment_photo);


            nutritionName = (TextView) findViewIn(view, R.id.id_tv_nutrition_name);
            healthIdText = (TextView) findViewIn(view, R.id.id_tv_health_id);
            commentContent = (TextView) findViewIn(view, R.id.id_tv_comment_content);
            goalTime = (TextView) findViewIn(view, R.id.id_tv_goal_time);
            nullGoalLayout = (RelativeLayout) findViewIn(view, R.id.id_null_goal);
            addGoalButton = (Button) findViewIn(view, R.id.id_btn_add_goal);

            dataNameText = (TextView) findViewIn(view, R.id.id_tv_data_name);
            recordDataText = (TextView) findViewIn(view, R.id.id_tv_record_data);
            dataTimeText = (TextView) findViewIn(view, R.id.id_tv_data_time);
            dataRecycler = (RecyclerView) findViewIn(view, R.id.id_recycle_data);
            planImage = (ImageView) findViewIn(view, R.id.id_iv_plan);
            // mavinList has to be assigned before initMavinHeader runs below, since that method
            // adds its header to it.
            mavinList = (ListView) findView(R.id.id_list_mavin);
            schemeCardText = (TextView) findViewIn(view, R.id.id_tv_scheme_card);
            mavinCardText = (TextView) findViewIn(view, R.id.id_tv_mavin_card);
            defineCardText = (TextView) findViewIn(view, R.id.id_tv_define_card);
            gljdText = (TextView) findViewIn(view, R.id.id_tv_gljd);
            groupLayout = (LinearLayout) findViewIn(view, R.id.id_ll_gltd);
            groupNameText = (TextView) findViewIn(view, R.id.id_tv_group_name);
            mavinAvatar = (ImageView) findViewIn(view, R.id.id_iv_mavin_photo1);

            mavinName = (TextView) findViewIn(view, R.id.id_tv_mavin_name);
            mavinHonorText = (TextView) findViewIn(view, R.id.id_tv_mavin_honor);
            mavinDescText = (TextView) findViewIn(view, R.id.id_tv_mavin_desc);
            yyzxText = (TextView) findViewIn(view, R.id.id_tv_yyzx);
            memberGrid = (MyGridView) findViewIn(view, R.id.id_grid_mavin);
            groupContainer = (LinearLayout) findViewIn(view, R.id.id_ll_group);
            groupDivider = findViewIn(view, R.id.id_gltd_view);
            gljdLayout = (LinearLayout) findViewIn(view, R.id.id_ll_gljd);


            initMavinHeader();
        }
    }
    /**
     * The footer holds two areas: the loading indicator (footerContent) and the end-of-list bar
     * (footerBottom). Both images start invisible, and onScrollStateChanged and setPlanInfo toggle
     * them.
     */
    private void initFooter() {
        footerView = View.inflate(activity, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        // A disabled, non-clickable footer keeps taps on it from reaching the list's item click
        // handler as a position past the last plan.
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        footerContent = (RelativeLayout) footerView.findViewById(R.id.id_rl_foot);
        footerBottom = (LinearLayout) footerView.findViewById(R.id.id_ll_bottom);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Loads the loading-more drawable through Glide so an animated resource plays. The SOURCE
        // strategy caches the original data rather than resized output.
        Glide.with(App.getContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        planListView.addFooterView(footerView);
    }

    /**
     * Adds the admin header (photo, name, health ID, family button) to the team list. The team
     * list then shifts its item positions by one, which onItemClick below undoes.
     */
    private void initMavinHeader() {
        View head = View.inflate(activity, R.layout.mavin_head, null);
        mavinPhoto = (ImageView) findViewIn(head, R.id.id_iv_mavin_photo);
        mavinNameText = (TextView) findViewIn(head, R.id.id_tv_mavin_name);
        mavinCodeText = (TextView) findViewIn(head, R.id.id_tv_mavin_tjcode);
        familyImage = (ImageView) findViewIn(head, R.id.id_im_family);

        mavinList.addHeaderView(head);
    }

    /**
     * Starts the whole load chain: the check-info result in onCheckInfo decides which branch loads
     * next. The plan list and page counter are reset first so that page 1 rebuilds from empty.
     */
    @Override
    protected void initData() {

        planList = new ArrayList<>();
        currentPage = 1;
        cardPresenter.loadCheckInfo(userId);
    }

    /**
     * Reads the first body entry and saves type, tid, meta list, data and health code in fields,
     * because later loads, clicks and result handlers reuse them. "admin" users see only the team
     * layout. Every other type sees the user layout, and the team block appears only for "member".
     */
    @Override
    public void onCheckInfo(CheckInfoV2 info, String json) {
        CheckInfoV2.BodyBean body = info.body.get(0);
        if (body != null) {
            int unfinished = body.unfinished;
            userType = body.type;
            tid = body.tId + "";
            meteStrList = body.meteStr;
            metaData = body.data;
            tjCode = body.tjCode;

            LogUtils.log("from=", userType + " ;tid==" + tid + " ;meteStrList==" +
                    meteStrList + " ;data==" + metaData + " ;tjCode==" + tjCode);
            // Admin branch: hides the user and team-card areas and loads the team list, which
            // arrives in onMavinHomeInfo.
            if ("admin".equals(userType)) {//管理层
                ViewUtils.setVisibility(View.VISIBLE, mavinLayout);
                ViewUtils.setVisibility(View.GONE, userLayout, groupLayout);

                cardPresenter.loadMavinHome();
            } else {
                // unfinished counts pending items. Zero hides both this header's dot and the
                // activity's tab dot (setDot2Visible(0)), and any other value shows both.
                if (unfinished == 0) {
                    dotView.setVisibility(View.GONE);
                    ((MainActivity) activity).setDot2Visible(0);
                } else {
                    dotView.setVisibility(View.VISIBLE);
                    ((MainActivity) activity).setDot2Visible(1);
                }
                ViewUtils.setVisibility(View.GONE,mavinLayout);
                ViewUtils.setVisibility(View.VISIBLE,userLayout);

                // Only members see the team card block; other non-admin types keep the user layout
                // without it.
                boolean isUser = "member".equals(userType);
                ViewUtils.setVisibility(isUser ? View.VISIBLE : View.GONE, groupContainer, groupDivider, groupLayout);

                // Three loads start together: home info (goal and team, into onMakeHomeInfo), plan
                // page currentPage (into setPlanInfo) and the chart data. init must run before
                // loadData so the chart knows its views and the message codes.
                cardPresenter.loadMakeHome(tid, userType, userId);
                cardPresenter.loadPlanList(1, currentPage);


                planPresenter.init(dataRecycler, dataNameText, null, dataTimeText, MSG_TIME, MSG_NAME, false, userId);

                planPresenter.loadData(metaData, tjCode, meteStrList);
            }
        }
    }

    /**
     * Lighter refresh that only updates the unfinished-dot state. Unlike onCheckInfo, it acts just
     * for "member" users and does not reload any content.
     */
    @Override
    public void onCheckUnfinished(CheckInfoV2 info, String json) {
        CheckInfoV2.BodyBean body = info.body.get(0);
        if (body != null) {
            int unfinished = body.unfinished;
            userType = body.type;
            if ("member".equals(userType)) {
                if (unfinished == 0) {
                    dotView.setVisibility(View.GONE);
                    ((MainActivity) activity).setDot2Visible(0);
                } else {
                    dotView.setVisibility(View.VISIBLE);
                    ((MainActivity) activity).setDot2Visible(1);
                }

            }

        }
    }

    /**
     * Fills the team card from the first body entry: team name, managers, then goal. showGoal
     * reads tjCode, which onCheckInfo stored before it asked for this home info.
     */
    @Override
    public void onMakeHomeInfo(MakeHomeInfo info) {

        MakeHomeInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            groupNameText.setText(body.teamName);
            showManager(body);
            showGoal(body);
        }
    }



    /**
     * Shows only the first purpose entry. With a null or empty purpose list it hides the goal card
     * and shows the empty-goal layout with its add button instead.
     */
    @Override
    public void showGoal(MakeHomeInfo.BodyBean body) {
        List<MakeHomeInfo.PurposeBean> purpose = body.purpose;
        if (purpose != null && purpose.size() > 0) {
            MakeHomeInfo.PurposeBean bean = purpose.get(0);
            goalLayout.setVisibility(View.VISIBLE);
            nullGoalLayout.setVisibility(View.GONE);
            ImageLoader.load(commentPhoto, bean.uImg);
            nutritionName.setText(bean.trueName);
            // tjCode comes from the check info, not from the purpose entry.
            healthIdText.setText("健康ID:" + tjCode);
            ImageLoader.load(goalBgImage, bean.imageUrl);
            goalTime.setText("目标期限：" + bean.time);
            commentContent.setText(bean.content);
        } else {
            goalLayout.setVisibility(View.GONE);
            ViewUtils.setVisibility(View.VISIBLE, nullGoalLayout, addGoalButton);

        }
    }

    /**
     * Splits managers by type. Each "admin" entry fills the single featured card (so with several,
     * the last one wins), and every other entry goes into the grid. A null manager list hides the
     * whole team block.
     */
    private void showManager(MakeHomeInfo.BodyBean body) {
        if(body.manager != null) {
            List<MakeHomeInfo.ManagerBean> manager = body.manager;

            // Cleared before refilling so repeated home loads don't stack duplicate members in the
            // grid.
            managerBeantList.clear();
            for (int i = 0; i < manager.size(); i++) {
                MakeHomeInfo.ManagerBean mb= manager.get(i);

                if ("admin".equals(mb.type)) {
                    ImageLoader.load(mavinAvatar, mb.userImg);
                    mavinName.setText(mb.trueName);
                    mavinHonorText.setText(mb.honor);
                    mavinDescText.setText(mb.desc);
                } else {
                    managerBeantList.add(mb);
                }
            }
            // A new grid adapter on each call, over the list that was just rebuilt.
            memberGrid.setAdapter(new MemberGridAdapter(activity, managerBeantList));
        } else {
            ViewUtils.setVisibility(View.GONE, groupContainer, groupDivider);
        }
    }

    /**
     * Admin branch result: fills the header with the user's photo, name and health ID and lists
     * the teams.
     */
    @Override
    public void onMavinHomeInfo(MavinHomeInfo info) {
        MavinHomeInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            ImageLoader.load(mavinPhoto, body.userImg);//用户头像
            mavinNameText.setText(body.trueName);//用户名
            mavinCodeText.setText("健康ID：" + body.tjCode);//健康卡号

            teamList = body.team;
            // A new adapter is set on every load, so it always holds the current teamList.
            mavinList.setAdapter(mavinAdapter = new TeamAdapter(activity, teamList));
        }
    }

    /**
     * Rows per page as reported by the server. refreshPlan and onPlanRefreshed use it to map a
     * list position to a page and an offset, so it is only meaningful after setPlanInfo has run
     * once.
     */
    private int pageSize;


    /**
     * Page 1 replaces the list and builds a new adapter, which is then bound to the presenter.
     * Later pages are appended on the UI thread and re-enable scroll loading. Both paths then hand
     * the list to the presenter and attach this fragment as the adapter's listeners.
     */
    @Override
    public void setPlanInfo(final TodayPlanListInfo.BodyBean bean, int page, String... extras) {
        LogUtils.log("setPlanInfo page=", page + "");
        totalPage = bean.totalPage;
        pageSize = bean.pageSize;

        // With an empty first page the loading area is hidden and the end bar shown right away,
        // because no scroll to the bottom will come to do it.
        if (page == 1) {
            planList.clear();
            planList.addAll(bean.objs);
            // The tag "homePlan" selects how the adapter renders rows for this screen.
            planAdapter = new PlanListAdapter(activity, planList, "homePlan");

            planListView.setAdapter(planAdapter);
            cardPresenter.bindAdapter(planAdapter);
            if (activity != null) {
                ((MainActivity) activity).setMenuImages(planList);
            }

            if(planList.size()==0){
                footerContent.setVisibility(View.GONE);
                footerBottom.setVisibility(View.VISIBLE);
            }
        } else {
                // Appends on the UI thread because this callback may arrive off it. The adapter
                // check skips the append when no first page has built an adapter yet.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (planAdapter != null) {//必须加判定
                            planList.addAll(bean.objs);
                            planAdapter.notifyDataSetChanged();
                            canLoadMore = true;//当有新的数据过来后才置为true
                            //隐藏 加载更多的icon
                            loadMoreImage.setVisibility(View.GONE);
                        }
                   }
                });
            }
        // Keeps the presenter's copy in step with this screen's list after each page.
        cardPresenter.setPlans(planList);

        // Listeners are attached on every call, so they always sit on the current adapter,
        // including the one just made for page 1.
        planAdapter.setOnItemChildListener((PlanListAdapter.OnItemChildListener) this);
        planAdapter.setOnItemActionListener((PlanListAdapter.OnItemActionListener) this);
    }

    /**
     * Wires every button here to onClick. The plan list uses an inline item handler, while the
     * team list uses this class's onItemClick.
     */
    @Override
    protected void initListener() {
        super.initListener();
        mavinList.setOnItemClickListener(this);
        recordDataText.setOnClickListener(this);
        planImage.setOnClickListener(this);

        addGoalImage.setOnClickListener(this);
        addGoalButton.setOnClickListener(this);
        commentPhoto.setOnClickListener(this);
        familyImage.setOnClickListener(this);
        schemeCardText.setOnClickListener(this);
        mavinCardText.setOnClickListener(this);
        defineCardText.setOnClickListener(this);
        gljdLayout.setOnClickListener(this);

        yyzxText.setOnClickListener(this);

        planListView.setOnScrollListener(this);


        // Row taps (rather than taps on a row's buttons) open plan details or articles through
        // handlePlanClick with the "onItemClick" route.
        planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has one header view, so list positions are shifted by one
                int clickedPosition = position - 1;
                if (planList != null && planList.size() > 0 && clickedPosition >= 0 &&
                        clickedPosition < planList.size() && !swipeRefresh.isRefreshing()) {
                    TodayPlanListInfo.ObjsBean objsBean = planList.get(clickedPosition);
                    if (objsBean != null) {
                        LogUtils.log("onItemClick", clickedPosition + "");
                        CustMakeFragment1.this.clickedPosition = clickedPosition;
                        handlePlanClick(objsBean, "onItemClick", null, clickedPosition);
                    }
                }
            }
        });

    }


    /**
     * greenrobot EventBus delivers posted events to this method on the main thread while the
     * fragment is registered. Each event type triggers a reload when its flag is set, and the
     * loading dialog is shown first.
     */
    public void onEventMainThread(Object event) {
        if (event != null && cardPresenter != null) {
            // EventNewMsg "msg_one" and a WXPayEvent with isB() set both redo the full check-info
            // chain and reset paging.
            if (event instanceof EventNewMsg) {
                EventNewMsg mg = (EventNewMsg) event;
                String msg = mg.getMsg();
                if ("msg_one".equals(msg)) {
                    cardPresenter.loadingDialog.show();
                    cardPresenter.loadCheckInfo(userId);
                    currentPage = 1;
                }
            } else if (event instanceof WXPayEvent) {
                WXPayEvent mg = (WXPayEvent) event;
                if (mg.isB()) {
                    cardPresenter.loadingDialog.show();
                    cardPresenter.loadCheckInfo(userId);
                    currentPage = 1;
                }
            } else if (event instanceof UpdateHome) {//更新首页动态
                UpdateHome mg = (UpdateHome) event;
                topFlag = mg.isTop();
                if (topFlag) {
                    cardPresenter.loadingDialog.show();
                    refreshPlan(-1);
                }
            } else if (event instanceof EventGoal) {
                EventGoal mg = (EventGoal) event;
                if (mg.isB()) {
                    cardPresenter.loadingDialog.show();
                    cardPresenter.loadMakeHome(tid, userType, null, userId);
                }
            }
        }
    }


    /**
     * The card, goal, family, progress and record buttons each open a screen. Those opened for a
     * result come back to onActivityResult under the request code given here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_im_family://添加家庭成员
                openActivity(FamilyListActivity.class, "user_type", "admin");
                break;
            case R.id.id_iv_comment_photo:
                openActivityForResult(GoalListActivity.class, REQUEST_GOAL, "from", "member", "tid", tid);
                break;
            case R.id.id_iv_add_goal://我的目标
            case R.id.id_btn_add_goal:
                openActivityForResult(AddGoalActivity.class, REQUEST_GOAL, "tid", tid, "from", "member");
                break;
            case R.id.id_tv_scheme_card://方案卡
                openActivityForResult(SchemeListActivity.class, REQUEST_SCHEME, "from", "fadk");
                break;
            case R.id.id_tv_mavin_card://医匠卡
                openActivityForResult(ProgramSignedActivity.class, REQUEST_MAVIN_CARD, "from", "member");
                break;
            case R.id.id_tv_define_card:
                openActivityForResult(UserDefineCardActivity.class, REQUEST_DEFINE_CARD);//自定义
                break;
            case R.id.id_ll_gljd://管理进度
                openActivityForResult(MangagerNoteActivity.class, REQUEST_MANAGER_NOTE, "tid", tid);
                break;
            // 记录数据
            case R.id.id_tv_record_data:
                openActivityForResult(AddHealthActivity.class, REQUEST_ADD_DATA, "from", "data");
                break;
            //计划列表
            case R.id.id_iv_plan:
                openActivityForResult(AllTaskActivity.class, REQUEST_ALL_TASK, "from", "member", "tid", tid);
                break;


        }
    }

    /**
     * Team list taps, shifted by one for the admin header. Taps during a pull-to-refresh are
     * ignored, and valid team rows open the group screen with the team id and name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (teamList != null && teamList.size() > 0 && !swipeRefresh.isRefreshing()) {
            int clickedPosition = position - 1;
            if (clickedPosition >= 0 && clickedPosition < teamList.size()) {
                MavinHomeInfo.TeamBean homeBean = teamList.get(clickedPosition);
                if (homeBean != null) {
                    openActivity(AllGroupActivity.class, "tid", homeBean.tId + "", "from", "mavin", "teamName", homeBean.tName);
                }
            }
        }
    }

    /**
     * Callback from a plan row's action button. currentPosition is used directly as a planList
     * index, with no header shift. The position is stored before routing so a result from the
     * opened screen can refresh that one row.
     */
    @Override
    public void onClick(View view, int currentPos, int currentPosition, String status, PlanHolder holder) {
        LogUtils.log("currentPos", currentPos + " ;position=" + currentPosition + " ;type==" + status);

        if (planList != null && planList.size() > 0 && currentPosition < planList.size() && !swipeRefresh.isRefreshing()) {
            TodayPlanListInfo.ObjsBean objsBean = planList.get(currentPosition);
            if (objsBean != null) {
                CustMakeFragment1.this.clickedPosition = currentPosition;
                handlePlanClick(objsBean, "onClick", holder, currentPosition);
            }
        }
    }

    /**
     * Status buttons inside a row. Taps are ignored while refreshing or when pos is past the list
     * end.
     */
    @Override
    public void onStatusClick(View view, PlanHolder holder, String status, int pos) {
        LogUtils.log("position", pos + " ;type==" + status);
        if (planList != null && pos < planList.size() && !swipeRefresh.isRefreshing()) {
            TodayPlanListInfo.ObjsBean objsBean = planList.get(pos);
            // "exec", "noexec" and "delete" each call the helper. Its result comes back through
            // onPlanStatusChanged with the same position.
            if ("exec".equals(status)) {//已执行
                taskActionHelper.executeTask(objsBean.tid, 1, status, view, pos);
            } else if ("noexec".equals(status)) {//未执行
                taskActionHelper.executeTask(objsBean.tid, 0, status, rootView, pos);
            } else if ("delete".equals(status)) {//删除任务

                taskActionHelper.deleteTask(objsBean.tid, status, pos);
            }
        }
    }

    /**
     * Taps on a photo or record option inside a plan row. "photo" opens the photo viewer for the
     * plan's tid at the child index. "record" shows the value of the childPosition-th option,
     * counted across all of the plan's replies.
     */
    @Override
    public void onOptionClick(View view, int groupPosition, int childPosition, String status) {
        LogUtils.log("groupPosition", groupPosition + " ;childPosition=" + childPosition);
        if (planList != null && planList.size() > 0 && groupPosition < planList.size() && !swipeRefresh.isRefreshing()) {
            TodayPlanListInfo.ObjsBean objsBean = planList.get(groupPosition);
            if (objsBean != null) {
                if ("photo".equals(status)) {
                    if (photoPresenter != null) {
                        photoPresenter.showPhotos(objsBean.tid, childPosition);
                    }
                } else if ("record".equals(status)) {
                    // Flattens the options of every reply in order, stopping at OPTION_LIMIT. The
                    // break leaves only the inner loop, but each later reply's loop stops at once
                    // because the list is full. Example: replies with 3 and 4 options give 3 plus
                    // the first 2 of the second, so childPosition 4 is the second reply's second
                    // option.
                    taskOptions.clear();
                    for (int x = 0; x < objsBean.reply.size(); x++) {
                        BaseTask.ReplyBean replyBean = objsBean.reply.get(x);
                        if (replyBean.taskOption != null) {
                            for (int y = 0; y < replyBean.taskOption.size(); y++) {
                                if (taskOptions.size() >= OPTION_LIMIT) {
                                    break;
                                }
                                taskOptions.add(replyBean.taskOption.get(y));
                            }
                        }
                    }

                    LogUtils.log("taskOption size", taskOptions.size() + "");

                        // A child index past the collected options (for example 5 or more once the
                        // cap is reached) shows nothing.
                        if (taskOptions != null && childPosition < taskOptions.size()) {
                            BaseTask.TaskOptionBean taskOptionBean = taskOptions.get(childPosition);
                            LogUtils.log("点击获取的值", taskOptionBean.val);
                            if (recordPresenter != null) {
                                recordPresenter.showValue(taskOptionBean.val);
                            }
                        }
                }
            }
        }
    }

    /**
     * Routes a plan tap by where it came from. "onClick" (row action button) chooses by fenlei,
     * then type. "onItemClick" (whole row) opens the task detail or the article. Any other
     * combination does nothing.
     */
    private void handlePlanClick(TodayPlanListInfo.ObjsBean objsBean, String status, PlanHolder holder, int pos) {
        if ("onClick".equals(status)) {
            // fenlei 2 is tested first, so an article opens as an article whatever its type.
            if (objsBean.fenlei == 2) {//文章
                openActivity(InformationDetailActivity.class, "artcleId", objsBean.aid + "");
            } else if (objsBean.type == 1) {//发帖
                openActivityForResult(PostActivity.class, REQUEST_ADD_DATA_OPTIONS, "from", "plan", "tid", objsBean.tid + "", "planName", objsBean.name);
            } else if (objsBean.type == 4) {//答题
                openActivityForResult(RecordActivity.class, 5, "tid", objsBean.tid + "", "planName", objsBean.name);
            } else if (objsBean.type == 2) {//记录体征
                openActivity(WriteActivity.class, "tid", objsBean.tid + "", "planName", objsBean.name);
            } else if (objsBean.type == 3 && objsBean.finish == 0) {//测量体征  如果没执行过才可以执行
                cardPresenter.loadingDialog.show();
                cardPresenter.measure(holder, objsBean, userType, pos);
            }
        } else if ("onItemClick".equals(status)) {
            if (objsBean.fenlei == 1) {//任务
                openActivityForResult(PlanDetailActivity2.class, REQUEST_PLAN_DETAIL, "tid",
                        objsBean.tid + "", "type", objsBean.type + "", "taskStatus", "1", "from", "user");
            } else if (objsBean.fenlei == 2) {//是文章
                openActivity(InformationDetailActivity.class, "artcleId", objsBean.aid + "");
            }
        }
    }


    /**
     * Acts only on RESULT_OK with an Intent. Each request code checks its own boolean extra and
     * then refreshes either the whole plan list (refreshPlan(-1)), one tapped row
     * (refreshPlan(clickedPosition)), the home info or the full check-info chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_DEFINE_CARD://我的定制卡
                if (data != null && data.getBooleanExtra("key_card", false)) {
                    refreshPlan(-1);
                }
                break;
            case REQUEST_MANAGER_NOTE://管理进度

                if (data != null && data.getBooleanExtra("isManager", false)) {

                    if(cardPresenter != null){
                        cardPresenter.loadingDialog.show();
                    }
                    cardPresenter.reloadHome(userId);
                }
                break;
            case REQUEST_ADD_DATA://记录数据
                if (data != null) {
                    boolean isAdd = data.getBooleanExtra("add", false);
                    LogUtils.log("添加的数据", isAdd + "");
                    if (isAdd) {
                        if (planPresenter != null) {
                            planPresenter.loadData(metaData, tjCode, meteStrList);
                        }
                    }
                }
                break;
            case REQUEST_MAVIN_CARD://医匠卡
                if (data != null && data.getBooleanExtra("mavin_card", false)) {
                    if (cardPresenter != null) {
                        cardPresenter.loadingDialog.show();
                    }
                    cardPresenter.loadCheckInfo(userId);
                    currentPage = 1;
                }
                break;
            case REQUEST_ALL_TASK://所有计划
                if (data != null && data.getBooleanExtra("allTask", false)) {
                    refreshPlan(-1);
                }
                break;
            case REQUEST_GOAL://添加目标
                if (data != null && data.getBooleanExtra("isGoal", false)) {
                    cardPresenter.loadingDialog.show();
                    cardPresenter.loadMakeHome(tid, userType, userId);
                }
                break;
            // The detail screen always refreshes the tapped row when it returns OK, with no extra
            // to check.
            case REQUEST_PLAN_DETAIL://计划详情
                //更新请求
                refreshPlan(clickedPosition);
                break;
            case REQUEST_ADD_DATA_OPTIONS://发帖
                planChanged = data.getBooleanExtra("isPlan", false);
                if (planChanged) {
                    refreshPlan(clickedPosition);
                }
                break;
            case REQUEST_SCHEME://方案卡
                if (data != null && data.getBooleanExtra("scheme_card", false)) {
                    refreshPlan(-1);
                }
                break;
            // Matches the literal request code 5 that handlePlanClick uses when it opens the
            // answer screen.
            case 5://答题
                recordChanged = data.getBooleanExtra("isPlanRecord", false);
                if (recordChanged) {
                    refreshPlan(clickedPosition);
                }
                break;
            default:
                break;

        }
    }

    /**
     * Unregisters from EventBus to match createView's register, so events no longer reach this
     * fragment once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cardPresenter != null) {
            cardPresenter.destroy();
        }
    }


    /**
     * Pull-to-refresh reruns the check-info chain after 500 ms with page 1. The swipe layout is
     * passed to the presenter along with the reload.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                if (cardPresenter != null) {
                    cardPresenter.loadCheckInfo(userId, swipeRefresh);
                }
            }
        }, 500);

    }

    /**
     * Result of a task action from TaskActionHelper. msg is a JSON reply with "status" and "msg"
     * fields, and "1" means success. A reply without those fields throws JSONException, which is
     * only printed, so the list stays unchanged.
     */
    @Override
    public void onPlanStatusChanged(String msg, String status, View view, int position) {
        try {
            LogUtils.log("setPlanStatusInfo==", position + "");

            JSONObject obj = new JSONObject(msg);
            String replyStatus = obj.getString("status");
            String replyMsg = obj.getString("msg");
            // On success "exec" moves the row to the top. "noexec" and "delete" remove it, because
            // both leave the list this screen shows.
            if ("1".equals(replyStatus)) {//执行或删除成功
                if ("exec".equals(status)) {//已执行
                    // The move happens only while the position is still inside the list.
                    if (planList != null && position < planList.size()) {
                        TodayPlanListInfo.ObjsBean objsBean = planList.get(position);
                        planList.remove(position);
                        planList.add(0, objsBean);
                        planAdapter.notifyDataSetChanged();

                        // List position 0 is the header view, so position 1 is the first plan row,
                        // which now holds the moved item.
                        planListView.smoothScrollToPosition(1);

                        if (activity != null) {
                            ((MainActivity) activity).setMenuImages(planList);
                        }
                    }
                } else {//未执行或删除
                    // Both success paths push the updated list to the activity's menu images, as
                    // setPlanInfo and onPlanRefreshed do.
                    if (position < planList.size()) {
                        planList.remove(position);
                        planAdapter.notifyDataSetChanged();

                        if (activity != null) {
                            ((MainActivity) activity).setMenuImages(planList);
                        }
                    }
                }
            } else {
                // On failure the server's message is shown and the list is left as it was.
                ToastUtils.show(activity, replyMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the next page when scrolling stops with the last list item visible. getCount includes
     * the header and footer, so this means the footer is on screen. Example: totalPage 3 loads
     * pages 2 and 3 on two such stops, and the end bar shows once currentPage reaches 3.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 判断滚动到底部
                if (view.getLastVisiblePosition() == (view.getCount() - 1)) {//最后位置

                    // A request needs three things: the previous page has arrived (canLoadMore),
                    // more pages exist, and no pull-to-refresh is running.
                    LogUtils.log("当前页 ===", currentPage + " ; 总页数===" + totalPage);
                    //这里有个标识,当有新的 数据过来后才置为可执行
                    if (canLoadMore && currentPage < totalPage && !swipeRefresh.isRefreshing()) {
                        //把这个标识置为false,防止重复加载
                        //显示 更多 显示正在加载的icon

                        endImage.setVisibility(View.INVISIBLE);
                        // The page counter is advanced before the request, and setPlanInfo gets
                        // that number back to tell an append from a first page.
                        loadMoreImage.setVisibility(View.VISIBLE);
                        currentPage++;
                        canLoadMore = false;
                        cardPresenter.loadPlanList(1, currentPage);
                    }else {
                        // At the last page, reaching the bottom shows the end-of-list bar instead
                        // of starting a load.
                        if(currentPage==totalPage)
                            footerBottom.setVisibility(View.VISIBLE);

                    }
                }
                break;
        }

    }

    /**
     * Enables pull-to-refresh only while the list is scrolled fully to the top (first item shown
     * with its top at 0), so dragging down mid-list scrolls the list instead of refreshing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        boolean enable = false;
        if (planListView != null && planListView.getChildCount() > 0) {
            // check if the first item of the list is visible
            boolean firstItemVisible = planListView.getFirstVisiblePosition() == 0;
            // check if the top of the first item is visible
            boolean topOfFirstItemVisible = planListView.getChildAt(0).getTop() == 0;
            // enabling or disabling the refresh layout
            enable = (firstItemVisible && topOfFirstItemVisible);
        }
        // With no child views yet, enable stays false and pull-to-refresh is off.
        swipeRefresh.setEnabled(enable);
    }

    /**
     * 刷新某几条
     */
    public void refreshPlan(int position) {

        // A negative position means a full reload, so paging restarts at page 1. Otherwise
        // currentPage is kept and only one entry is replaced. The position is the index that
        // onPlanRefreshed receives back.
        if (cardPresenter != null) {
            if (position < 0) {
                currentPage = 1;
            }

            cardPresenter.refreshPlans(1, pageSize, position);
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onPlanRefreshed(TodayPlanListInfo.BodyBean bean, int position) {

        // Negative position: the returned page replaces the whole list, dropping any pages
        // appended past it.
        if (position < 0) {
            LogUtils.log("刷新", "第1页");
            planList.clear();
            planList.addAll(bean.objs);
            planAdapter.notifyDataSetChanged();
        } else {

            // Maps a list index to its page and its offset in that page. With pageSize 20,
            // position 45 gives page 3, offset 5, and the entry at offset 5 of the returned objs
            // replaces planList[45]. The page number is only logged.
            int pageNo = position / pageSize + 1;//位置在第几页
            int pos = position % pageSize;//如果是20条的话 就是0-20;20-40;40-60
            LogUtils.log("刷新", "第" + pageNo + "页" + "的第" + pos + "条");
            // The entry is replaced only when the reply has items and position still lies in the
            // list.
            if (bean.objs != null && bean.objs.size() > 0 && planList.size() > position) {
                planList.set(position, bean.objs.get(pos));
                planAdapter.notifyDataSetChanged();
            }
        }

        // Both branches push the updated list to the activity's menu images and to the presenter,
        // the same as after a normal page load.
        if (activity != null) {
            ((MainActivity) activity).setMenuImages(planList);
        }

        cardPresenter.setPlans(planList);

    }

}
