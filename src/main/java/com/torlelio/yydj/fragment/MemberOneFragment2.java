/*
 * Drives a member's health home screen: it builds the views, picks a mode from the "from"
 * argument, requests data, and fills the screen from the replies. createView sets fromType, and
 * initData reads the other arguments before loadData picks the home request. If the mode is "none"
 * or "member", loadData sends the matching home request, then always requests the yearly trend
 * data and the family-circle post list. Replies go to callback objects built with this fragment,
 * and the show and refresh methods turn HomeInfo, ChartDataInfo and FamilyInfo bodies into views.
 * Clicks open other screens, and onActivityResult reloads the affected section when the returned
 * flag is true.
 */
package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ChartDataInfo;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.FamilyInfo;
import com.torlelio.yydj.info.HomeInfo;
import com.torlelio.yydj.info.MetaListInfo;
import com.torlelio.yydj.ui.adapter.ChartAdapter;
import com.torlelio.yydj.ui.adapter.DianPinAdapter;
import com.torlelio.yydj.ui.adapter.FamilyAdapter;
import com.torlelio.yydj.ui.adapter.GoalAdapter;
import com.torlelio.yydj.ui.adapter.TaskAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.ui.datahealth.AddGoalActivity;
import com.torlelio.yydj.ui.datahealth.AllTaskActivity2;
import com.torlelio.yydj.ui.datahealth.CommentListActivity;
import com.torlelio.yydj.ui.datahealth.GoalListActivity;
import com.torlelio.yydj.ui.datahealth.SignNutritionistActivity;
import com.torlelio.yydj.ui.group.CommonH5Activity;
import com.torlelio.yydj.ui.group.GroupSignActivity4;
import com.torlelio.yydj.ui.group.HealthRecordActivity;
import com.torlelio.yydj.ui.group.RecordDetailActivity;
import com.torlelio.yydj.ui.user.MyFamilyActivity;
import com.torlelio.yydj.view.CustomSwipeToRefresh;
import com.torlelio.yydj.view.MyScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.TextFormatUtil;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * Implements OnRefreshListener so SwipeRefreshUtil.setup can hand this fragment over as the
 * pull-to-refresh listener that onRefresh serves.
 */
