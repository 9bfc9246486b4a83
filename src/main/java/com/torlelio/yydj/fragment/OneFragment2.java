/*
 * Drives a health home screen: one ListView whose header shows the user's profile, family avatars,
 * goals, tasks, comments and a chart strip, and whose rows are pages of family-circle posts.
 * createView builds the header and footer and reads the "from" argument into fromType. initData
 * reads the other arguments and creates the shared lists, then loadData sends up to three
 * requests: a home request chosen by fromType, the one-year chart data and the current post page.
 * Each callback parses JSON with Gson and binds views only on code 1. Scrolling to the footer
 * advances currentPage, activity results trigger reloads, and date picks in TrendFragment rewrite
 * the chart values.
 */
package com.torlelio.yydj.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.torlelio.yydj.utils.CbHttpResponse;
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
 * setOnClickListener(this) and the onClick override only compile because BaseFragment already
 * makes this class a View.OnClickListener; OnRefreshListener is added here for the swipe layout.
 */
public class OneFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult; codes 1, 2,
     * 6, 7 and 8 each select one reload branch there.
     */
    private static final int REQUEST_POST = 1;
    private static final int REQUEST_H5 = 2;
    private static final int REQUEST_UNUSED_3 = 3;
    private static final int REQUEST_UNUSED_4 = 4;
    private static final int REQUEST_GOAL_SIGN = 6;
    private static final int REQUEST_NUTRITIONIST = 7;
    private static final int REQUEST_SET_GOAL = 8;

    CustomSwipeToRefresh swipeRefresh;
    ListView familyListView;
    private LinearLayout addFamilyLayout;
    private LinearLayout familyMemberLayout;
    LoadingDialog userManager;
    private LinearLayout goalLayout;
    private ImageView photoImage;
    private TextView nameText;
    private TextView descText;
    TextView dataNameText;
    TextView dataTimeText;
    private LinearLayout healthReportLayout;
    private LinearLayout dataLayout;
    private LinearLayout dataLayout2;
    private LinearLayout nutriCommentLayout;
    /**
     * Read from the "tjCode" argument; sent as "IDCode" with the chart request and shown in the
     * header as the check-up number.
     */
    private String tjCode;
    private TextView memberText;
    int selectedTab = 0;
    boolean isFirstLoad = true;
    /**
     * Page number for the post list, starting at 1; page 1 replaces the list and builds a new
     * adapter, higher pages are appended to the existing one.
     */
    int currentPage = 1;
    private TextView setGoalText;
    private TextView inviteSetText;
    private ImageView avatarImage;
    private TextView mavinNameText;
    private TextView tjCodeText;
    private ImageView lookMemberImage;
    private ImageView familyImage1;
    private ImageView familyImage2;
    private RecyclerView dataRecycler;
    private TextView recordNameText;
    private TextView recordMoreText;
    private RecyclerView goalRecycler;
    private RecyclerView planRecycler;
    private RecyclerView commentRecycler;
    private ImageView infoAddImage;
    /**
     * One entry per chart metric from the last chart response; its indexes line up with the four
     * parallel lists in metaList.
     */
    List<ChartDataInfo.BodyBean> chartDataList;
    private ImageView goalImage;
    private ImageView planImage;
    private ImageView addDataImage;
    private FrameLayout dataFrame;
    private ImageView commentImage;
    /**
     * User id from SpUtils under "uid", defaulting to 0; sent with the home, post-list and H5
     * requests.
     */
    private long userId;
    private TaskAdapter taskAdapter;
    List<HomeInfo.TaskBean> taskList;
    private DianPinAdapter dianPinAdapter;
    List<HomeInfo.DianPinBean> dianPinList;
    View footerView;
    ImageView loadMoreImage;
    ImageView endImage;
    private NetworkUtil networkUtil;
    private String extraText;
    private RelativeLayout myGoalLayout2;
    private LinearLayout myGoalLayout1;
    private TextView cancelText;
    private TextView okText;
    private Dialog answerDialog;
    private View answerDialogView;
    /**
     * Set only when a home response has a non-empty hq list; the dialog's OK button reads its
     * first element.
     */
    private List<HomeInfo.HQBean> hqList;
    private Button answerButton;
    /**
     * Report id from the not-signed home response; 0 means no report, and the report-name click is
     * then ignored.
     */
    private int reportId;
    private String requestUrl;
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected View createView() {

        // The header and footer are attached to familyListView below, before bindFamilyList ever
        // sets an adapter on it.
        rootView = View.inflate(activity, R.layout.fragment_one2, null);

        if (rootView == null) return null;
        answerButton = findView(R.id.id_btn_answer);
        familyListView = (ListView) findView(R.id.id_listview_family);

        View head = View.inflate(activity, R.layout.fragment_one_head, null);
        // The header is added as a non-selectable row, so list position 0 is the header, posts
        // start at 1 and the footer is last.
        familyListView.addHeaderView(head, null, false);

        familyMemberLayout = findViewIn(head, R.id.id_ll_family_member);
        addFamilyLayout = findViewIn(head, R.id.id_ll_add_family);
        myGoalLayout1 = findViewIn(head, R.id.id_my_goal1);
        myGoalLayout2 = findViewIn(head, R.id.id_my_goal2);
        goalImage = findViewIn(head, R.id.id_iv_goal);
        commentImage = findViewIn(head, R.id.id_iv_comment);

        avatarImage = findViewIn(head, R.id.id_iv_mavin_photo);
        mavinNameText = findViewIn(head, R.id.id_tv_mavin_name);
        tjCodeText = findViewIn(head, R.id.id_tv_mavin_tjcode);
        memberText = findViewIn(head, R.id.id_tv_member);
        healthReportLayout = findViewIn(head, R.id.id_ll_jkbg);
        dataLayout = findViewIn(head, R.id.id_data_view);
        dataView1 = findViewIn(head, R.id.id_data_view1);
        dataLayout2 = findViewIn(head, R.id.id_data_view2);
        nutriCommentLayout = findViewIn(head, R.id.id_ll_nutri_comment);

        Bundle bundle = getArguments();
        // With no arguments fromType becomes ""; with arguments but no "from" key getString
        // returns null. Either way neither "member" nor "none" matches, so loadData sends no home
        // request.
        fromType = bundle != null ? bundle.getString("from") : "";
        LogUtils.log("大哥你从哪里来==",fromType);

        // "member" keeps every header section visible; "none" hides the comment, data and report
        // sections. Any other value leaves the layout unchanged.
        if ("member".equals(fromType)) {
        } else if ("none".equals(fromType)) {
            setViewsVisibility(View.GONE, nutriCommentLayout, dataLayout, dataView1, dataLayout2, healthReportLayout);
        }

        lookMemberImage = findViewIn(head, R.id.id_iv_look_member);
        familyImage1 = findViewIn(head, R.id.id_im01);
        familyImage2 = findViewIn(head, R.id.id_im02);
        goalRecycler = findViewIn(head, R.id.id_recycle_goal);
        setGoalText = findViewIn(head, R.id.id_tv_set_goal);
        inviteSetText = findViewIn(head, R.id.id_tv_invite_set);
        addDataImage = findViewIn(head, R.id.id_iv_add_data);
        dataFrame = findViewIn(head, R.id.id_fl_data); //折线图布局
        dataRecycler = findViewIn(head, R.id.id_recycle_data);
        dataTimeText= findViewIn(head, R.id.id_tv_data_time);
        recordMoreText = findViewIn(head, R.id.id_record_more);
        planImage = findViewIn(head, R.id.id_iv_plan);
        planRecycler = findViewIn(head, R.id.id_recycle_plan);
        commentRecycler = findViewIn(head, R.id.id_recycle_comment);
        infoAddImage = findViewIn(head, R.id.id_iv_info_add);
        recordNameText = findViewIn(head, R.id.id_tv_record_name);
        dataNameText = findViewIn(head, R.id.id_tv_data_name);
        goalLayout = findViewIn(head, R.id.id_ll_goal);
        photoImage = findViewIn(head, R.id.id_im_photo);
        nameText = findViewIn(head, R.id.id_tv_name);
        descText = findViewIn(head, R.id.id_tv_desc);

        swipeRefresh = findView(R.id.id_swipe_data_health);
        // Registers this fragment as the refresh listener, so a pull-down gesture calls onRefresh.
        SwipeRefreshUtil.setup(swipeRefresh, activity, this);

        // initFooter needs familyListView, which is found above, so it must run after those
        // lookups.
        initFooter();
        initAnswerDialog();

        return rootView;
    }

    /**
     * Builds the list footer that holds a loading animation and an end marker. Both start
     * invisible and the scroll listener in setListeners switches them. The footer is made
     * non-clickable and disabled.
     */
    private void initFooter() {
        footerView = View.inflate(activity, R.layout.home2_list_footer, null);
        footerView.setVisibility(View.VISIBLE);

        footerView.setClickable(false);
        footerView.setEnabled(false);

        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        // Loads the loading drawable resource into the spinner image through Glide, with the
        // source data kept in Glide's disk cache.
        Glide.with(App.getContext()).load(R.drawable.loading_more).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);

        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);

        // The footer is added after the header, so it is always the last adapter position; the
        // bottom-of-list check in onScrollStateChanged compares against that position.
        familyListView.addFooterView(footerView);
    }

    @Override
    protected void initData() {
        // initData creates every collection before loadData runs, because the response callbacks
        // clear and fill these lists and would fail on null. userId must also be read before the
        // requests that send it.
        userManager = LoadingDialog.getLoading(activity);
        // 获取传过来的值
        parseArguments();

        networkUtil = NetworkUtil.getInstance();
        chartDataList = new ArrayList<>();
        // metaList holds four parallel lists (names, values, units, show flags) that bindChartData
        // fills with one element per chart metric.
        metaList = new MetaListInfo();
        metaList.nameList = new ArrayList<>();
        metaList.valueList = new ArrayList<>();
        metaList.unitList = new ArrayList<>();
        metaList.isShow = new ArrayList<>();

        taskList = new ArrayList<>();
        dianPinList = new ArrayList<>();
        familyMembers = new ArrayList<>();
        userId = SpUtils.getLong("uid", 0, activity);
        // A TrendFragment exists from the start, so bindChartData can always call isAdded on it;
        // it is replaced only while it has not been added yet.
        trendFragment = new TrendFragment();
        selectedTab = 0;

        // The shared loading dialog is shown before the requests start.
        userManager.show();

        // 请求接口
        loadData();
    }

    /**
     * Copies the fragment arguments into fields. With no bundle each string field becomes "" and
     * meteStrList stays null; with a bundle a missing key yields null.
     */
    private void parseArguments() {
        Bundle bundle = getArguments();
        tid = bundle != null ? bundle.getString("tId") : "";
        hasMessage = bundle != null ? bundle.getString("hasMessage") : "";
        unReadNum = bundle != null ? bundle.getString("unReadNum") : "";
        tjCode = bundle != null ? bundle.getString("tjCode") : "";
        if (bundle != null) {
            // meteStrList may stay null. Gson then serialises it as the text null in
            // loadOneYearData's "metaJson" parameter.
            meteStrList = bundle.getParcelableArrayList("meteStr");
        }
        dataJson = bundle != null ? bundle.getString("data") : "";
        LogUtils.log("hasMessage==", hasMessage);
        LogUtils.log("unReadNum==", unReadNum);
        LogUtils.log("tjCode==", tjCode);
        LogUtils.log("meteStr==", "" + (meteStrList != null ? meteStrList.size() : 0));
        LogUtils.log("data==", dataJson);
        LogUtils.log("tId==", tid);
    }

    /**
     * Chooses the home request by fromType, then always requests chart data and the current post
     * page. Each result is handled in its own callback and binds only its own views, so the order
     * in which they finish does not matter.
     */
    final void loadData() {
        if ("none".equals(fromType)) {
            loadNoneData();
        } else if ("member".equals(fromType)) {
            loadMemberData();
        }
        loadOneYearData();
        loadPostList();
    }

    /**
     * 加载一年的数据
     */
    private void loadOneYearData() {
        // Sends the check-up number, the raw "data" argument and the metric list as JSON. On code
        // 1 with a non-null body the chart is rebuilt. Failures are ignored and the chart keeps
        // its previous content.
        Map<String, Object> params = new HashMap<>();
        params.put("IDCode", tjCode);
        params.put("data", dataJson);

        String s = new Gson().toJson(meteStrList);
        params.put("metaJson", s);
        String chartUrl = "https://api.example/hware_server/json/getOneYearDataV2.htm";
        LogUtils.log("折线图url", chartUrl);
        LogUtils.log("metaJson", s);
        HttpClient.request(activity, chartUrl, params, new CbHttpResponse() {
            @Override
            protected void onFailure(Exception e) {

            }

            @Override
            protected void onSuccess(String result) {
                ChartDataInfo bean = new Gson().fromJson(result, ChartDataInfo.class);
                if (bean != null && bean.code == 1 && bean.body != null) {
                    bindChartData(bean);
                }
            }
        });
    }

    /**
     * 加载帖子列表
     */
    final void loadPostList() {
        // Requests page currentPage of the family-circle posts for userId. Only a code-1 response
        // with a non-empty body is bound, and the page totals that the scroll listener compares
        // against are then taken from its first entry.
        Map<String, Object> params = new HashMap<>();
        params.put("status", "1");
        params.put("uid", userId);
        params.put("type", "0");
        params.put("currentPage", currentPage);
        String poinPageUrl = "https://api.example/json/postingList.htm";
        LogUtils.log("健康家庭圈url", poinPageUrl);
        HttpClient.request(activity, poinPageUrl, params, new CbHttpResponse() {
            @Override
            protected void onFailure(Exception e) {
            }

            @Override
            protected void onSuccess(String result) {
                FamilyInfo bean = new Gson().fromJson(result, FamilyInfo.class);
                if (bean != null && bean.code == 1) {
                    List<FamilyInfo.BodyBean> body = bean.body;
                    if (body != null && body.size() > 0) {
                        bindFamilyList(bean);
                        // totalPage is updated after every successful page, so a later page can
                        // change the limit the scroll listener uses.
                        totalRows = body.get(0).rows;
                        totalPage = body.get(0).totalPage;
                    }
                }
            }
        });
    }

    /**
     * 加载签约用户的首页数据
     */
    private void loadMemberData() {
        // Home request for signed users: sends uid and tId. Code 1 binds the header, code -1 shows
        // a request-parameter-error toast, and any other code does nothing.
        Map<String, Object> params = new HashMap<>();

        requestUrl = "https://api.example/json/homeMember.htm";
        params.put("uid", userId);
        params.put("tId", tid);
        LogUtils.log("用户签约的url", requestUrl);
        HttpClient.request(activity, requestUrl, params, new CbHttpResponse() {
            @Override
            protected void onFailure(Exception e) {
            }

            @Override
            protected void onSuccess(String result) {
                HomeInfo bean = new Gson().fromJson(result, HomeInfo.class);
                if (bean == null) {
                    return;
                }
                int code = bean.code;
                if (code == 1) {
                    bindMemberHomeInfo(bean);
                }else if (code == -1){
                    ToastUtils.show(activity,"请求参数错误");
                }
            }
        });
    }

    /**
     * Binds the signed-user header. It expects body to hold at least one entry. Unlike
     * bindHomeInfo it sets no report name and no nutrition comments.
     */
    private void bindMemberHomeInfo(HomeInfo bean) {
        HomeInfo.BodyBean homeInfo = bean.body.get(0);
        if (homeInfo != null) {
            ImageLoader.load(avatarImage, homeInfo.userImg);
            mavinNameText.setText(homeInfo.trueName);
            tjCodeText.setText("体检编号：" + tjCode);
            bindFamily(bean);
            bindTasks(homeInfo);
            bindPurpose(bean);
            // The questionnaire button appears only when hq is non-empty; otherwise it is hidden
            // and hqList keeps its earlier value.
            if (homeInfo.hq != null && homeInfo.hq.size() > 0) {
                hqList = homeInfo.hq;
                answerButton.setVisibility(View.VISIBLE);
            } else {
                answerButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the header for users who have not signed. Besides the shared parts it stores the
     * report id and name and fills the horizontal comment list.
     */
    private void bindHomeInfo(HomeInfo bean) {
        HomeInfo.BodyBean homeInfo = null;
        if (bean.body != null) {
            homeInfo = bean.body.get(0);
        }
        if (homeInfo != null) {
            ImageLoader.load(avatarImage, homeInfo.userImg);
            mavinNameText.setText(homeInfo.trueName);
            tjCodeText.setText("体检编号：" + tjCode);
            bindTasks(homeInfo);
            if (homeInfo.report != null) {
                reportId = homeInfo.report.rId;
                String name = homeInfo.report.name;
                // An empty or null report name is replaced with a fixed slogan so the clickable
                // text is never blank.
                if (TextUtils.isEmpty(name)) {
                    name = "让营养赞美生活";
                }
                recordNameText.setText(name);
            }
            bindFamily(bean);
            bindPurpose(bean);
            bindDianPin(bean);
            if (homeInfo.hq != null && homeInfo.hq.size() > 0) {
                hqList = homeInfo.hq;
                answerButton.setVisibility(View.VISIBLE);
            } else {
                answerButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The dialog and its view are created once and reused; the view becomes the dialog's content
     * each time displayDialog runs.
     */
    private void initAnswerDialog() {
        answerDialog = new Dialog(activity);
        answerDialogView = View.inflate(activity, R.layout.answer_dialog, null);
        cancelText = (TextView) answerDialogView.findViewById(R.id.dialog_cancel);
        okText = (TextView) answerDialogView.findViewById(R.id.dialog_ok);
    }

    /**
     * Both dialog buttons route to this fragment's onClick, which handles the dialog_ok and
     * dialog_cancel ids.
     */
    private void showAnswerDialog() {
        displayDialog();

        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

    private void displayDialog() {
        answerDialog.setCanceledOnTouchOutside(true); // 设置取消被点击
        answerDialog.show();
        // Content is set after show, and the window animation is set through getWindow on the
        // dialog that is now showing.
        answerDialog.setContentView(answerDialogView);
        answerDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Shows family avatars from the first body entry's family URL list. A non-empty list hides the
     * add-family entry and shows the member views. One URL fills only the first image, two fill
     * both, and any larger count leaves both images as they were. An empty or null list shows the
     * add-family entry instead.
     */
    private void bindFamily(HomeInfo bean) {
        List<String> family = bean.body.get(0).family;
        if (family != null && family.size() > 0) {
            addFamilyLayout.setVisibility(View.GONE);
            memberText.setVisibility(View.VISIBLE);
            familyMemberLayout.setVisibility(View.VISIBLE);
            if (family.size() == 1) {
                familyImage1.setVisibility(View.VISIBLE);
                familyImage2.setVisibility(View.GONE);
                ImageLoader.load(familyImage1, family.get(0));
            } else if (family.size() == 2) {
                loadImages(family, familyImage1, familyImage2);
            }
        } else {
            addFamilyLayout.setVisibility(View.VISIBLE);
            memberText.setVisibility(View.GONE);
            familyMemberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chart state shared by bindChartData, refreshChartValues and the add-data click: enName and
     * chartTitle come from the first chart metric and are sent to the H5 screen.
     */
    MetaListInfo metaList;
    String enName;
    String chartTitle;
    private TrendFragment trendFragment;
    ChartAdapter chartAdapter;
    private String hasMessage;
    private String unReadNum;
    private String tid;
    private View dataView1;
    private String dataJson;
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrList;
    private int totalRows;
    int totalPage;
    /**
     * Starts empty so the string comparisons in loadData and onActivityResult match neither mode
     * until createView sets it.
     */
    private String fromType = "";

    /**
     * Home request for users who have not signed: sends only uid and binds through bindHomeInfo.
     * The result codes are handled the same way as in loadMemberData.
     */
    private void loadNoneData() {
        Map<String, Object> params = new HashMap<>();

        requestUrl = "https://api.example/json/homeNone.htm";
        params.put("uid", userId);
        LogUtils.log("用户没有签约的url", requestUrl);
        HttpClient.request(activity, requestUrl, params, new CbHttpResponse() {
            @Override
            protected void onFailure(Exception e) {
            }

            @Override
            protected void onSuccess(String result) {
                HomeInfo bean = new Gson().fromJson(result, HomeInfo.class);
                if (bean == null) {
                    return;
                }
                int code = bean.code;

                if (code == 1) {
                    bindHomeInfo(bean);
                }else if (code == -1){
                    ToastUtils.show(activity,"请求参数错误");
                }
            }
        });
    }

    /**
     * Copies the total row and page counts from the first body entry of a post-list response.
     */
    private void bindPageInfo(FamilyInfo bean) {
        FamilyInfo.BodyBean pageInfo = bean.body.get(0);
        totalRows = pageInfo.rows;
        totalPage = pageInfo.totalPage;
    }

    FamilyAdapter familyAdapter;
    List<FamilyInfo.BodyBean.ObjsBean> familyMembers;
    boolean isFamily;

    /**
     * Page 1 replaces the member list and sets a new FamilyAdapter on the ListView. Later pages
     * append inside runOnUiThread and notify the existing adapter, and they are dropped if no
     * adapter has been created yet.
     */
    private void bindFamilyList(final FamilyInfo bean) {
        if (currentPage == 1) {
            bindPageInfo(bean);
            familyMembers.clear();

            // The list is cleared before the first page is copied in, so a reload after posting
            // shows no duplicated rows.
            familyMembers.addAll(bean.body.get(0).objs);

            familyAdapter = new FamilyAdapter(activity, familyMembers);
            familyListView.setAdapter(familyAdapter);
        } else {
            if (familyAdapter != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        familyMembers.addAll(bean.body.get(0).objs);
                        familyAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
        familyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Rebuilds the horizontal comment list from the first body entry, using a new adapter each
     * time. A null dianPin list leaves it empty, and a null or empty body leaves the previous
     * comments in place.
     */
    private void bindDianPin(HomeInfo bean) {
        if (bean.body != null && bean.body.size() > 0) {
            HomeInfo.BodyBean homeInfo = bean.body.get(0);
            List<HomeInfo.DianPinBean> dianPin = homeInfo.dianPin;

            dianPinList.clear();
            if (dianPin != null) {
                dianPinList.addAll(dianPin);
            }
            commentRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            dianPinAdapter = new DianPinAdapter(activity, dianPinList);
            commentRecycler.setAdapter(dianPinAdapter);
            dianPinAdapter.setOnItemClickListener(new DianPinAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(View view, int position) {
                }
            });
        }
    }

    /**
     * Clears the shared task list and refills it when the response has a task list. The
     * TaskAdapter is created once and then only notified, because it holds the same taskList
     * instance. The click listeners are set again on every bind.
     */
    private void bindTasks(HomeInfo.BodyBean homeInfo) {
        taskList.clear();
        if (homeInfo.task != null && homeInfo.task.size() >= 0) {
            taskList.addAll(homeInfo.task);
            planRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            if (taskAdapter == null) {
                taskAdapter = new TaskAdapter(activity, taskList);
                planRecycler.setAdapter(taskAdapter);
            } else {
                taskAdapter.notifyDataSetChanged();
            }
            taskAdapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
                @Override
                public void OnItemClickListener(View view, int position) {
                    // The click position indexes taskList directly, and the clicked view is the
                    // row's state TextView. Its text, not the task data, decides between sending a
                    // completion request and showing an already-completed toast.
                    HomeInfo.TaskBean task = taskList.get(position);
                    if (task != null) {
                        TextView stateText = (TextView) view;
                        String state = stateText.getText().toString();
                        if (!"已完成".equals(state)) {
                            completeTask(stateText, task);
                        } else {
                            ToastUtils.show(activity, "任务已完成");
                        }
                    }
                }
            });
            taskAdapter.setOnItemLongClickListener(new TaskAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int position) {
                }
            });
        }
    }

    /**
     * Sends the task's tid to the completion endpoint. Any response that reaches onSuccess sets
     * the row's state text to the completed label, which blocks later clicks. A failure leaves the
     * text unchanged.
     */
    private void completeTask(final TextView view, final HomeInfo.TaskBean task) {
        final Map<String, Object> params = new HashMap<>();
        String completeUrl = "https://api.example/json/clickTask.htm";
        params.put("tid", task.tid);

        LogUtils.log("完成计划url", completeUrl);
        HttpClient.request(activity, completeUrl, params, new CbHttpResponse() {
            @Override
            protected void onFailure(Exception e) {

            }

            @Override
            protected void onSuccess(String result) {
                view.setText("已完成");
            }
        });
    }

    /**
     * With goals present, it shows the goal list and hides the invite entry. A one-span horizontal
     * staggered grid lays the goals out as a single scrolling row. With no goals the visibility is
     * reversed. A null or empty body changes nothing.
     */
    private void bindPurpose(HomeInfo bean) {
        if (bean.body != null && bean.body.size() > 0) {
            HomeInfo.BodyBean homeInfo = bean.body.get(0);
            List<HomeInfo.PuposeBean> purpose = homeInfo.purpose;
            if (purpose != null && purpose.size() > 0) {
                setViewsVisibility(View.VISIBLE, goalLayout, myGoalLayout1);
                setViewsVisibility(View.GONE, myGoalLayout2, inviteSetText);
                goalRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                goalAdapter = new GoalAdapter(activity, purpose, fromType);
                goalRecycler.setAdapter(goalAdapter);
            } else {
                setViewsVisibility(View.GONE, goalLayout, myGoalLayout1);
                setViewsVisibility(View.VISIBLE, myGoalLayout2, inviteSetText);
            }
        }
    }

    /**
     * Shows the i-th image view and loads the i-th URL into it, so the list must hold at least as
     * many URLs as views are passed.
     */
    public void loadImages(List<String> familys, ImageView... imageViews) {

        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(imageView, familys.get(i));
        }
    }

    /**
     * Applies one visibility value to each of the given views, in order.
     */
    public void setViewsVisibility(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            View v = views[i];
            v.setVisibility(visibility);
        }
    }

    private GoalAdapter goalAdapter;

    /**
     * Rebuilds the metric strip from a chart response; bean.body holds one element per metric. For
     * each metric it adds a name, a unit, a value and a show flag that is true only at index 0.
     * The value is the first datalist item, or "-" when there is none. For example, metrics A with
     * data [5.1, 5.3] and B with no data give names [A, B], values ["5.1", "-"] and flags [true,
     * false].
     */
    private void bindChartData(ChartDataInfo bean) {

        chartDataList.clear();
        chartDataList.addAll(bean.body);
        LogUtils.log("有多少项数据", "" + chartDataList.size());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // An empty response hides the add-data button. The button stays visible whenever metrics
        // exist, because the add-data click needs enName and chartTitle.
        if (chartDataList != null && chartDataList.size() > 0) {
            if (chartDataList != null && chartDataList.size() > 0) {
                addDataImage.setVisibility(View.VISIBLE);
                dataRecycler.setLayoutManager(layoutManager);

                // All four lists are cleared together so they keep the same length as
                // chartDataList; ChartAdapter and refreshChartValues index them by position.
                metaList.isShow.clear();
                metaList.nameList.clear();
                metaList.valueList.clear();
                metaList.unitList.clear();

                for (int i = 0; i < chartDataList.size(); i++) {
                    if (i == 0){
                        metaList.isShow.add(true);
                        enName = chartDataList.get(0).enName;
                        chartTitle = chartDataList.get(0).name;
                    }else {
                        metaList.isShow.add(false);
                    }
                    List<ChartDataInfo.DatalistBean> datalist = chartDataList.get(i).datalist;
                    if (datalist != null && datalist.size() > 0) {
                        String unit = chartDataList.get(i).unit;
                        //默认取第一个数据
                        String value = datalist.get(0).value;
                        String name = chartDataList.get(i).name;

                        metaList.nameList.add(name);
                        metaList.valueList.add(value);
                        metaList.unitList.add(unit);

                        LogUtils.log("name", name);
                        LogUtils.log("value", value);
                    } else {
                        String unit = chartDataList.get(i).unit;
                        String name = chartDataList.get(i).name;

                        metaList.nameList.add(name);
                        metaList.valueList.add("-");
                        metaList.unitList.add(unit);

                        LogUtils.log("name", name);
                        LogUtils.log("msg", "DatalistBean没有数据");
                    }
                }

                //设置adapter
                chartAdapter = new ChartAdapter(App.getContext(), metaList);
                dataRecycler.setAdapter(chartAdapter);
                String s = chartDataList.get(0).name;
                // The chart heading is the first metric's name followed by a fixed suffix for data
                // trend.
                dataNameText.setText(TextFormatUtil.concat(s, "数据走势"));

                // A TrendFragment that is already added receives the new body and name directly.
                // Otherwise a fresh instance gets them as arguments under "enName" and "BodyBean"
                // before showTrendFragment adds it.
                if (trendFragment.isAdded()) {
                    trendFragment.updateData(bean.body, enName);
                } else {
                    trendFragment = new TrendFragment();
                    Bundle args = new Bundle();
                    args.putString("enName", enName);
                    args.putParcelableArrayList("BodyBean", bean.body);
                    trendFragment.setArguments(args);
                }
                showTrendFragment(enName);
                //设置recyclerView的itemClick事件
                chartAdapter.setOnItemClickListener(new ChartAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClickListener(View view, int position) {
                    }
                });
            } else {

                LogUtils.log("msg", "metaList没有数据");
            }
        } else {
            addDataImage.setVisibility(View.GONE);
        }
    }

    /**
     * On first use it adds trendFragment to the id_fl_data container through the activity's
     * fragment manager. commitAllowingStateLoss lets the commit go through even after the activity
     * has saved its state. On later calls it asks the fragment to show the named metric. The click
     * listener is set again each time.
     */
    private void showTrendFragment(String enName) {
        if (!trendFragment.isAdded()) {
            LogUtils.log("showFragment","折线图Fragment没有添加");
            activity.getSupportFragmentManager().beginTransaction().add(R.id.id_fl_data, trendFragment).show(trendFragment).commitAllowingStateLoss();
        } else {
            LogUtils.log("showFragment","Fragment添加过了");
            trendFragment.showData(enName);
        }

        //折线图的监听事件
        trendFragment.setOnClickListener(new TrendFragment.OnClickListener() {
            @Override
            public void getValueAndDate(String value,String date) {
                // Only the picked date is used; the picked value is ignored because every metric's
                // value is looked up again for that date.
                refreshChartValues(date);
            }
        });
    }

    /**
     * Rewrites valueList for the given date. Each metric takes the value of its first datalist
     * item whose date equals it, or "-" if none does. For example, A with (D1: 5.0, D2: 5.2) and B
     * with only (D1: 4.1) give ["5.2", "-"] for D2. Names, units and flags stay unchanged, so the
     * lists stay aligned. chartAdapter is set by then, because this listener is registered only
     * after bindChartData creates it.
     */
    private void refreshChartValues(String date) {
        LogUtils.log("要刷新的时间",date);
        if (chartDataList != null && chartDataList.size() >0){
            metaList.valueList.clear();
            for (int i = 0; i < chartDataList.size(); i++) {
                List<ChartDataInfo.DatalistBean> datalist = chartDataList.get(i).datalist;
                String s = "-";
                if (datalist != null && datalist.size() != 0){
                    for (int i1 = 0; i1 < datalist.size(); i1++) {
                        ChartDataInfo.DatalistBean datalistBean = datalist.get(i1);
                        if (datalistBean.date.equals(date)){
                            s = datalistBean.value;
                            LogUtils.log("要加入的数据",datalistBean.value);
                            break;
                        }
                    }
                }
                metaList.valueList.add(s);
            }
            chartAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setListeners() {
        // Every clickable header view and the answer button route to onClick below.
        super.setListeners();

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

        // 向下滑动加载更多
        familyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With no network the listener returns at once, so neither paging nor the
                // swipe-enable update happens on that scroll change.
                if (!networkUtil.isNetworkConnected(activity)) {
                    return;
                }
                // State 0 is the idle state. The last visible position equals getCount() - 1 only
                // when the footer is on screen; with a header, 10 posts and the footer, that is
                // position 11.
                if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // 拉到底，加载更多
                    if (currentPage < totalPage) {
                        loadMoreImage.setVisibility(View.VISIBLE);
                        currentPage++;
                        loadPostList();
                    } else {
                        endImage.setVisibility(View.VISIBLE);
                        loadMoreImage.setVisibility(View.INVISIBLE);
                    }
                }
                // 列表在顶部时才允许下拉刷新
                swipeRefresh.setEnabled(scrollState == 0 && getScrollY() == 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The loading animation is hidden whenever the header row is visible.
                if (firstVisibleItem == 0) {
                    loadMoreImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Estimates how far the list is scrolled from the first visible child, taking every row to be
     * as tall as that child. For example, position 0 with top -30 gives 30, and position 2 with
     * height 100 and top -20 gives 220. An empty list gives 0.
     */
    public int getScrollY() {
        View c = familyListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = familyListView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    /**
     * The network check runs first. Without a connection every click, including the dialog
     * buttons, only shows a weak-network toast.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!networkUtil.isNetworkConnected(activity)) {
            ToastUtils.show(activity, "网络不给力");
        } else {
            switch (v.getId()) {
                case R.id.id_btn_answer: //营养问卷
                    showAnswerDialog();
                    break;
                // These three views open the same family screen. They pass an empty key and value
                // because the screen needs no extra data.
                case R.id.id_tv_member://添加成员、签约
                case R.id.id_ll_family_member://家人成员
                case R.id.id_ll_add_family:
                    startActivityWithExtra(MyFamilyActivity.class, "", "");
                    break;
                case R.id.id_tv_set_goal: //设置目标
                    // Opened for a result; REQUEST_SET_GOAL makes onActivityResult reload the home
                    // data when a goal was set.
                    Intent intent2 = new Intent(activity, AddGoalActivity.class);
                    intent2.putExtra("tid", tid);
                    startActivityForResult(intent2, REQUEST_SET_GOAL);
                    break;
                case R.id.id_tv_invite_set: //签约营养师
                    startActivityForResult(new Intent(activity, SignNutritionistActivity.class), REQUEST_NUTRITIONIST);
                    break;
                case R.id.id_iv_info_add:
                    Intent intent = new Intent(activity, PostActivity1.class);
                    intent.putExtra("from","family");
                    startActivityForResult(intent, REQUEST_POST);
                    break;
                case R.id.id_iv_comment: //营养点评
                    startActivityWithExtra(CommentListActivity.class, "tid", tid);
                    break;
                case R.id.id_iv_plan: //管家计划
                    startActivityWithExtras(AllTaskActivity2.class,"from", "member","tid", tid);
                    break;
                case R.id.id_iv_goal: //目标
                    Intent intent1 = new Intent(activity, GoalListActivity.class);
                    intent1.putExtra("tid",tid);
                    startActivity(intent1);
                    break;
                case R.id.id_record_more: //健康数据
                    startActivityWithExtra(HealthRecordActivity.class, "tid", "" + tid);
                    break;
                case R.id.id_tv_record_name: //查看营养报告
                    // A reportId of 0 means no report arrived, so the click is ignored.
                    if (reportId != 0) {
                        startActivityWithExtra(RecordDetailActivity.class, "reportId", "" + reportId);
                    }
                    break;
                case R.id.id_iv_add_data: //添加数据
                    // Needs loaded chart data, because enName and chartTitle come from the first
                    // metric. The REQUEST_H5 result then reloads the chart and the first post
                    // page.
                    if (chartDataList != null && chartDataList.size() > 0){
                        Intent intent3 = new Intent(activity, CommonH5Activity.class);
                        intent3.putExtra("from", "data");
                        intent3.putExtra("dataJson", enName);
                        intent3.putExtra("title", chartTitle);
                        intent3.putExtra("uid", userId+"");
                        startActivityForResult(intent3,REQUEST_H5);
                    }
                    break;
                case R.id.dialog_ok:
                    // hqList is non-null here because the answer button that opens this dialog is
                    // shown only after a non-empty hq list has been stored.
                    Intent intent3 = new Intent(activity, GroupSignActivity4.class);
                    intent3.putExtra("oid", hqList.get(0).hqid);
                    intent3.putExtra("from", "data");
                    startActivityForResult(intent3,REQUEST_GOAL_SIGN);
                    answerDialog.dismiss();
                    break;
                case R.id.dialog_cancel: //取消
                    answerDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Puts the two string extras on the intent and starts the screen without expecting a result.
     */
    private void startActivityWithExtras(Class clazz, String key1, String value1, String key2, String value2) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra(key1,value1);
        intent.putExtra(key2,value2);
        startActivity(intent);
    }

    /**
     * Delegates to the two-extra version with an empty second key and value.
     */
    private void startActivityWithExtra(Class clazz, String key, String value) {
        startActivityWithExtras(clazz,key,value,"","");
    }

    /**
     * Each branch requires RESULT_OK and non-null data. Other results, including a cancelled
     * screen, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_H5 && resultCode == Activity.RESULT_OK && data != null) { //健康档案添加H5的结果回调刷新折线图
            // The "add" flag is only logged; the chart and posts reload whenever the H5 screen
            // returns OK.
            boolean add = data.getBooleanExtra("add", false);
            LogUtils.log("添加的数据", "" + add);
            // Resets the post paging and reloads the first page of posts along with the chart.
            currentPage = 1;
            loadOneYearData();
            loadPostList();
        } else if (requestCode == REQUEST_POST && resultCode == Activity.RESULT_OK && data != null){ //发布的结果回调
            // Stored in the isFamily field. Only a true value reloads the first post page.
            isFamily = data.getBooleanExtra("isfamily",false);
            LogUtils.log("家庭群发布",""+isFamily);
            // Reloads the first page of posts so that the new post is shown.
            if (isFamily) {
                currentPage = 1;
                loadPostList();
            }

        }else if (requestCode == REQUEST_GOAL_SIGN && resultCode == Activity.RESULT_OK && data != null){ //营养问卷的结果回调
            boolean isSign = data.getBooleanExtra("isAnswer", false);
            LogUtils.log("营养问卷 ===",""+isSign);
            if (isSign){ //填写营养问卷完成后刷新数据
                // Only the home request for the current mode is sent again; the chart and posts
                // keep their content.
                if ("none".equals(fromType)) {
                    loadNoneData();
                } else if ("member".equals(fromType)) {
                    loadMemberData();
                }
            }
        }else if (requestCode == REQUEST_NUTRITIONIST && resultCode == Activity.RESULT_OK && data != null){ //签约营养师的结果回调
            boolean isSign = data.getBooleanExtra("isSign", false);
            LogUtils.log("签约营养师 ===",""+isSign);
            if (isSign){ //签约成功，刷新数据
                if ("none".equals(fromType)) {
                    loadNoneData();
                } else if ("member".equals(fromType)) {
                    loadMemberData();
                }
            }
        }else if (requestCode == REQUEST_SET_GOAL && resultCode == Activity.RESULT_OK && data != null){ //设定目标的结果回调
            boolean isGoal = data.getBooleanExtra("isGoal", false);
            LogUtils.log("设定目标 ===",""+isGoal);
            if (isGoal){ //设定目标成功，刷新数据
                if ("none".equals(fromType)) {
                    loadNoneData();
                } else if ("member".equals(fromType)) {
                    loadMemberData();
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        }, 500);
    }

}
