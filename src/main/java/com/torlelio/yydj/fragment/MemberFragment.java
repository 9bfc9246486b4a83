/*
 * Builds a member home screen as a pull-to-refresh, paged list whose single header shows the
 * profile, family avatars, goals, plans, meal comments, a report name and a metric chart, and
 * whose rows are family-group posts. The header callback inflates and binds the header views and
 * then calls onRefresh, so no data is requested before that header exists. Each refresh waits half
 * a second, checks connectivity, re-reads the arguments, loads either the unsigned or the signed
 * home depending on the "from" argument, loads the chart, and loads page one of the posts. Chart
 * point selections come back from TrendFragment through the Handler to update the per-metric
 * values. Screens started for a result report back through onActivityResult, which reloads only
 * the part that changed.
 */
package com.torlelio.yydj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ChartDataInfo;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.FamilyInfo;
import com.torlelio.yydj.info.HomeInfo;
import com.torlelio.yydj.info.MetaListInfo;
import com.torlelio.yydj.ui.adapter.ChartDataAdapter;
import com.torlelio.yydj.ui.adapter.CommentAdapter4;
import com.torlelio.yydj.ui.adapter.GoalAdapter;
import com.torlelio.yydj.ui.adapter.PlanAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.ui.datahealth.AddGoalActivity;
import com.torlelio.yydj.ui.datahealth.AllTaskActivity2;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;
import com.torlelio.yydj.ui.datahealth.CommentListActivity;
import com.torlelio.yydj.ui.datahealth.CommentListDetailActivity;
import com.torlelio.yydj.ui.datahealth.GoalListActivity;
import com.torlelio.yydj.ui.datahealth.GoalViewHolder;
import com.torlelio.yydj.ui.datahealth.PlanDetailActivity;
import com.torlelio.yydj.ui.datahealth.SignNutritionistActivity;
import com.torlelio.yydj.ui.path.WriteActivity;
import com.torlelio.yydj.ui.exam.ExamActivity1;
import com.torlelio.yydj.ui.group.CommonH5Activity;
import com.torlelio.yydj.ui.group.HealthRecordActivity;
import com.torlelio.yydj.ui.group.RecordDetailActivity;
import com.torlelio.yydj.ui.user.MyFamilyActivity;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;

import com.torlelio.yydj.adapter.BaseViewHolder;
import com.torlelio.yydj.adapter.EasyAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is both the list's refresh listener and the feed adapter's load-more listener, and
 * it is passed as the click listener for every header view and dialog button, so all of those taps
 * arrive in onClick.
 */
public class MemberFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EasyAdapter.OnLoadMoreListener {

    /**
     * Codes 1, 2 and 6 to 9 go to startActivityForResult and are matched in onActivityResult.
     * Codes 3 and 4 are never used for activities; they are the "what" values of Handler messages.
     */
    private static final int REQUEST_POST = 1;
    private static final int REQUEST_DATA_ADD = 2;
    private static final int REQUEST_CODE_3 = 3;
    private static final int REQUEST_CODE_4 = 4;
    private static final int REQUEST_EXAM = 6;
    private static final int REQUEST_SIGN = 7;
    private static final int REQUEST_GOAL = 8;
    private static final int REQUEST_FAMILY = 9;
    private NetworkUtil networkHelper;
    private String hasMessage;
    private String unReadNum;//未读数量
    /**
     * One entry per metric from the chart response. Its index lines up with the four parallel
     * lists in metaList and with currentIndex.
     */
    private List<ChartDataInfo.BodyBean> chartBodies;
    private List<HomeInfo.DianPinBean> comments;
    private RecyclerView goalRecycler, dataRecycler, planRecycler, commentRecycler;
    /**
     * Holds four parallel lists (name, value, unit, isShow) that showChart rebuilds to the same
     * length as chartBodies. isShow has exactly one true entry, for the selected metric.
     */
    private MetaListInfo metaList;
    private ChartDataAdapter metaAdapter;
    private GoalAdapter goalAdapter;
    private PlanAdapter planAdapter;
    private CommentAdapter4 commentAdapter;
    private TextView dataTimeText, recordNameText, dataNameText, recordMoreText, groupNameText, trueNameText, tjCodeText;
    /**
     * Taken from the arguments and sent to the chart request as Gson JSON. When it is null or
     * empty, loadChart sends nothing.
     */
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrs;
    private TrendFragment trendFragment;
    /**
     * Read from shared preferences with 0 as the default. It is sent with the home requests and
     * the add-data page.
     */
    private long uid;
    /**
     * Key of the selected metric. It is given to TrendFragment to pick the series to draw and is
     * passed as "dataJson" to the add-data page.
     */
    private String enName;
    private String chartName;//添加检测单传值
    /**
     * Set only by showReport. A value of 0 makes the report-name tap do nothing, and the field
     * keeps its last value when a response has no report.
     */
    private int reportId;
    /**
     * Argument string sent with the chart request. When it is empty, the chart is not loaded.
     */
    private String data;
    private String tjCode;//体检编号
    /**
     * createView first holds the fragment layout here, and bindViews then replaces it with the
     * header view.
     */
    View rootView;
    /**
     * Argument sent with the signed-home request and passed as "tid" to the goal, plan, record and
     * comment screens.
     */
    private String tId;
    /**
     * Created and shown only when it is still null, which happens on the first loadHome. Every
     * home response, whether success, error or parse failure, dismisses this same instance.
     */
    private LoadingDialog loadingDialog;
    private Button answerButton;
    /**
     * Question entries from the last home response. Only the first entry's hqid is used, when the
     * answer dialog is confirmed.
     */
    private List<HomeInfo.HQBean> hqList;
    private AlertDialog answerDialog;
    private TextView dialogCancel, dialogOk;
    private View answerDialogView;
    private List<HomeInfo.TaskBean> tasks;
    private LinearLayout goalLayout1, goalContainer;
    private RelativeLayout goalLayout2;
    private TextView setGoalText, inviteSetText;
    private List<HomeInfo.PuposeBean> purposes;
    private LinearLayout familyMemberLayout, addFamilyLayout;
    private TextView memberText;
    private ImageView im01, im02;
    private EasyRecyclerView recyclerView;
    List<FamilyInfo.BodyBean.ObjsBean> familyObjs;
    private boolean familyPosted;
    private EasyAdapter feedAdapter;
    /**
     * currentPage counts from 1. totalPage stays 0 until a post response arrives, and while it is
     * 0 the end-of-pages check in loadFamilyPosts does not apply.
     */
    private int currentPage = 1,
            totalPage;
    /**
     * Either "member" (signed) or "none" (unsigned) selects the home request and header layout.
     * Any other value leaves the home sections unloaded, but the chart and posts still load.
     */
    private String from = "";
    /**
     * Index into chartBodies of the selected metric. A metric tap sets it, and initState resets it
     * to 0 to match the first metric that showChart selects.
     */
    private int currentIndex = 0;