public class MemberOneFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes passed to startActivityForResult; onActivityResult acts on a code only when
     * the result is RESULT_OK and the returned Intent is non-null.
     */
    private static final int REQUEST_POST = 1;
    private static final int REQUEST_ADD_DATA = 2;
    private static final int REQUEST_CODE_3 = 3;
    private static final int REQUEST_CODE_4 = 4;
    private static final int REQUEST_ANSWER = 6;
    private static final int REQUEST_SIGN = 7;
    private static final int REQUEST_GOAL = 8;
    // 家庭成员
    ListView familyListView;

    /**
     * Shown with memberText when the home reply lists family images, and hidden when it lists
     * none; addFamilyLayout takes the opposite state.
     */
    private LinearLayout familyMemberLayout;
    // 加入家庭群
    private LinearLayout addFamilyLayout;

    /**
     * showPurpose makes this visible together with goalLayout when the reply has goals, and hides
     * it when there are none.
     */
    private LinearLayout goalEmptyLayout;
    /**
     * Shown together with inviteSetText when the reply has no goals, and hidden otherwise.
     */
    private RelativeLayout goalRelative;
    // 目标加号
    private ImageView goalImage;
    // 评论加号
    private ImageView commentImage;

    /**
     * Loaded from the reply's userImg by both showHomeInfo and refreshHomeInfo.
     */
    private ImageView headImage;

    private TextView mavinNameText;

    /**
     * Shows the tjCode argument rather than a value from the reply.
     */
    private TextView mavinCodeText;
    // 团队名称
    private TextView groupNameText;
    // 我的家人
    private TextView memberText;
    // 健康报告
    private LinearLayout jkbgLayout;
    // 数据部分的父布局
    private LinearLayout dataViewLayout;

    /**
     * Hidden together with dataView2 and the other data sections in "none" mode.
     */
    private View dataView1;

    private LinearLayout dataView2;

    // 营养点评
    private LinearLayout nutriCommentLayout;

    private ImageView lookMemberImage;

    // 家人分享图1
    private ImageView familyImage1;
    // 家人分享图2
    private ImageView familyImage2;

    // 目标分享列表
    private RecyclerView goalRecycler;


    // 设定我的目标
    private TextView setGoalText;

    // 邀请营养师
    private TextView inviteSetText;
    // 添加数据
    private ImageView addDataImage;

    // 折线图容器
    private FrameLayout dataFrame;

    // 数据分享列表
    private RecyclerView dataRecycler;

    // 最新检测时间
    TextView dataTimeText;

    // 健康记录的更多
    private TextView recordMoreText;

    // 任务加号
    private ImageView planImage;

    // 任务列表
    private RecyclerView planRecycler;

    // 评论列表
    private RecyclerView commentRecycler;

    // 添加信息
    private ImageView infoAddImage;
    // 健康记录
    private TextView recordNameText;

    // 下拉刷新
    CustomSwipeToRefresh swipeRefresh;

    // 目标适配器
    private GoalAdapter goalAdapter;
    // 任务适配器
    private TaskAdapter taskAdapter;
    //家庭成员适配器
    FamilyAdapter familyAdapter;
    //评论的适配器
    private DianPinAdapter dianPinAdapter;
    /**
     * Read from shared preferences under "uid" with 0 as the default, then sent as "uid" with the
     * sign requests and the post list request.
     */
    private long userId;
    // 折线图数据
    List<ChartDataInfo.BodyBean> chartData;
    //数据项目名称和值
    MetaListInfo metaList;
    // 数据项适配器
    ChartAdapter dataAdapter;
    /**
     * Set from the first chart item; selects the trend shown in TrendFragment and is sent as the
     * "dataJson" extra when adding data.
     */
    String enName;
    /**
     * Title of the first chart item, sent as the "title" extra when the add-data screen opens.
     */
    String chartTitle;

    // 数据标题名字
    TextView dataNameText;
    // 数据走势 fragment
    private TrendFragment trendFragment;
    /**
     * One list object kept for the whole life of the fragment; page 1 clears and refills it, then
     * builds a new FamilyAdapter around it.
     */
    List<FamilyInfo.BodyBean.ObjsBean> familyList;
    private LinearLayout goalLayout;
    // 家人状态 图片
    private ImageView photoImage;
    // 家人状态 名字
    private TextView nameText;
    // 家人状态 描述
    private TextView descText;
    private NetworkUtil networkUtil;
    /**
     * Loading dialog obtained in initData and shown just before the first requests.
     */
    LoadingDialog dataManager;
    /**
     * Holds the last "isfamily" flag returned by the post screen; true triggers a reload of the
     * post list from page 1.
     */
    private boolean isFamilyPosted;
    // 滚动布局
    MyScrollView scrollView;
    /**
     * Fallback for getArguments(): when the fragment has no arguments bundle, createView and
     * readArguments read this one instead, so it has to be set before they run.
     */
    private Bundle savedArguments;

    /**
     * Handler built with a reference to this fragment.
     */
    protected Handler handler = new MemberHandler(this);
    /**
     * Starts as "" but becomes null when a bundle exists without "from"; every check uses
     * "literal".equals(fromType), so null simply selects neither mode.
     */
    private String fromType = "";


    // 滚动条滚动距离
    int scrollY = 0;

    // 家庭圈文章页码
    int currentPage = 1;
    boolean hasMore = true;
    List<HomeInfo.TaskBean> taskList;
    List<HomeInfo.DianPinBean> dianPinList;
    View footerView;
    ImageView footerEnd;
    ImageView footerLoadMore;
    /**
     * Total page count from the first page of the post list; parsePageInfo writes it together with
     * rows.
     */
    int totalPage;
    private int rows;
    /**
     * Team id from the arguments; sent with the member request and passed to the goal, task,
     * comment and record screens.
     */
    private String tId;
    private String hasMessage;
    private String unReadNum;
    private int reportId;
    private String extraText;
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrList;
    /**
     * Raw "data" string from the arguments, sent unchanged as the "data" parameter of the trend
     * request.
     */
    private String dataJson;
    /**
     * Checkup code from the arguments; sent as "IDCode" for trend data and shown in mavinCodeText.
     */
    private String tjCode;
    private Button answerButton;

    /**
     * Questionnaire entries from the last home reply that had any; the first entry's hqid opens
     * the questionnaire.
     */
    private List<HomeInfo.HQBean> hqList;

    /**
     * Built once in initAnswerDialog and reused for every showing.
     */
    private AlertDialog answerDialog;
    private View answerDialogView;
    private TextView dialogCancelText;
    private TextView dialogOkText;
    /**
     * URL of the most recent home request, either the none-sign or the member-sign endpoint.
     */
    private String requestUrl;

    /**
     * Must be called before the fragment's views and data are set up for the bundle to take
     * effect, because both argument reads fall back to it only when getArguments() is null.
     */
    public void setSavedArguments(Bundle savedArguments) {
        this.savedArguments = savedArguments;
    }

    @Override
    protected View createView() {
        // A null inflate result returns early, before any view lookup or listener setup.
        rootView = View.inflate(activity, R.layout.fragment_one, null);
        if (rootView == null) {
            return null;
        }
        answerButton = (Button) findView(R.id.id_btn_answer);
        familyListView = (ListView) findView(R.id.id_listview_family);
        familyMemberLayout = (LinearLayout) findView(R.id.id_ll_family_member);
        addFamilyLayout = (LinearLayout) findView(R.id.id_ll_add_family);
        goalEmptyLayout = (LinearLayout) findView(R.id.id_my_goal1);
        goalRelative = (RelativeLayout) findView(R.id.id_my_goal2);
        goalImage = (ImageView) findView(R.id.id_iv_goal);
        commentImage = (ImageView) findView(R.id.id_iv_comment);
        headImage = (ImageView) findView(R.id.id_iv_mavin_photo);
        mavinNameText = (TextView) findView(R.id.id_tv_mavin_name);
        mavinCodeText = (TextView) findView(R.id.id_tv_mavin_tjcode);
        groupNameText = (TextView) findView(R.id.id_tv_group_name);
        memberText = (TextView) findView(R.id.id_tv_member);

        jkbgLayout = (LinearLayout) findView(R.id.id_ll_jkbg);
        dataViewLayout = (LinearLayout) findView(R.id.id_data_view);
        dataView1 = findView(R.id.id_data_view1);
        dataView2 = (LinearLayout) findView(R.id.id_data_view2);
        nutriCommentLayout = (LinearLayout) findView(R.id.id_ll_nutri_comment);
        Bundle arguments = this.getArguments();
        if (null == arguments) {
            arguments = this.savedArguments;
        }
        // Read here rather than in readArguments, so the visibility choice below and loadData both
        // depend on createView having run.
        fromType = null != arguments ? arguments.getString("from") : "";
        LogUtils.log("大哥你从哪里来==", fromType);
        // "member" reveals the health report block and "none" hides the comment and data sections;
        // any other value keeps the layout's defaults.
        if ("member".equals(fromType)) {
            jkbgLayout.setVisibility(View.VISIBLE);
        } else if ("none".equals(fromType)) {
            setViewsVisibility(View.GONE, nutriCommentLayout, dataViewLayout, dataView1, dataView2, jkbgLayout);
        }
        lookMemberImage = (ImageView) findView(R.id.id_iv_look_member);

        familyImage1 = (ImageView) findView(R.id.id_im01);
        familyImage2 = (ImageView) findView(R.id.id_im02);
        goalRecycler = (RecyclerView) findView(R.id.id_recycle_goal);
        setGoalText = (TextView) findView(R.id.id_tv_set_goal);
        inviteSetText = (TextView) findView(R.id.id_tv_invite_set);
        addDataImage = (ImageView) findView(R.id.id_iv_add_data);
        dataFrame = (FrameLayout) findView(R.id.id_fl_data);
        dataRecycler = (RecyclerView) findView(R.id.id_recycle_data);
        dataTimeText = (TextView) findView(R.id.id_tv_data_time);
        recordMoreText = (TextView) findView(R.id.id_record_more);

        planImage = (ImageView) findView(R.id.id_iv_plan);
        planRecycler = (RecyclerView) findView(R.id.id_recycle_plan);
        commentRecycler = (RecyclerView) findView(R.id.id_recycle_comment);
        infoAddImage = (ImageView) findView(R.id.id_iv_info_add);
        recordNameText = (TextView) findView(R.id.id_tv_record_name);
        dataNameText = (TextView) findView(R.id.id_tv_data_name);
        goalLayout = (LinearLayout) findView(R.id.id_ll_goal);
        photoImage = (ImageView) findView(R.id.id_im_photo);
        nameText = (TextView) findView(R.id.id_tv_name);
        descText = (TextView) findView(R.id.id_tv_desc);
        swipeRefresh = (CustomSwipeToRefresh) findView(R.id.id_swipe_data_health);
        scrollView = (MyScrollView) findView(R.id.id_data_sv);
        // Gives the scroll view the family list, since both scroll inside the same screen.
        scrollView.setListView(familyListView);
        SwipeRefreshUtil.setup(swipeRefresh,activity,this);
        // The footer is attached to familyListView, so that list must be found first; it has to be
        // added before setAdapter in showFamilyList.
        initFooter();
        // Builds the questionnaire dialog up front so that later clicks only show it.
        initAnswerDialog();
        return rootView;
    }

    private void initFooter() {
        // Footer for the family list with an end marker and a loading image, both invisible at
        // first; it is disabled and not clickable.
        footerView =  View.inflate(activity, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        footerEnd = (ImageView) footerView.findViewById(R.id.home2_end);
        footerLoadMore = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Loads the loading_more drawable with Glide using DiskCacheStrategy.SOURCE, so the source
        // data is cached on disk.
        Glide.with(App.getContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(footerLoadMore);
        footerEnd.setVisibility(View.INVISIBLE);
        footerLoadMore.setVisibility(View.INVISIBLE);
        familyListView.addFooterView(footerView);
    }

    @Override
    protected void initData() {
        // The lists and the four metaList sublists are created here and later only cleared and
        // refilled, so the show methods can use them without null checks.
        dataManager = LoadingDialog.getLoading(activity);
        readArguments();
        networkUtil = NetworkUtil.getInstance();
        chartData = new ArrayList<>();
        metaList = new MetaListInfo();
        metaList.nameList = new ArrayList<>();
        metaList.valueList = new ArrayList<>();
        metaList.unitList = new ArrayList<>();
        metaList.isShow = new ArrayList<>();
        taskList = new ArrayList<>();
        dianPinList = new ArrayList<>();
        familyList = new ArrayList<>();
        // A missing "uid" gives 0, which is then sent to the server as the user id.
        userId = SpUtils.getLong("uid", 0, activity);
        // One TrendFragment per initData call; showTrendFragment adds it to id_fl_data the first
        // time and only updates it afterwards.
        trendFragment = new TrendFragment();
        scrollY = 0;
        // dataManager.show() runs before loadData so the config helper is started before the
        // first request.
        dataManager.show();
        loadData();
    }

    /**
     * With no bundle, every string field becomes "" and meteStrList stays null; with a bundle, a
     * missing key gives null for that field.
     */
    private void readArguments() {
        Bundle arguments = this.getArguments();
        if (null == arguments) {
            arguments = this.savedArguments;
        }
        tId = null != arguments ? arguments.getString("tId") : "";
        hasMessage = null != arguments ? arguments.getString("hasMessage") : "";
        unReadNum = null != arguments ? arguments.getString("unReadNum") : "";
        tjCode = null != arguments ? arguments.getString("tjCode") : "";
        if (null != arguments) {
            meteStrList = arguments.getParcelableArrayList("meteStr");
        }
        dataJson = null != arguments ? arguments.getString("data") : "";
        LogUtils.log("hasMessage==", hasMessage);
        LogUtils.log("unReadNum==", unReadNum);
        LogUtils.log("tjCode==", tjCode);
        LogUtils.log("meteStr==", "" + (null != meteStrList ? meteStrList.size() : 0));
        LogUtils.log("data==", dataJson);
        LogUtils.log("tId==", tId);
    }

    /**
     * Only the home request depends on the mode; with fromType neither "none" nor "member", just
     * the trend and post list requests are sent.
     */
    final void loadData() {
        if ("none".equals(fromType)) {
            loadNoneSign();
        } else if ("member".equals(fromType)) {
            loadMemberSign();
        }
        loadTrendData();
        loadPostList();
    }

    private void loadTrendData() {
        String dataUrl = "https://server.example/hware_server/json/getOneYearDataV2.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("IDCode", tjCode);
        params.put("data", dataJson);
        // Gson turns a null meteStrList into the text "null", so the request still carries a
        // metaJson parameter.
        String metaJson = new Gson().toJson(meteStrList);
        params.put("metaJson", metaJson);
        LogUtils.log("折线图url", dataUrl);
        LogUtils.log("metaJson", metaJson);
        HttpClient.request(activity, dataUrl, params, new HealthDataCallback(this));
    }

    /**
     * 健康家庭圈
     */
    final void loadPostList() {
        // The request carries status "1", type "0", the stored user id and currentPage;
        // onActivityResult resets the page to 1 before reloading.
        String url = "https://server.example/json/postingList.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("status", "1");
        params.put("uid", userId);
        params.put("type", "0");
        params.put("currentPage", currentPage);
        LogUtils.log("健康家庭圈url", url);
        HttpClient.request(activity, url, params, new PostListCallback(this));
    }


    /**
     * Member mode sends tId with the user id, while loadNoneSign sends only the user id.
     */
    private void loadMemberSign() {
        Map<String, Object> params = new HashMap<>();
        requestUrl = "https://server.example/json/homeMember.htm";
        params.put("uid", userId);
        params.put("tId", tId);
        LogUtils.log("用户签约的url", requestUrl);
        HttpClient.request(activity, requestUrl, params, new MemberSignCallback(this));
    }

    // 显示有营养师签约的页面
    private void showHomeInfo(HomeInfo info) {
        // Only the first entry of the reply body is used; a null body leaves every view unchanged.
        HomeInfo.BodyBean bean = null;
        if (info.body != null)
            bean = info.body.get(0);
        if (bean != null) {
            ImageLoader.load(headImage, bean.userImg);
            mavinNameText.setText(bean.trueName);
            mavinCodeText.setText("体检编号：" + tjCode);
            groupNameText.setText(bean.teamName);
            // 解析 和 显示 任务列表
            showTasks(bean);
            // reportId stays at its last value (0 at first) when the reply has no report; the
            // record-name click opens details only when it is non-zero.
            if (null != bean.report) {
                reportId = bean.report.rId;
                // An empty report name shows a fixed default slogan instead.
                String reportName = TextUtils.isEmpty(bean.report.name) ? "让营养赞美生活" : bean.report.name;
                recordNameText.setText(reportName);
            }
            // 解析和显示 家人列表
            showFamilyInfo(info);
            // 目标分享
            showPurpose(info);
            // 点评列表
            showDianPin(info);
            // The questionnaire button is shown only when hq has entries, and hqList keeps them
            // for the dialog's OK click.
            if (null != bean.hq && bean.hq.size() > 0) {
                hqList = bean.hq;
                answerButton.setVisibility(View.VISIBLE);
            } else {
                answerButton.setVisibility(View.GONE);
            }
        }
    }

    // 初始化 营养问券弹窗
    private void initAnswerDialog() {
        // The dialog starts empty; its custom layout is attached each time it is shown.
        answerDialog = new AlertDialog.Builder(activity).create();
        answerDialogView = View.inflate(activity, R.layout.answer_dialog, null);
        dialogCancelText = (TextView) answerDialogView.findViewById(R.id.dialog_cancel);
        dialogOkText = (TextView) answerDialogView.findViewById(R.id.dialog_ok);
    }

    // 显示营养问券
    private void showAnswerDialog() {
        // Click listeners are set on every showing; both point back to onClick, which tells the
        // two buttons apart by view id.
        displayAnswerDialog();
        dialogCancelText.setOnClickListener(this);
        dialogOkText.setOnClickListener(this);
    }

    // 弹出营养问券 弹窗
    private void displayAnswerDialog() {
        answerDialog.setCanceledOnTouchOutside(true);
        answerDialog.show();
        // The custom view goes on the window after show(), once the dialog's window is set up, so
        // it replaces the default AlertDialog content.
        answerDialog.getWindow().setContentView(answerDialogView);
        answerDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    // 显示家人信息
    private void showFamilyInfo(HomeInfo info) {
        // Reads the first body entry directly; it depends on callers having already checked the
        // body.
        List<String> family = info.body.get(0).family;
        if (family != null && family.size() > 0) {
            addFamilyLayout.setVisibility(View.GONE);
            memberText.setVisibility(View.VISIBLE);
            familyMemberLayout.setVisibility(View.VISIBLE);
            // One image fills familyImage1 and hides familyImage2, and two fill both; with three
            // or more, neither branch runs and the images keep their earlier state.
            if (family.size() == 1) {
                // 显示第一个家人的头像
                familyImage1.setVisibility(View.VISIBLE);
                familyImage2.setVisibility(View.GONE);
                ImageLoader.load(familyImage1, family.get(0));
            } else if (family.size() == 2) {
                ImageView[] imageViews = {familyImage1, familyImage2};
                showFamilyImages(family, imageViews);
            }
        } else {
            addFamilyLayout.setVisibility(View.VISIBLE);
            memberText.setVisibility(View.GONE);
            familyMemberLayout.setVisibility(View.GONE);
        }
    }

    // 加载没有签约营养师的页面
    private void loadNoneSign() {
        Map<String, Object> params = new HashMap<>();
        requestUrl = "https://server.example/json/homeNone.htm";
        params.put("uid", userId);
        LogUtils.log("用户没有签约的url", requestUrl);
        HttpClient.request(activity, requestUrl, params, new NoneSignCallback(this));

    }

    // 显示没有签约营养师的页面
    private void refreshHomeInfo(HomeInfo info) {
        // The no-nutritionist page shows the header, family, tasks, goals and questionnaire
        // button, but no team name, report or comments.
        HomeInfo.BodyBean bean = info.body.get(0);
        if (bean != null) {
            ImageLoader.load(headImage, bean.userImg);
            mavinNameText.setText(bean.trueName);
            mavinCodeText.setText("体检编号：" + tjCode);
            showFamilyInfo(info);
            showTasks(bean);
            showPurpose(info);
            if (null != bean.hq && bean.hq.size() > 0) {
                hqList = bean.hq;
                answerButton.setVisibility(View.VISIBLE);
            } else {
                answerButton.setVisibility(View.GONE);
            }
        }
    }

    // 解析分页信息
    private void parsePageInfo(FamilyInfo info) {
        // Reads the row and page counts from the first body entry.
        FamilyInfo.BodyBean body = info.body.get(0);
        rows = body.rows;
        totalPage = body.totalPage;
    }

    // 显示家庭圈列表
    private void showFamilyList(FamilyInfo info) {
        // Page 1 replaces the list and adapter; later pages are handed, with the reply, to a
        // runnable run on the UI thread, and only once an adapter exists.
        if (currentPage == 1) {
            parsePageInfo(info);
            familyList.clear();
            familyList.addAll(info.body.get(0).objs);
            familyAdapter = new FamilyAdapter(activity, familyList);
            familyListView.setAdapter(familyAdapter);
        } else {
            if (familyAdapter != null) {
                activity.runOnUiThread(new FamilyListRunnable(this,info));
            }
        }
        // Sets the item click listener again on every call, whatever the page.
        familyListView.setOnItemClickListener(new FamilyItemClickListener(this));
    }

    // 点评列表
    private void showDianPin(HomeInfo info) {
        // A null dianPin list adds nothing, so the comment row is left empty.
        if (info.body != null && info.body.size() > 0) {
            List<HomeInfo.DianPinBean> dianPin = info.body.get(0).dianPin;
            dianPinList.clear();
            if (dianPin != null)
                dianPinList.addAll(dianPin);
            // Comments scroll in one horizontal row, and each call builds a new adapter over the
            // shared dianPinList.
            commentRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            dianPinAdapter = new DianPinAdapter(activity, dianPinList);
            commentRecycler.setAdapter(dianPinAdapter);
            dianPinAdapter.setOnItemClickListener(new DianPinClickListener(this));
        }
    }

    // 解析和显示 任务列表
    private void showTasks(HomeInfo.BodyBean bean) {
        // taskList is shared with TaskAdapter, so refilling it and calling notifyDataSetChanged
        // updates the existing adapter without replacing it.
        taskList.clear();
        if (bean.task != null && bean.task.size() >= 0) {
            taskList.addAll(bean.task);
            planRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            if (taskAdapter == null) {
                taskAdapter = new TaskAdapter(activity, taskList);
                planRecycler.setAdapter(taskAdapter);
            } else {
                taskAdapter.notifyDataSetChanged();
            }
            // The click listener and task callback are set again on every call, on either the new
            // or the reused adapter.
            taskAdapter.setOnItemClickListener(new TaskClickListener(this));
            taskAdapter.setTaskCallback(new TaskCallback(this));
        }
    }

    /**
     * Sends only the task's tid; the tapped button goes to the callback together with this
     * fragment.
     */
    private void clickTask(final TextView button, final HomeInfo.TaskBean bean) {
        Map<String, Object> params = new HashMap<>();
        String taskUrl = "https://server.example/json/clickTask.htm";
        params.put("tid", bean.tid);
        LogUtils.log("完成计划url", taskUrl);
        HttpClient.request(activity, taskUrl, params, new TaskDoneCallback(this, button));
    }

    // 目标分享
    private void showPurpose(HomeInfo info) {
        // A null or empty body leaves the goal views as they are; otherwise the goal list and the
        // invite or set-goal views take opposite states.
        if (info.body != null && info.body.size() > 0) {
            List<HomeInfo.PuposeBean> purpose = info.body.get(0).purpose;
            if (purpose != null && purpose.size() > 0) {
                setViewsVisibility(View.VISIBLE, goalLayout, goalEmptyLayout);
                setViewsVisibility(View.GONE, goalRelative, inviteSetText);
                // A horizontal StaggeredGridLayoutManager with one span lays the goals out in a
                // single scrolling row.
                goalRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                goalAdapter = new GoalAdapter(activity, purpose, fromType);
                goalRecycler.setAdapter(goalAdapter);
            } else {
                setViewsVisibility(View.GONE, goalLayout, goalEmptyLayout);
                setViewsVisibility(View.VISIBLE, goalRelative,inviteSetText);
            }
        }

    }

    // 依次显示家人头像
    public void showFamilyImages(List<String> familyImgUrl, ImageView... familyImageViews) {
        // Loops over the image views, so familyImgUrl needs at least as many entries as there are
        // views; showFamilyInfo calls it with two of each.
        for (int i = 0; i < familyImageViews.length; i++) {
            familyImageViews[i].setVisibility(View.VISIBLE);
            ImageLoader.load(familyImageViews[i], familyImgUrl.get(i));
        }
    }

    // 统一设置多个控件的可见性
    public void setViewsVisibility(int viewsIsGone,View... views) {
        // Gives every view passed in the same visibility value.
        for(int i=0;i<views.length;i++) {
            views[i].setVisibility(viewsIsGone);
        }
    }
    // 显示数据折线图
    private void showChartData(ChartDataInfo info) {
        // The reply body is copied into chartData; an empty body hides the add-data button and
        // returns, leaving the previous adapter and metaList in place.
        chartData.clear();
        chartData.addAll(info.body);
        LogUtils.log("有多少项数据", chartData.size() + "");
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (null == chartData || chartData.size() <= 0) {
            addDataImage.setVisibility(View.GONE);
            return;
        }
        if (null == chartData || chartData.size() <= 0) {
            LogUtils.log("msg", "metaList没有数据");
            return;
        }

        addDataImage.setVisibility(View.VISIBLE);
        dataRecycler.setLayoutManager(manager);
        metaList.isShow.clear();
        metaList.nameList.clear();
        metaList.valueList.clear();
        metaList.unitList.clear();
        // Builds lists that run in parallel by index: for three items isShow becomes [true, false,
        // false], and an item without datalist entries gets the value "-".
        for (int i = 0; i < chartData.size(); i++) {
            if (0 == i) {
                metaList.isShow.add(true);
                enName = chartData.get(0).enName;
                chartTitle = chartData.get(0).name;
            } else {
                metaList.isShow.add(false);
            }
            List<ChartDataInfo.DatalistBean> dataList = chartData.get(i).datalist;
            if (null == dataList || dataList.size() <= 0){
                String unit = chartData.get(i).unit;
                metaList.nameList.add(chartData.get(i).name);
                metaList.valueList.add("-");
                metaList.unitList.add(unit);
                LogUtils.log("name", chartData.get(i).name);
                LogUtils.log("msg", "DatalistBean没有数据");
                continue;
            }
            String unit = chartData.get(i).unit;
            // Takes the first datalist entry, in the order the server sent it, as the current
            // value.
            String value = dataList.get(0).value;
            metaList.nameList.add(chartData.get(i).name);
            metaList.valueList.add(value);
            metaList.unitList.add(unit);
            LogUtils.log("name", chartData.get(i).name);
            LogUtils.log("value", value);
        }
        // A new ChartAdapter is built on every reply over the same metaList object.
        dataAdapter = new ChartAdapter(App.getContext(), metaList);
        dataRecycler.setAdapter(dataAdapter);
        dataNameText.setText(TextFormatUtil.join(chartData.get(0).name, "数据走势"));
        // 折线图fragment
        if (!trendFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putString("enName", enName);
            bundle.putParcelableArrayList("BodyBean", info.body);
            trendFragment.setArguments(bundle);
        } else {
            trendFragment.setData(info.body, enName);
        }

        showTrendFragment(enName);
        // 数据项的点击事件
        dataAdapter.setOnItemClickListener(new ChartItemClickListener(this));
    }

    // 显示折线Fragment
    private void showTrendFragment(String trendType) {

        if (!trendFragment.isAdded()) {
            LogUtils.log("showFragment", "折线图Fragment没有添加");
            // Commits with commitAllowingStateLoss, so the add goes through even if the activity's
            // state was already saved.
            activity.getSupportFragmentManager().beginTransaction().add(R.id.id_fl_data, trendFragment).show(trendFragment).commitAllowingStateLoss();
        } else {
            LogUtils.log("showFragment", "Fragment添加过了");
            trendFragment.showTrend(trendType);
        }
        // Sets the callback again on every call, after the fragment has been added or updated.
        trendFragment.setCallback(new TrendCallback(this));
    }

    /**
     * Rebuilds only valueList, one entry per chart item, so it stays aligned with nameList and
     * unitList; for each item it takes the first datalist value whose date equals recordDate
     * exactly, or "-" when none matches.
     */
    private void refreshTrendValues(String recordDate) {
        LogUtils.log("要刷新的时间", recordDate);
        if (null != chartData && chartData.size() > 0) {
            metaList.valueList.clear();
            for (int i = 0; i < chartData.size(); i++) {
                String nameValue = "-";
                List<ChartDataInfo.DatalistBean> dataList = chartData.get(i).datalist;
                if (null != dataList && dataList.size() != 0) {
                    for (int j = 0; j < dataList.size(); j++) {
                        ChartDataInfo.DatalistBean dataBean = dataList.get(j);
                        String value = dataBean.value;
                        if (dataBean.date.equals(recordDate)) {
                            nameValue = value;
                            LogUtils.log("要加入的数据", dataBean.value);
                            break;
                        }
                    }

                }
                metaList.valueList.add(nameValue);
            }
            // Assumes showChartData has already built dataAdapter, which it does whenever
            // chartData is non-empty.
            dataAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        addDataImage.setOnClickListener(this);
        recordMoreText.setOnClickListener(this);
        planImage.setOnClickListener(this);
        goalImage.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        infoAddImage.setOnClickListener(this);
        recordNameText.setOnClickListener(this);
        addFamilyLayout.setOnClickListener(this);
        setGoalText.setOnClickListener(this);
        inviteSetText.setOnClickListener(this);
        memberText.setOnClickListener(this);
        familyMemberLayout.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        // The scroll listener gets this fragment, which exposes getScrollY for the family list's
        // offset.
        scrollView.setOnScrollListener(new ScrollListener(this));
    }
    /**
     * 获取滚动条的滚动高度
     */
    public int getScrollY() {
        // Works out the offset as if every row were as tall as the first visible one: first
        // visible position 3, row height 200 and top -50 give 50 + 600 = 650.
        int scrollY = 0;
        View c =  familyListView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition =  familyListView.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click, including the dialog's cancel, stops at the network check when offline, so
        // offline taps only show a toast.
        if (!networkUtil.isNetworkConnected(activity)) {
            ToastUtils.show(activity, "网络不给力");
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.dialog_cancel:
                answerDialog.dismiss();
                break;
            case R.id.dialog_ok:
                intent = new Intent(activity, GroupSignActivity4.class);
                // Opens the questionnaire for the first hq entry kept by the last home reply.
                intent.putExtra("oid", hqList.get(0).hqid);
                intent.putExtra("from", "data");
                startActivityForResult(intent, REQUEST_ANSWER);
                answerDialog.dismiss();
                break;
            case R.id.id_btn_answer:
                showAnswerDialog();
                break;
            case R.id.id_iv_add_data:
                // 添加数据
                if (null != chartData && chartData.size() > 0) {

                    intent = new Intent(activity, CommonH5Activity.class);
                    intent.putExtra("from", "data");
                    intent.putExtra("dataJson", enName);
                    intent.putExtra("title", chartTitle);
                    intent.putExtra("uid", "" + userId);
                    startActivityForResult(intent, REQUEST_ADD_DATA);
                }
                break;
            case R.id.id_tv_record_name:
                // 健康记录详情
                if (reportId != 0)
                    startActivityWithExtra(RecordDetailActivity.class, "reportId", "" + reportId);
                break;
            case R.id.id_record_more:
                // 更多 健康记录
                startActivityWithExtra(HealthRecordActivity.class, "tid", "" + tId);
                break;
            case R.id.id_iv_goal:
                // 目标列表
                intent = new Intent(activity, GoalListActivity.class);
                intent.putExtra("tid", tId);
                intent.putExtra("from", "member");
                startActivity(intent);
                break;
            case R.id.id_iv_plan:
                // 全部任务
                startActivityWithExtras(AllTaskActivity2.class, "from", "member", "tid", tId);
                break;
            case R.id.id_iv_comment:
                // 评论列表
                startActivityWithExtra(CommentListActivity.class, "tid", tId);
                break;
            case R.id.id_iv_info_add:
                // 添加健康家庭圈
                intent = new Intent(activity, PostActivity1.class);
                intent.putExtra("from", "family");
                startActivityForResult(intent, REQUEST_POST);
                break;
            case R.id.id_tv_set_goal:
                // 设定我的目标
                intent = new Intent(activity, AddGoalActivity.class);
                intent.putExtra("tid", tId);
                startActivityForResult(intent, REQUEST_GOAL);
                break;
            case R.id.id_tv_invite_set:
                // 邀请营养师
                intent = new Intent(activity, SignNutritionistActivity.class);
                startActivityForResult(intent, REQUEST_SIGN);
                break;
            // All three family entry points open the same screen with no useful extras.
            case R.id.id_tv_member:
                startActivityWithExtra(MyFamilyActivity.class, "", "");
                break;
            case R.id.id_ll_family_member:
                startActivityWithExtra(MyFamilyActivity.class, "", "");
                break;
            case R.id.id_ll_add_family:
                startActivityWithExtra(MyFamilyActivity.class, "", "");
                break;

        }
    }

    /**
     * Both extras are always put on the Intent; the one-extra form below passes empty strings for
     * the second key and value.
     */
    private void startActivityWithExtras(Class targetActivity, String name1, String value1, String name2, String value2) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra(name1, value1);
        intent.putExtra(name2, value2);
        startActivity(intent);
    }

    private void startActivityWithExtra(Class targetActivity, String name, String value) {
        startActivityWithExtras(targetActivity, name, value, "", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch needs RESULT_OK and a non-null Intent; the last three reload the home
        // request for the current mode when their flag is true.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_DATA && resultCode == activity.RESULT_OK
                && null != data) {
            boolean isAdd = data.getBooleanExtra("add", false);
            LogUtils.log("添加的数据", "" + isAdd);
            // Reloads the trend data whatever the "add" flag says; currentPage goes back to 1 here
            // without reloading the post list.
            currentPage = 1;
            loadTrendData();
        } else if (requestCode == REQUEST_POST && resultCode == activity.RESULT_OK
                && null != data) {
            isFamilyPosted = data.getBooleanExtra("isfamily", false);
            LogUtils.log("家庭群发布", "" + isFamilyPosted);
            if (isFamilyPosted) {
                currentPage = 1;
                loadPostList();
            }
        } else if (requestCode == REQUEST_ANSWER && resultCode == activity.RESULT_OK
                && null != data) {
            boolean isAnswer = data.getBooleanExtra("isAnswer", false);
            LogUtils.log("营养问卷 ===", "" + isAnswer);
            if (isAnswer) {
                if ("none".equals(fromType)) {
                    loadNoneSign();
                } else if ("member".equals(fromType)) {
                    loadMemberSign();
                }
            }
        } else if (requestCode == REQUEST_SIGN && resultCode == activity.RESULT_OK
                && null != data) {
            boolean isSign = data.getBooleanExtra("isSign", false);
            LogUtils.log("签约营养师 ===", "" + isSign);
            if (isSign) {
                if ("none".equals(fromType)) {
                    loadNoneSign();
                } else if ("member".equals(fromType)) {
                    loadMemberSign();
                }
            }
        } else if (requestCode == REQUEST_GOAL && resultCode == activity.RESULT_OK
                && null != data) {
            boolean isGoal = data.getBooleanExtra("isGoal", false);
            LogUtils.log("设定目标 ===", "" + isGoal);
            if (isGoal) {
                if ("none".equals(fromType)) {
                    loadNoneSign();
                } else if ("member".equals(fromType)) {
                    loadMemberSign();
                }
            }
        }
    }


    @Override
    public void onRefresh() {
        // Runs the refresh work 500 ms later through a new Handler on the calling thread's looper.
        new Handler().postDelayed(new RefreshRunnable(this), 500);
    }
}