    /**
     * Used in place of getArguments() when the fragment has no arguments bundle.
     */
    private Bundle savedArguments;

    @Override
    protected View createView() {
        // Inflated without a parent. Only the answer button and the list live in this layout;
        // every other view is in the header bound later.
        rootView = View.inflate(context, R.layout.fragment_member, null);
        if (rootView != null) {
            answerButton = (Button) rootView.findViewById(R.id.id_btn_answer);
            recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.id_recyclerview);
        }
        return rootView;
    }

    @Override
    protected void initData() {
        // Only builds the list here. Data loading starts once the adapter creates the header and
        // bindViews calls onRefresh.
        initRecycler();
    }

    private ImageView familyPhoto, lookMemberIcon, addDataIcon, commentPhoto, planIcon, commentIcon, infoAddIcon;
    private LinearLayout jkbgLayout, dataViewLayout, dataView2Layout, nutriCommentLayout;
    private View dataView1;
    private ImageView managerPhoto;
    private TextView managerName, managerDesc;

    /**
     * 初始化家庭群
     */
    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        // The adapter is assigned to feedAdapter inside the call, so the anonymous class can read
        // feedAdapter.getAllData() in getViewType.
        recyclerView.setAdapterWithProgress(feedAdapter = new EasyAdapter(context) {
            @Override
            public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = null;
                // Both row types share the fragment's checkedStates and textStates maps, so holder
                // state keyed by integer outlives individual holders. currentGoalHolder ends up
                // pointing to the holder created most recently.
                if (viewType == 0) {
                    viewHolder = new GoalViewHolder(View.inflate(context, R.layout.list_family_item1, null), viewType, checkedStates, textStates,
                            context);

                    currentGoalHolder = (GoalViewHolder) viewHolder;

                } else if (viewType == 1) {
                    viewHolder = new GoalViewHolder(View.inflate(context, R.layout.list_family_item2, null), viewType, checkedStates, textStates,
                            context);

                    currentGoalHolder = (GoalViewHolder) viewHolder;
                }

                return viewHolder;
            }

            @Override
            public int getViewType(int position) {
                int type = -1;
                // Maps each post's purposeStatus to a row type: 0 gives type 0
                // (list_family_item1), 1 gives type 1 (list_family_item2), and any other value
                // gives -1. For example, a post with purposeStatus 1 is drawn with the second
                // layout.
                int purposeStatus = ((FamilyInfo.BodyBean.ObjsBean) (feedAdapter.getAllData().get(position))).purposeStatus;
                if (purposeStatus == 0) {
                    type = 0;
                } else if (purposeStatus == 1) {
                    type = 1;
                }

                return type;
            }
        });
        // The error view resumes load-more both when it appears and when it is tapped, so paging
        // can continue after a failure.
        feedAdapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {

            @Override
            public void onErrorShow() {
                feedAdapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                feedAdapter.resumeMore();
            }
        });
        // Registers this fragment for load-more, so reaching the end of the list calls onLoadMore.
        feedAdapter.setMore(R.layout.em_view_more2, this);
        recyclerView.setRefreshListener(this);
        // onCreateView binds every header field and starts the first refresh. onBindView is empty,
        // so the header is updated only by the show methods writing to the views captured in
        // bindViews.
        feedAdapter.addHeader(new EasyAdapter.HeaderCallback() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = View.inflate(App.getContext(), R.layout.fragment_one_head, null);
                bindViews(view);
                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });
    }


    /**
     * Shared by every GoalViewHolder the adapter creates. textStates is passed the same way.
     */
    private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    private Map<Integer, String> textStates = new HashMap<Integer, String>();
    private GoalViewHolder currentGoalHolder;

    /**
     * 初始化控件
     *
     * @param view
     */
    private void bindViews(View view) {
        // The header replaces the fragment layout in rootView from here on.
        rootView = view;

        familyMemberLayout = (LinearLayout) findView(view, R.id.id_ll_family_member);
        addFamilyLayout = (LinearLayout) findView(view, R.id.id_ll_add_family);
        goalLayout1 = (LinearLayout) findView(view, R.id.id_my_goal1);
        goalLayout2 = (RelativeLayout) findView(view, R.id.id_my_goal2);
        commentPhoto = (ImageView) findView(view, R.id.id_iv_comment_photo);
        commentIcon = (ImageView) findView(view, R.id.id_iv_comment);
        familyPhoto = (ImageView) findView(view, R.id.id_iv_mavin_photo);
        trueNameText = (TextView) findView(view, R.id.id_tv_mavin_name);
        tjCodeText = (TextView) findView(view, R.id.id_tv_mavin_tjcode);
        groupNameText = (TextView) findView(view, R.id.id_tv_group_name);
        memberText = (TextView) findView(view, R.id.id_tv_member);

        jkbgLayout = (LinearLayout) findView(view, R.id.id_ll_jkbg);
        dataViewLayout = (LinearLayout) findView(view, R.id.id_data_view);
        dataView1 = (View) findView(view, R.id.id_data_view1);
        dataView2Layout = (LinearLayout) findView(view, R.id.id_data_view2);
        nutriCommentLayout = (LinearLayout) findView(R.id.id_ll_nutri_comment);

        // "from" must be read here, before onRefresh, because loadHome, showPurposes and
        // refreshOnResult all branch on it.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = savedArguments;
        }
        from = bundle != null ? bundle.getString("from") : "";
        LogUtils.log("大哥你从哪里来==", from);
        // "member" reveals the report section. "none" hides the nutrition comments, all data views
        // and the report. Any other value keeps the layout's default visibility.
        if ("member".equals(from)) {
            jkbgLayout.setVisibility(View.VISIBLE);
        } else if ("none".equals(from)) {
            setVisibilityAll(View.GONE, nutriCommentLayout, dataViewLayout, dataView1, dataView2Layout, jkbgLayout);
        }

        lookMemberIcon = (ImageView) findView(view, R.id.id_iv_look_member);
        im01 = (ImageView) findView(view, R.id.id_im01);
        im02 = (ImageView) findView(view, R.id.id_im02);

        goalRecycler = (RecyclerView) findView(view, R.id.id_recycle_goal);
        setGoalText = (TextView) findView(view, R.id.id_tv_set_goal);
        inviteSetText = (TextView) findView(view, R.id.id_tv_invite_set);

        addDataIcon = (ImageView) findView(view, R.id.id_iv_add_data);
        dataRecycler = (RecyclerView) findView(view, R.id.id_recycle_data);
        dataTimeText = (TextView) findView(view, R.id.id_tv_data_time);
        recordMoreText = (TextView) findView(view, R.id.id_record_more);

        planIcon = (ImageView) findView(view, R.id.id_iv_plan);
        planRecycler = (RecyclerView) findView(view, R.id.id_recycle_plan);

        commentRecycler = (RecyclerView) findView(view, R.id.id_recycle_comment);
        infoAddIcon = (ImageView) findView(view, R.id.id_iv_info_add);

        recordNameText = (TextView) findView(view, R.id.id_tv_record_name);
        dataNameText = (TextView) findView(view, R.id.id_tv_data_name);

        goalContainer = (LinearLayout) findView(view, R.id.id_ll_goal);

        managerPhoto = (ImageView) findView(view, R.id.id_im_photo);
        managerName = (TextView) findView(view, R.id.id_tv_nutrition_name);
        managerDesc = (TextView) findView(view, R.id.id_tv_desc);

        // Order matters: the dialog and listeners need the views just bound, and onRefresh
        // schedules requests whose callbacks write into these same views.
        initDialog();
        bindClickListeners();
        onRefresh();
    }

    private void initDialog() {
        // Only the dialog and its two buttons are prepared here. The content view is attached in
        // showDialogWindow, and the button listeners in showAnswerDialog.
        answerDialog = new AlertDialog.Builder(context).create();
        answerDialogView = View.inflate(context, R.layout.answer_dialog, null);
        dialogCancel = (TextView) answerDialogView.findViewById(R.id.dialog_cancel);
        dialogOk = (TextView) answerDialogView.findViewById(R.id.dialog_ok);

    }

    /**
     * initState runs first, so the arguments are re-read and the lists replaced before any
     * request. The chart load runs whatever the value of "from" is.
     */
    private void loadHome() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(context);
            loadingDialog.show();
        }

        initState();

        if ("none".equals(from)) {
            loadUnsignedHome();
        } else if ("member".equals(from)) {
            loadMemberHome();
        }
        loadChart();

    }

    /**
     * With no bundle, every string falls back to "". With a bundle that lacks a key, getString
     * returns null for that key instead.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = savedArguments;
        }

        tId = bundle != null ? bundle.getString("tId") : "";
        hasMessage = bundle != null ? bundle.getString("hasMessage") : "";
        unReadNum = bundle != null ? bundle.getString("unReadNum") : "";
        tjCode = bundle != null ? bundle.getString("tjCode") : "";

        if (bundle != null) {
            // Assigned only when a bundle exists, so meteStrs otherwise keeps the value from an
            // earlier read.
            meteStrs = bundle.getParcelableArrayList("meteStr");
        }
        data = bundle != null ? bundle.getString("data") : "";

        LogUtils.log("hasMessage==", hasMessage);
        LogUtils.log("unReadNum==", unReadNum);
        LogUtils.log("tjCode==", tjCode);
        LogUtils.log("meteStr==", "" + (meteStrs != null ? meteStrs.size() : 0));
        LogUtils.log("data==", data);
        LogUtils.log("tId==", tId);
    }

    /**
     * Replaces the chart, task, comment and purpose lists with new empty lists, and gives metaList
     * four new inner lists. Adapters built afterwards wrap these new instances.
     */
    private void initState() {
        readArguments();

        networkHelper = NetworkUtil.getInstance();
        chartBodies = new ArrayList<ChartDataInfo.BodyBean>();
        metaList = new MetaListInfo();
        metaList.nameList = new ArrayList<String>();
        metaList.valueList = new ArrayList<String>();
        metaList.unitList = new ArrayList<String>();
        metaList.isShow = new ArrayList<Boolean>();
        tasks = new ArrayList<HomeInfo.TaskBean>();
        comments = new ArrayList<HomeInfo.DianPinBean>();
        familyObjs = new ArrayList<FamilyInfo.BodyBean.ObjsBean>();
        purposes = new ArrayList<HomeInfo.PuposeBean>();

        uid = SpUtils.getLong("uid", 0, context);
        currentIndex = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null intent is handled. Cancelled screens change nothing.
        if (resultCode == context.RESULT_OK && data != null) {


            switch (requestCode) {
                case REQUEST_POST:
                    // A new post reloads the feed from page 1, but only when the result carries
                    // isfamily=true.
                    familyPosted = data.getBooleanExtra("isfamily", false);
                    LogUtils.log("家庭群发布", "" + familyPosted);
                    if (familyPosted) {
                        currentPage = 1;
                        loadFamilyPosts();
                    }
                    break;
                case REQUEST_DATA_ADD:
                    boolean isadd = data.getBooleanExtra("add", false);
                    LogUtils.log("添加的数据", "" + isadd);
                    if (isadd) {
                        // Added data reloads only the chart, not the home sections or the feed.
                        loadChart();
                    }
                    break;
                case REQUEST_EXAM:
                    // The exam, signing, goal and family screens share refreshOnResult; each
                    // result uses its own boolean key.
                    refreshOnResult(data, "isAnswer");
                    break;
                case REQUEST_SIGN:
                    refreshOnResult(data, "isSign");
                    break;
                case REQUEST_GOAL:
                    refreshOnResult(data, "isGoal");
                    break;
                case REQUEST_FAMILY:
                    refreshOnResult(data, "isFamily");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reloads only the home request chosen by "from". Unlike loadHome it skips initState, so the
     * arguments and the current lists are kept, and the chart is not reloaded.
     */
    private void refreshOnResult(Intent data, String key) {
        boolean isRefresh = data.getBooleanExtra(key, false);
        LogUtils.log("是否要刷新 ===", "" + isRefresh);
        if (isRefresh) {
            if ("none".equals(from)) {
                loadUnsignedHome();
            } else if ("member".equals(from)) {
                loadMemberHome();
            }
        }
    }

    // 3：折线图选中了某个时间点；4：切换了指标
    protected Handler handler = new Handler() {
        // The Handler is created with the fragment on its creating thread. Both message types
        // update views, so they are handled there rather than in the chart callback.
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case REQUEST_CODE_3:
                    Bundle bundle = msg.getData();
                    // The "time" and "data" values are put in the bundle by the chart listener in
                    // showTrend. "data" is the selected point's value as a string.
                    String time = (String) bundle.get("time");
                    String data = (String) bundle.get("data");
                    if (dataTimeText != null) {
                        dataTimeText.setText(time);
                    }
                    if (chartBodies != null && chartBodies.size() > 0) {
                        chartBodies.get(currentIndex).name = data;
                        LogUtils.log("msg_time", time);
                        LogUtils.log("msg_data", data);
                        // Recomputes every metric's displayed value for the chosen time. When
                        // there are no metrics yet, only the date label changes.
                        refreshChartValues(time);

                    } else {
                        LogUtils.log("metaList", "没数");
                    }
                    break;
                case REQUEST_CODE_4:
                    Bundle bundle2 = msg.getData();
                    String name = (String) bundle2.get("name");
                    String enName = (String) bundle2.get("enName");

                    // Sets the chart title to the metric name followed by "数据走势". enName is read
                    // from the message only for logging.
                    dataNameText.setText(KeyboardUtils.concat(name, "数据走势"));
                    LogUtils.log("msg_name", name);
                    LogUtils.log("msg_enName", enName);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 未签约会员主页数据
     */
    private void loadUnsignedHome() {
        // Sends only uid. A result counts as success only when status is "1" and body is
        // non-empty. Any other parsed result shows the server's msg, and a parse failure is only
        // logged.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        String url = "https://app.example/json/homeNone.htm";
        LogUtils.log("用户没有签约的url", url);
        HttpUtils.request(context, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("用户没有签约的 info", result);
                HomeInfo info = JsonUtils.parseJsonToBean(result, HomeInfo.class);

                if (info == null) {
                    LogUtils.log("用户没有签约的 info", "JSON解析失败");
                } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                    showUnsignedHome(info);
                } else {
                    ToastUtils.show(context, info.msg);
                }
                // Runs on parse failure, success and server error alike, so the loading dialog
                // closes after every response.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.log("用户没有签约的 error", "" + ex);
                ToastUtils.show(context, errorMsg);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 显示未签约的首页
     *
     * @param info
     */
    private void showUnsignedHome(HomeInfo info) {
        // Only the first body entry is used. The unsigned home skips the report and meal-comment
        // sections. The answer button shows only when hq has entries, so dialog_ok always has an
        // hqList to read.
        HomeInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            showHeader(body);
            showFamilyAvatars(info);
            showTasks(body);
            showPurposes(info);
            if (body.hq != null && body.hq.size() > 0) {
                hqList = body.hq;
                answerButton.setVisibility(View.VISIBLE);
            } else {
                answerButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 已签约会员主页数据
     */
    private void loadMemberHome() {
        // Sends uid and tId. Here only status "1" is required for success; the body is checked
        // afterwards in showMemberHome.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("tId", tId);
        String url = "https://app.example/json/homeMember.htm";
        LogUtils.log("用户签约的url", url);
        HttpUtils.request(context, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("用户签约的 info", result);
                HomeInfo info = JsonUtils.parseJsonToBean(result, HomeInfo.class);
                if (info == null) {
                    LogUtils.log("用户签约的 info", "JSON解析失败");
                } else if ("1".equals(info.status)) {
                    showMemberHome(info);
                } else {
                    ToastUtils.show(context, info.msg);
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.log("用户签约的 error", "" + ex);
                ToastUtils.show(context, errorMsg);
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * 显示已签约的首页
     *
     * @param info
     */
    private void showMemberHome(HomeInfo info) {
        // body stays null when the response has no body list, and then nothing is updated.
        HomeInfo.BodyBean body = null;
        if (info.body != null) {
            body = info.body.get(0);

        }
        if (body != null) {
            showHeader(body);
            showTasks(body);
            showReport(body);
            showFamilyAvatars(info);
            showPurposes(info);
            showComments(info);
            if (body.hq != null && body.hq.size() > 0) {
                hqList = body.hq;
                answerButton.setVisibility(View.VISIBLE);
            } else {
                answerButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示头像,昵称,体检编号,团队名
     */
    private void showHeader(HomeInfo.BodyBean body) {
        // The code shown comes from the tjCode argument, not from the response.
        ImageLoader.load(familyPhoto, body.userImg);
        trueNameText.setText(body.trueName);
        tjCodeText.setText("体检编号：" + tjCode);
        groupNameText.setText(body.teamName);
    }

    /**
     * 显示计划
     */
    private void showTasks(HomeInfo.BodyBean body) {
        // With no tasks, the previous list and adapter are kept. Otherwise the shared tasks list
        // is refilled and a new PlanAdapter is built on it.
        if (body.task != null && body.task.size() > 0) {
            tasks.clear();
            tasks.addAll(body.task);

            planRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            planRecycler.setAdapter(planAdapter = new PlanAdapter(context, tasks));

            planAdapter.a(new bm.c_2.a_2() {

                @Override
                public void b_(View view, int position) {
                    openPlanDetail(position);
                }
            });
            // This listener also receives the tapped TextView, which completeTask restyles once
            // the server confirms.
            planAdapter.setPlanClickListener(new PlanAdapter.PlanClickListener() {
                @Override
                public void onClick(View v, int position, TextView tv) {
                    onTaskClick(position, tv);
                }
            });
        }
    }

    /**
     * 点击首页计划按钮的操作
     *
     * @param position
     * @param tv
     */
    private void onTaskClick(int position, TextView tv) {
        // Task type 1 opens PostActivity with from=plan, type 2 opens WriteActivity, and type 3
        // with finish 0 marks the task done over the network. Type 3 with another finish value,
        // and any other type, do nothing. position must be within tasks.
        if (tasks != null && tasks.size() > 0) {
            HomeInfo.TaskBean b = tasks.get(position);
            if (b.type == 1) {
                startActivityWithExtras(PostActivity.class, "from", "plan", "tid", "" + b.tid);
            } else if (b.type == 2) {
                startActivityWithExtra(WriteActivity.class, "tid", "" + b.tid);
            } else if (b.type == 3) {
                if (b.finish == 0) {
                    //点击改变样式，发网络
                    completeTask(tv, b);
                }
            }
            LogUtils.log("setPlanInfo postion", "" + position);
        }
    }

    /**
     * 点击计划后，完成计划网络
     *
     * @param tv
     * @param b
     */
    private void completeTask(final TextView tv, HomeInfo.TaskBean b) {
        // Sends the task's tid. On status "1" only the button background changes; the local bean's
        // finish value is left as it was. If status or msg is missing, getString throws and the
        // exception is logged.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tid", b.tid);
        String url = "https://app.example/json/clickTask.htm";
        LogUtils.log("完成计划url", url);
        HttpUtils.request(context, url, params, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log("完成计划result", result);
                try {
                    JSONObject json = new JSONObject(result);
                    String status = json.getString("status");
                    String msg = json.getString("msg");

                    if ("1".equals(status)) {
                        tv.setBackgroundResource(R.drawable.plan_wancheng);
                    } else {
                        ToastUtils.show(context, msg);
                    }

                } catch (JSONException e) {
                    LogUtils.log("完成计划error", e.getMessage().toString());
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception ex, String errorMsg) {
                LogUtils.log("完成计划result", "" + ex);
                ToastUtils.show(context, errorMsg);
            }
        });
    }

    /**
     * Opens the plan detail for the tapped task, with its tid as a string.
     */
    private void openPlanDetail(int position) {
        if (tasks != null && tasks.size() > 0) {
            HomeInfo.TaskBean b = tasks.get(position);
            Intent intent = new Intent(context, PlanDetailActivity.class);
            intent.putExtra("tid", "" + b.tid);
            startActivity(intent);
        }
    }

    /**
     * 显示检测报告的名称
     */
    private void showReport(HomeInfo.BodyBean body) {
        // Stores the report id for the tap on the name. An empty name shows the fixed default
        // text, and a missing report leaves both the id and the text as they were.
        if (body.report != null) {
            reportId = body.report.rId;
            String name = TextUtils.isEmpty(body.report.name) ? "让营养赞美生活" : body.report.name;
            recordNameText.setText(name);
        }
    }

    /**
     * 显示家庭成员头像
     */
    private void showFamilyAvatars(HomeInfo info) {
        List<String> family = info.body.get(0).family;
        // isGone holds VISIBLE when the family list is non-empty and GONE otherwise. The member
        // label and the avatar row share it, and the add-family layout gets the opposite state.
        int isGone = (family != null && family.size() > 0) ? View.VISIBLE : View.GONE;
        memberText.setVisibility(isGone);
        familyMemberLayout.setVisibility(isGone);

        if (isGone == View.VISIBLE) {
            addFamilyLayout.setVisibility(View.GONE);
            // Only one or two avatars are drawn. With three or more, the first two are shown.
            if (family.size() == 1) {
                im01.setVisibility(View.VISIBLE);
                im02.setVisibility(View.GONE);

                ImageLoader.load(im01, family.get(0));
            } else if (family.size() >= 2) {
                // Passing two image views makes loadImages read URLs 0 and 1 only.
                loadImages(family, im01, im02);
            }
        } else {
            addFamilyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载图片url
     *
     * @param urls
     * @param ivs
     */
    public void loadImages(List<String> urls, ImageView... ivs) {
        // Pairs view i with URL i and makes each view visible. urls must have at least as many
        // entries as there are views; for example, 3 URLs and 2 views load the first two.
        for (int i = 0; i < ivs.length; i++) {
            ivs[i].setVisibility(View.VISIBLE);
            ImageLoader.load(ivs[i], urls.get(i));
        }
    }

    /**
     * 显示我的目标
     */
    private void showPurposes(HomeInfo info) {
        // For "none", no purposes means hide the goal list and show the empty-goal layout with the
        // invite text. For "member" with no manager, the result is the same. For "member" with a
        // manager but no purposes, the container stays, the empty layout shows the manager, and
        // the invite text is INVISIBLE, so it keeps its space. All other cases show the goal list.
        if (info.body != null && info.body.size() > 0) {
            List<HomeInfo.PuposeBean> purpose = info.body.get(0).purpose;
            HomeInfo.ManagerBean manager = info.body.get(0).manager;

            if ("none".equals(from)) {
                if (purpose == null || purpose.size() <= 0) {
                    setVisibilityAll(View.GONE, goalContainer, goalLayout1);
                    setVisibilityAll(View.VISIBLE, goalLayout2, inviteSetText);
                    return;
                }
            } else if ("member".equals(from)) {
                if (manager == null) {
                    setVisibilityAll(View.GONE, goalContainer, goalLayout1);
                    setVisibilityAll(View.VISIBLE, goalLayout2, inviteSetText);
                    return;
                }

                if (purpose == null || purpose.size() <= 0) {
                    setVisibilityAll(View.GONE, goalLayout1);
                    inviteSetText.setVisibility(View.INVISIBLE);
                    setVisibilityAll(View.VISIBLE, goalLayout2, goalContainer);
                    showManager(manager);
                    return;
                }
            }

            // The purpose list is refilled and a new horizontal GoalAdapter is built on it each
            // time, given "from" and false.
            purposes.clear();
            purposes.addAll(purpose);


            setVisibilityAll(View.VISIBLE, goalContainer, goalLayout1);
            setVisibilityAll(View.GONE, goalLayout2, inviteSetText);
            goalRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            goalRecycler.setAdapter(goalAdapter = new GoalAdapter(context, purposes, from, false));
        }
    }

    /**
     * 显示营养师信息
     *
     * @param manager
     */
    private void showManager(HomeInfo.ManagerBean manager) {
        // Fills the empty-goal layout with the manager's photo, name and honor text.
        ImageLoader.load(managerPhoto, manager.userImg);
        managerName.setText(manager.trueName);
        managerDesc.setText(manager.honor);
    }

    /**
     * 显示吃饭评论
     */
    private void showComments(HomeInfo info) {
        // Only the signed home calls this. With no meal comments, the previous list and adapter
        // stay.
        if (info.body != null && info.body.size() > 0) {
            List<HomeInfo.DianPinBean> dianPin = info.body.get(0).dianPin;
            if (dianPin != null && dianPin.size() > 0) {
                comments.clear();
                comments.addAll(dianPin);

                commentRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                commentRecycler.setAdapter(commentAdapter = new CommentAdapter4(context, comments));
                commentAdapter.a(new bm.c_2.a_2() {

                    @Override
                    public void b_(View v, int position) {
                        openCommentDetail(position);
                    }
                });
            }
        }

    }

    /**
     * 打开吃饭评论的详情
     *
     * @param position
     */
    private void openCommentDetail(int position) {
        // Passes the sender's image and name, the time and the text of the tapped comment to the
        // detail screen.
        if (comments.size() > 0) {
            HomeInfo.DianPinBean b = comments.get(position);
            Intent intent = new Intent(context, CommentListDetailActivity.class);
            intent.putExtra("userImg", b.sendUser.userImg);
            intent.putExtra("userName", b.sendUser.trueName);
            intent.putExtra("addTime", b.addTime);
            intent.putExtra("context", b.context);
            startActivity(intent);
        }
    }

    /**
     * 加载折线图数据
     */
    private void loadChart() {
        // Needs both a non-empty data argument and at least one meteStr. It sends tjCode as IDCode
        // and meteStrs as Gson JSON. This request never touches the loading dialog.
        if (!TextUtils.isEmpty(data) && meteStrs != null && meteStrs.size() > 0) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("IDCode", tjCode);
            params.put("data", data);
            String metaJson = new Gson().toJson(meteStrs);
            params.put("metaJson", metaJson);
            String url = "https://app.example/hware_server/json/getOneYearDataV2.htm";

            LogUtils.log("折线图url", url);
            LogUtils.log("metaJson", metaJson);
            HttpUtils.request(context, url, params, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("折线图info", result);
                    ChartDataInfo info = JsonUtils.parseJsonToBean(result, ChartDataInfo.class);
                    if (info == null) {
                        LogUtils.log("折线图info", "JSON解析失败");
                    } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                        showChart(info);
                    } else {
                        ToastUtils.show(context, info.msg);
                    }
                }

                @Override
                public void onError(Exception ex, String errorMsg) {
                    LogUtils.log("折线图info", "" + ex);
                    ToastUtils.show(context, errorMsg);
                }
            });
        } else {
            LogUtils.log("折线图没有数据", "data==" + data + " ;meteStrList=" + meteStrs);
        }
    }

    /**
     * 显示折线图
     *
     * @param info
     */
    private void showChart(ChartDataInfo info) {
        // Replaces the metric list, then rebuilds the four parallel lists in metaList so that
        // index i in each refers to chartBodies[i].
        chartBodies.clear();
        chartBodies.addAll(info.body);
        LogUtils.log("有多少项数据", "" + chartBodies.size());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        if (chartBodies != null && chartBodies.size() > 0) {
            addDataIcon.setVisibility(View.VISIBLE);
            if (chartBodies != null && chartBodies.size() > 0) {

                dataRecycler.setLayoutManager(layoutManager);
                metaList.isShow.clear();
                metaList.nameList.clear();
                metaList.valueList.clear();
                metaList.unitList.clear();
                for (int i = 0; i < chartBodies.size(); i++) {
                    // Only index 0 starts selected, and enName and chartName come from the first
                    // metric. This matches currentIndex, which initState reset to 0.
                    if (i == 0) {
                        metaList.isShow.add(true);
                        enName = chartBodies.get(0).enName;
                        chartName = chartBodies.get(0).name;

                    } else {
                        metaList.isShow.add(false);
                    }
                    List<ChartDataInfo.DatalistBean> datalist = chartBodies.get(i).datalist;
                    if (datalist != null && datalist.size() > 0) {
                        String unit = chartBodies.get(i).unit;
                        // A metric shows the value of its first data entry. For example, a list
                        // whose first entry has value "5.6" shows 5.6, and an empty or missing
                        // list shows "-".
                        String value = datalist.get(0).value;
                        metaList.nameList.add(chartBodies.get(i).name);
                        metaList.valueList.add(value);
                        metaList.unitList.add(unit);
                        LogUtils.log("name", chartBodies.get(i).name);
                        LogUtils.log("value", value);
                    } else {
                        String unit = chartBodies.get(i).unit;
                        metaList.nameList.add(chartBodies.get(i).name);
                        metaList.valueList.add("-");
                        metaList.unitList.add(unit);
                        LogUtils.log("name", chartBodies.get(i).name);
                        LogUtils.log("msg", "DatalistBean没有数据");
                    }
                }
                // A new adapter is built on the application context every time the chart loads.
                metaAdapter = new ChartDataAdapter(App.getContext(), metaList);
                dataRecycler.setAdapter(metaAdapter);

                dataNameText.setText(KeyboardUtils.concat(chartBodies.get(0).name, "数据走势"));
                // TrendFragment is created and added into fl_member_data only once, with enName
                // and the bodies as arguments. Later loads call refreshData instead.
                // commitAllowingStateLoss lets the add go through even after the state has been
                // saved.
                if (trendFragment == null) {
                    trendFragment = new TrendFragment();
                    Bundle b = new Bundle();
                    b.putString("enName", enName);
                    b.putParcelableArrayList("BodyBean", info.body);
                    trendFragment.setArguments(b);
                    LogUtils.log("showFragment", "折线图Fragment没有添加");
                    context.getSupportFragmentManager().beginTransaction().add(R.id.fl_member_data, trendFragment).show(trendFragment).commitAllowingStateLoss();
                } else {
                    trendFragment.refreshData(info.body, enName);
                }
                showTrend(enName);

                // A metric tap stores the index, enName and display name and leaves exactly one
                // isShow true. For example, tapping 2 of 4 gives [false,false,true,false]. It then
                // posts a code-4 message to retitle the chart and switches the trend to that
                // metric.
                metaAdapter.setOnItemClickListener(new ChartDataAdapter.MetaItemClickListener() {
                    @Override
                    public void onItemClick(ChartDataAdapter.MetaViewHolder vh, int position) {
                        currentIndex = position;
                        if (chartBodies.size() > 0) {
                            enName = chartBodies.get(position).enName;
                            chartName = metaList.nameList.get(position);
                            for (int i = 0; i < chartBodies.size(); i++) {
                                if (i == position) {
                                    metaList.isShow.set(i, true);
                                } else {
                                    metaList.isShow.set(i, false);
                                }
                            }
                            metaAdapter.notifyDataSetChanged();

                            LogUtils.log("enName=", enName);
                            Message msg3 = new Message();
                            msg3.what = REQUEST_CODE_4;
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("enName", enName);
                            bundle2.putString("name", chartName);
                            msg3.setData(bundle2);
                            handler.sendMessage(msg3);
                            showTrend(enName);
                        }
                    }
                });
            } else {
                LogUtils.log("msg", "metaList没有数据");
            }

        } else {
            addDataIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 显示折线图
     *
     * @param enName
     */
    private void showTrend(String enName) {
        // A commit only schedules the add, so just after the first showChart the fragment may not
        // be added yet and only a log is written. It already has enName from its arguments. Later
        // calls switch the metric directly.
        if (!trendFragment.isAdded()) {
            LogUtils.log("showFragment", "折线图Fragment没有添加");
        } else {
            LogUtils.log("showFragment", "Fragment添加过了");
            trendFragment.refreshEnName(enName);
        }

        // The listener is replaced on every call. It turns a selected point into a code-3 message
        // carrying the time and the value as a string.
        trendFragment.setListener(new TrendFragment.OnDataSelectListener() {
            @Override
            public void onDataSelected(String time, Float value) {
                LogUtils.log("showFragment_time", time);
                LogUtils.log("showFragment_data", value.toString());
                Message message = new Message();
                message.what = REQUEST_CODE_3;
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                bundle.putString("data", value.toString());
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Applies the same visibility to each view passed, in order.
     */
    public void setVisibilityAll(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visibility);
        }
    }

    /**
     * 刷新显示折线图数据
     *
     * @param time
     */
    private void refreshChartValues(final String time) {
        // Rebuilds valueList in the order of chartBodies, so it stays aligned with nameList. Each
        // metric takes the value of its first entry whose date equals time, or "-". For example,
        // dates [a,b] with time b give b's value, and no match gives "-".
        LogUtils.log("要刷新的时间", time);
        if (chartBodies != null && chartBodies.size() > 0) {
            metaList.valueList.clear();

            for (int i = 0; i < chartBodies.size(); i++) {
                List<ChartDataInfo.DatalistBean> datalist = chartBodies.get(i).datalist;
                String value = "-";
                if (datalist != null && datalist.size() != 0) {
                    for (int j = 0; j < datalist.size(); j++) {
                        ChartDataInfo.DatalistBean b = datalist.get(j);
                        if (b.date.equals(time)) {
                            value = b.value;
                            LogUtils.log("要加入的数据", b.value);
                            break;
                        }
                    }
                }
                metaList.valueList.add(value);
            }
            metaAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 加载家庭群的评论
     */
    private void loadFamilyPosts() {
        // Stops paging once the requested page passes totalPage. For example, with totalPage 3 a
        // load-more to page 4 steps back to 3 and sends no request. While totalPage is 0, no page
        // is treated as past the end.
        LogUtils.log("totalPage", "" + totalPage);
        LogUtils.log("currentPage", "" + currentPage);
        if (currentPage > totalPage && totalPage != 0) {
            --currentPage;
            feedAdapter.addAll((Collection<?>) null);
        } else {
            // Reads uid again from preferences instead of using the field set in initState. The
            // request asks for status 1 and type 0 posts of currentPage.
            Long uid = SpUtils.getLong("uid", 0, context);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("status", "1");
            params.put("uid", uid);
            params.put("type", "0");
            params.put("currentPage", currentPage);
            String url = "https://app.example/json/postingList.htm";
            LogUtils.log("健康家庭圈url", url);
            HttpUtils.request(context, url, params, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log("健康家庭圈info", result);
                    FamilyInfo info = JsonUtils.parseJsonToBean(result, FamilyInfo.class);
                    // A parse failure makes the same empty addAll call as the end-of-pages branch.
                    // A server error shows only the msg.
                    if (info == null) {
                        feedAdapter.addAll((Collection<?>) null);
                        LogUtils.log("健康家庭圈info", "JSON解析失败");
                    } else if ("1".equals(info.status) && info.body != null && info.body.size() > 0) {
                        showFamilyPosts(info);
                    } else {
                        ToastUtils.show(context, info.msg);
                    }
                }

                @Override
                public void onError(Exception ex, String errorMsg) {
                    LogUtils.log("健康家庭圈info", "" + errorMsg);
                    ToastUtils.show(context, errorMsg);
                }
            });

        }
    }

    /**
     * 显示家庭群的评论
     */
    private void showFamilyPosts(FamilyInfo info) {
        // totalPage is refreshed from every response. Page 1 clears the list before adding. Later
        // pages append, or make the empty addAll call when no posts come back. The item click
        // listener is set again on each response.
        final FamilyInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            totalPage = body.totalPage;
            if (currentPage == 1) {
                feedAdapter.clear();
                feedAdapter.addAll(body.objs);
            } else if (body.objs != null && body.objs.size() > 0) {
                feedAdapter.addAll(body.objs);
            } else {
                feedAdapter.addAll((Collection<?>) null);
            }
            feedAdapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onFamilyPostClick(position);
                }
            });
        }
    }

    /**
     * 点击家庭群帖子之后
     *
     * @param position
     */
    private void onFamilyPostClick(int position) {
        // Only posts with purposeStatus 0 open the comment detail, passing pId as a string. The
        // position indexes the adapter's data.
        List objs = feedAdapter.getAllData();
        if (objs != null && objs.size() > 0) {
            FamilyInfo.BodyBean.ObjsBean b = (FamilyInfo.BodyBean.ObjsBean) objs.get(position);
            if (b.purposeStatus == 0) {
                startActivityWithExtra(CommentDetailsActivity.class, "pId", "" + b.pId);
                LogUtils.log("家庭群", "" + b.pId);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Waits 500 ms on a Handler tied to the calling thread. When offline it pauses load-more,
        // stops the spinner and shows a toast. When online it resets to page 1, reloads the home
        // sections and chart, and then reloads the first page of posts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtil.getInstance().isNetworkConnected(context)) {
                    feedAdapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(context, "网络不给力");
                } else {
                    currentPage = 1;
                    loadHome();
                    loadFamilyPosts();
                }
            }

        }, 500);

    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {

        // currentPage is incremented before the request. loadFamilyPosts steps it back when it
        // runs past totalPage.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtil.getInstance().isNetworkConnected(context)) {
                    feedAdapter.pauseMore();
                    recyclerView.setRefreshing(false);
                    ToastUtils.show(context, "网络不给力");
                } else {
                    recyclerView.setRefreshing(false);
                    ++currentPage;
                    loadFamilyPosts();
                }
            }
        }, 500);
    }

    /**
     * Every listed view routes to onClick. The dialog buttons are wired later, in
     * showAnswerDialog.
     */
    private void bindClickListeners() {
        addDataIcon.setOnClickListener(this);
        recordMoreText.setOnClickListener(this);
        planIcon.setOnClickListener(this);
        commentPhoto.setOnClickListener(this);
        commentIcon.setOnClickListener(this);
        infoAddIcon.setOnClickListener(this);
        recordNameText.setOnClickListener(this);
        addFamilyLayout.setOnClickListener(this);
        setGoalText.setOnClickListener(this);
        memberText.setOnClickListener(this);
        familyMemberLayout.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        inviteSetText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When offline, every tap here is ignored with a toast, including the dialog's cancel
        // button.
        super.onClick(v);

        if (!NetworkUtil.getInstance().isNetworkConnected(context)) {
            ToastUtils.show(context, "网络不给力");
        } else {


            switch (v.getId()) {
                case R.id.id_iv_comment_photo://目标
                    Intent intent = new Intent(context, GoalListActivity.class);
                    intent.putExtra("tid", tId);
                    intent.putExtra("from", "member");
                    startActivity(intent);
                    break;
                case R.id.id_tv_record_name://检测报告详情
                    if (reportId != 0) {
                        startActivityWithExtra(RecordDetailActivity.class, "reportId", "" + reportId);
                    }
                    break;
                case R.id.dialog_cancel:
                    answerDialog.dismiss();
                    break;
                // Opens the exam for the first question entry. The result returns under
                // REQUEST_EXAM with isAnswer, which reloads the home.
                case R.id.dialog_ok:
                    Intent intent2 = new Intent(context, ExamActivity1.class);
                    intent2.putExtra("oid", hqList.get(0).hqid);
                    intent2.putExtra("from", "data");
                    startActivityForResult(intent2, REQUEST_EXAM);
                    answerDialog.dismiss();
                    break;

                case R.id.id_iv_plan:
                    startActivityWithExtras(AllTaskActivity2.class, "from", "member", "tid", tId);
                    break;
                case R.id.id_btn_answer://去答题
                    showAnswerDialog();
                    break;
                // Only offered once chart metrics exist. Passes the selected metric key, its name
                // as title and uid as a string. An "add" result reloads the chart.
                case R.id.id_iv_add_data://添加检测单
                    if (chartBodies != null && chartBodies.size() > 0) {
                        Intent intent3 = new Intent(context, CommonH5Activity.class);
                        intent3.putExtra("from", "data");
                        intent3.putExtra("dataJson", enName);
                        intent3.putExtra("title", chartName);
                        intent3.putExtra("uid", "" + uid);
                        startActivityForResult(intent3, REQUEST_DATA_ADD);
                    }
                    break;
                case R.id.id_record_more://检测报告
                    startActivityWithExtra(HealthRecordActivity.class, "tid", "" + tId);
                    break;
                case R.id.id_iv_comment://饭饭评论
                    startActivityWithExtra(CommentListActivity.class, "tid", tId);
                    break;

                // Opens the post editor with from=family. Its isfamily result reloads the feed
                // from page 1.
                case R.id.id_iv_info_add://健康动态编辑
                    Intent intent3 = new Intent(context, PostActivity1.class);
                    intent3.putExtra("from", "family");
                    startActivityForResult(intent3, REQUEST_POST);
                    break;
                case R.id.id_tv_set_goal:
                    Intent intent4 = new Intent(context, AddGoalActivity.class);
                    intent4.putExtra("tid", tId);
                    startActivityForResult(intent4, REQUEST_GOAL);
                    break;
                case R.id.id_tv_invite_set:
                    startActivityForResult(new Intent(context, SignNutritionistActivity.class), REQUEST_SIGN);
                    break;
                // The member label, the avatar row and the add-family layout all open
                // MyFamilyActivity under REQUEST_FAMILY.
                case R.id.id_tv_member:
                    startActivityForResult(new Intent(context, MyFamilyActivity.class), REQUEST_FAMILY);
                    break;
                case R.id.id_ll_family_member:
                    startActivityForResult(new Intent(context, MyFamilyActivity.class), REQUEST_FAMILY);
                    break;
                case R.id.id_ll_add_family:
                    startActivityForResult(new Intent(context, MyFamilyActivity.class), REQUEST_FAMILY);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * The button listeners are set again each time the dialog opens; dialogCancel and dialogOk
     * then route to onClick.
     */
    private void showAnswerDialog() {
        showDialogWindow();
        dialogCancel.setOnClickListener(this);
        dialogOk.setOnClickListener(this);

    }

    /**
     * The custom view is set after show(), once the dialog window exists, so it replaces the
     * default content. Tapping outside the dialog closes it.
     */
    private void showDialogWindow() {
        answerDialog.setCanceledOnTouchOutside(true);
        answerDialog.show();

        answerDialog.getWindow().setContentView(answerDialogView);
        answerDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Starts cls with two string extras. Both keys and values are passed through as given.
     */
    private void startActivityWithExtras(Class cls, String key, String value, String key2, String value2) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        startActivity(intent);
    }

    /**
     * Delegates to the two-extra form, which also adds an extra with an empty key and an empty
     * value.
     */
    private void startActivityWithExtra(Class cls, String key, String value) {
        startActivityWithExtras(cls, key, value, "", "");
    }


}
