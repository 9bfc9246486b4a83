/*
 * Shows a user's home screen as a pull-to-refresh list: its header holds the profile, family,
 * goals, plans, comments, report and a chart of measured indicators, and below it community posts
 * load page by page. Creating the header binds its views, hides sections according to the "from"
 * argument and calls onRefresh. After a 500 ms delay, onRefresh resets paging, reloads the home
 * data for the current mode, reloads the chart, and fetches the first page of posts. Chart results
 * fill a horizontal list of indicator values and a child TrendFragment, and tapping a trend point
 * rewrites those values for that date. Clicks go through onClick, and screens that return results
 * reload parts of the page in onActivityResult.
 */
package com.torlelio.yydj.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelio.yydj.App;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.ChartDataInfo;
import com.torlelio.yydj.info.CheckInfoV2;
import com.torlelio.yydj.info.CommonInfo;
import com.torlelio.yydj.info.FamilyInfo;
import com.torlelio.yydj.info.HomeInfo;
import com.torlelio.yydj.info.MetaListInfo;
import com.torlelio.yydj.ui.adapter.ChartAdapter;
import com.torlelio.yydj.ui.adapter.DianPinAdapter;
import com.torlelio.yydj.ui.adapter.GoalAdapter;
import com.torlelio.yydj.ui.adapter.TaskAdapter;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.classes.PostActivity;
import com.torlelio.yydj.ui.classes.PostActivity1;
import com.torlelio.yydj.ui.datahealth.AddGoalActivity;
import com.torlelio.yydj.ui.datahealth.AllTaskActivity2;
import com.torlelio.yydj.ui.datahealth.CommentDetailsActivity;
import com.torlelio.yydj.ui.datahealth.CommentListActivity;
import com.torlelio.yydj.ui.datahealth.CommentListDetailActivity;
import com.torlelio.yydj.ui.datahealth.GoalListActivity;
import com.torlelio.yydj.ui.datahealth.PlanDetailActivity;
import com.torlelio.yydj.ui.datahealth.SignNutritionistActivity;
import com.torlelio.yydj.ui.path.WriteActivity;
import com.torlelio.yydj.ui.group.CommonH5Activity;
import com.torlelio.yydj.ui.group.GroupSignActivity4;
import com.torlelio.yydj.ui.group.HealthRecordActivity;
import com.torlelio.yydj.ui.group.RecordDetailActivity;
import com.torlelio.yydj.ui.user.MyFamilyActivity;
import com.google.gson.Gson;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.torlelio.yydj.adapter.EasyAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.HttpClient;
import com.torlelio.yydj.utils.HttpResult;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.TextFormatUtil;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 给用户看的页面(未签约和已签约)
 */
public class UserFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        EasyAdapter.OnLoadMoreListener {

    /**
     * Report id from the last member home response that carried a report; 0 means none, and the
     * record-name click only opens details when it is nonzero.
     */
    private int reportId;
    /**
     * Read from SpUtils in initState with 0 as the default, and sent with both home requests.
     */
    private long uid;
    /**
     * Comes from the "tId" argument; the member home request sends it, and the goal, plan, comment
     * and record screens receive it as "tid".
     */
    private String memberId;
    private NetworkUtil networkChecker;
    /**
     * Filled from the fragment arguments by readArguments; tjCode and dataJson feed the chart
     * request, and tjCode is also shown in the header.
     */
    private String hasMessage, unReadNum, tjCode, dataJson;
    /**
     * Serialized with Gson into the "metaJson" field of the chart request.
     */
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrings;

    private RelativeLayout goalEmptyLayout;
    private ImageView userPhotoView, addDataView, planView, commentView, lookMemberView;
    private TextView userNameView, userDescView, recordMoreView, groupNameView, memberCountView, recordNameView;
    TextView dataTimeView;
    private ImageView goalView, mavinPhotoView, infoAddView, familyPhotoView1, familyPhotoView2;
    private TextView inviteSetView, setGoalView, mavinNameView, mavinCodeView;
    private LinearLayout healthReportLayout, goalLayout, familyMemberLayout, addFamilyLayout, dataView2, goalListLayout;
    private View dataView1;
    EasyRecyclerView recyclerView;
    /**
     * Adapter of the outer list; it owns the header that holds most views below and receives the
     * pages of posts.
     */
    EasyAdapter listAdapter;
    private RecyclerView dataRecyclerView, goalRecyclerView, planRecyclerView, commentRecyclerView;

    private FrameLayout userDataContainer;
    TextView dataNameView;
    private Button answerButton;
    private LinearLayout dataViewLayout, nutriCommentLayout;

    /**
     * Rebuilt on each chart response over metaList, so its rows follow metaList's parallel lists
     * by index.
     */
    ChartAdapter chartAdapter;
    private GoalAdapter goalAdapter;
    private TaskAdapter planAdapter;
    private DianPinAdapter commentAdapter;

    /**
     * Created and added only on the first chart response with data; later responses call refresh
     * on the same instance.
     */
    private TrendFragment trendFragment;
    /**
     * Chart items from the last response; an index into this list is also an index into metaList's
     * lists.
     */
    List<ChartDataInfo.BodyBean> chartData;
    /**
     * Four parallel lists with one entry per chart item: name, displayed value, unit and whether
     * the item is marked as shown.
     */
    MetaListInfo metaList;
    private List<HomeInfo.TaskBean> tasks;
    private List<HomeInfo.PuposeBean> purposes;
    private List<HomeInfo.DianPinBean> comments;
    /**
     * Set only when a home response has a non-empty list, at the same point the answer button is
     * made visible; the dialog's OK button reads its first entry.
     */
    private List<HomeInfo.HQBean> hqList;
    List<FamilyInfo.BodyBean.ObjsBean> familyMembers;

    /**
     * Obtained and shown only on the first refresh, because refreshData checks it for null.
     */
    LoadingDialog dataManager;
    private AlertDialog answerDialog;
    private View answerDialogView;
    private TextView dialogOkButton, dialogCancelButton;

    /**
     * currentPage is the 1-based page of posts: load-more raises it, and it is stepped back when a
     * page fails or runs past totalPage. selectedIndex is reset to 0 on each refresh.
     */
    int currentPage = 1, selectedIndex = 0;
    /**
     * Total page count from the last posts response; 0 until the first response arrives, and while
     * it is 0, loadPosts puts no upper limit on currentPage.
     */
    private int totalPage;
    String enName, dataTitle;
    /**
     * Fallback bundle for readArguments when getArguments returns null.
     */
    private Bundle savedArguments;
    //页面来源: "member" 或 "none"
    private String fromType = "";
    //家庭群发布返回标志位
    private boolean isFamilyPublished;
    /**
     * Each code routes a result in onActivityResult; a result for any other code is ignored.
     */
    private static final int REQUEST_DATA_ADD = 2, REQUEST_CODE_3 = 3, REQUEST_CODE_4 = 4,
            REQUEST_ANSWER = 6, REQUEST_SIGN = 7, REQUEST_GOAL = 8, REQUEST_FAMILY = 9, REQUEST_FAMILY_POST = 1;

    Map<Integer, Boolean> isShowMap = new HashMap<Integer, Boolean>();
    Map<Integer, String> nameMap = new HashMap<Integer, String>();

    /**
     * Only the answer button and the list come from the outer layout; every other view lives in
     * the list header and is bound later in bindViews.
     */
    @Override
    protected View createView() {
        View view = null;
        rootView = View.inflate(activity, R.layout.fragment_member, null);
        if (rootView != null) {
            answerButton = (Button) rootView.findViewById(R.id.id_btn_answer);
            recyclerView = (EasyRecyclerView) rootView.findViewById(R.id.id_recyclerview);
            view = rootView;
        }
        return view;
    }

    @Override
    protected void initData() {
        // Data loading does not start here; it starts when the list header is created, because
        // bindViews ends by calling onRefresh.
        initList();
    }

    /**
     * The progress adapter, error view, load-more view and refresh listener all go on the same
     * adapter, and this fragment serves as both the refresh and the load-more listener.
     */
    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshingColor(getResources().getColor(R.color.main_color));
        recyclerView.setAdapterWithProgress(listAdapter = new FamilyListAdapter(this, activity));
        // Both callbacks resume load-more, so after a failed page, showing or tapping the error
        // view lets paging continue.
        listAdapter.setError(R.layout.em_view_error, new EasyAdapter.ErrorListener() {
            @Override
            public void onErrorShow() {
                listAdapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                listAdapter.resumeMore();
            }
        });
        // Reaching the end of the list calls onLoadMore on this fragment.
        listAdapter.setMore(R.layout.em_view_more2, this);
        recyclerView.setRefreshListener(this);
        //列表头部显示用户信息
        listAdapter.addHeader(new EasyAdapter.HeaderCallback() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // The header is built once here, and onBindView does nothing, so the fields bound
                // by bindViews keep pointing at this one header view.
                View headerView = View.inflate(activity, R.layout.header_user, null);
                bindViews(headerView);
                return headerView;
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
    }

    /**
     * The parameter shadows the rootView field: it is the header view, and every lookup below
     * searches only the header.
     */
    private void bindViews(View rootView) {
        familyMemberLayout = (LinearLayout) findView(rootView, R.id.id_ll_family_member);
        addFamilyLayout = (LinearLayout) findView(rootView, R.id.id_ll_add_family);
        goalListLayout = (LinearLayout) findView(rootView, R.id.id_my_goal1);
        goalEmptyLayout = (RelativeLayout) findView(rootView, R.id.id_my_goal2);
        goalView = (ImageView) findView(rootView, R.id.id_iv_goal);
        commentView = (ImageView) findView(rootView, R.id.id_iv_comment);
        mavinPhotoView = (ImageView) findView(rootView, R.id.id_iv_mavin_photo);
        mavinNameView = (TextView) findView(rootView, R.id.id_tv_mavin_name);
        mavinCodeView = (TextView) findView(rootView, R.id.id_tv_mavin_tjcode);
        groupNameView = (TextView) findView(rootView, R.id.id_tv_group_name);
        memberCountView = (TextView) findView(rootView, R.id.id_tv_member);
        healthReportLayout = (LinearLayout) findView(rootView, R.id.id_ll_jkbg);
        dataViewLayout = (LinearLayout) findView(rootView, R.id.id_data_view);
        dataView1 = (View) findView(rootView, R.id.id_data_view1);
        dataView2 = (LinearLayout) findView(rootView, R.id.id_data_view2);
        nutriCommentLayout = (LinearLayout) findView(rootView, R.id.id_ll_nutri_comment);

        Bundle arguments = getArguments();
        // With no arguments, fromType is empty, so neither home request runs later; only the chart
        // and the posts load.
        fromType = arguments != null ? arguments.getString("from") : "";

        LogUtils.debug("大哥你从哪里来==", fromType);
        // "member" shows the health report section and "none" hides the comment, data and report
        // sections; any other value leaves the layout as inflated.
        if ("member".equals(fromType)) {
            healthReportLayout.setVisibility(View.VISIBLE);
        } else if ("none".equals(fromType)) {
            setVisibilityAll(View.GONE, nutriCommentLayout, dataViewLayout, dataView1, dataView2, healthReportLayout);
        }
        lookMemberView = (ImageView) findView(rootView, R.id.id_iv_look_member);
        familyPhotoView1 = (ImageView) findView(rootView, R.id.id_im01);
        familyPhotoView2 = (ImageView) findView(rootView, R.id.id_im02);
        goalRecyclerView = (RecyclerView) findView(rootView, R.id.id_recycle_goal);
        setGoalView = (TextView) findView(rootView, R.id.id_tv_set_goal);
        inviteSetView = (TextView) findView(rootView, R.id.id_tv_invite_set);

        addDataView = (ImageView) findView(rootView, R.id.id_iv_add_data);
        userDataContainer = (FrameLayout) findView(rootView, R.id.fl_user_data);
        dataRecyclerView = (RecyclerView) findView(rootView, R.id.id_recycle_data);
        dataTimeView = (TextView) findView(rootView, R.id.id_tv_data_time);

        recordMoreView = (TextView) findView(rootView, R.id.id_record_more);
        planView = (ImageView) findView(rootView, R.id.id_iv_plan);
        planRecyclerView = (RecyclerView) findView(rootView, R.id.id_recycle_plan);
        commentRecyclerView = (RecyclerView) findView(rootView, R.id.id_recycle_comment);
        infoAddView = (ImageView) findView(rootView, R.id.id_iv_info_add);

        recordNameView = (TextView) findView(rootView, R.id.id_tv_record_name);
        dataNameView = (TextView) findView(rootView, R.id.id_tv_data_name);
        goalLayout = (LinearLayout) findView(rootView, R.id.id_ll_goal);
        userPhotoView = (ImageView) findView(rootView, R.id.id_im_photo);
        userNameView = (TextView) findView(rootView, R.id.id_tv_name);
        userDescView = (TextView) findView(rootView, R.id.id_tv_desc);

        // The dialog is built here, but its buttons get listeners only when it is opened.
        initAnswerDialog();

        bindClickListeners();
        // Called last, after all header fields are bound, because the delayed refresh and its
        // network callbacks write into these views.
        onRefresh();
    }

    private void initAnswerDialog() {
        // The content view is inflated but not attached yet; showDialogWindow attaches it after
        // the dialog is shown.
        answerDialog = new AlertDialog.Builder(activity).create();
        answerDialogView = View.inflate(activity, R.layout.answer_dialog, null);
        dialogCancelButton = (TextView) answerDialogView.findViewById(R.id.dialog_cancel);
        dialogOkButton = (TextView) answerDialogView.findViewById(R.id.dialog_ok);
    }

    /**
     * The LoadingDialog is fetched and initialised only once per fragment. Every refresh re-reads
     * the arguments and resets the lists before the home and chart requests go out.
     */
    final void refreshData() {
        if (dataManager == null) {
            dataManager = LoadingDialog.getLoading(activity);
            dataManager.show();
        }

        // Must run before the requests: it reads tjCode, dataJson, memberId and uid from the
        // arguments and creates the lists that the callbacks fill.
        initState();
        // The mode picks the home endpoint; when fromType is neither value, no home request is
        // sent.
        if ("none".equals(fromType)) {
            loadNoneSignHome();
        } else if ("member".equals(fromType)) {
            loadMemberHome();
        }
        // The chart loads in every mode, whether or not a home request was made.
        loadChartData();
    }

    private void readArguments() {
        // A missing key makes getString return null, while a missing bundle gives empty strings
        // and leaves meteStrings as it was.
        Bundle argument = getArguments();
        if (argument == null) {
            argument = savedArguments;
        }
        memberId = argument != null ? argument.getString("tId") : "";
        hasMessage = argument != null ? argument.getString("hasMessage") : "";
        unReadNum = argument != null ? argument.getString("unReadNum") : "";
        tjCode = argument != null ? argument.getString("tjCode") : "";
        if(argument!=null){
            // Read only when a bundle exists, so without one the list from an earlier read stays
            // in use.
            meteStrings = argument.getParcelableArrayList("meteStr");
        }
        dataJson = argument != null ? argument.getString("data") : "";

        LogUtils.debug("hasMessage==", hasMessage);
        LogUtils.debug("unReadNum==", unReadNum);
        LogUtils.debug("tjCode==", tjCode);
        LogUtils.debug("meteStr==", "" + (meteStrings != null ? meteStrings.size() : 0));
        LogUtils.debug("data==", dataJson);
        LogUtils.debug("tId==", memberId);
    }

    private void initState() {
        // New empty lists replace the old ones on every refresh; adapters built from the earlier
        // lists keep them until the next successful response rebuilds those adapters.
        readArguments();
        networkChecker = NetworkUtil.getInstance();
        chartData = new ArrayList<>();
        metaList = new MetaListInfo();
        metaList.nameList = new ArrayList<>();
        metaList.valueList = new ArrayList<>();
        metaList.unitList = new ArrayList<>();
        metaList.isShow = new ArrayList<>();
        tasks = new ArrayList<>();
        comments = new ArrayList<>();
        familyMembers = new ArrayList<>();
        purposes = new ArrayList<>();

        // With no stored uid, the requests send 0.
        uid = SpUtils.getLong("uid", 0, activity);
        selectedIndex = 0;
    }

    /**
     * 加载用户没有签约的页面
     */
    private void loadNoneSignHome() {
        // Sends only uid. The callback acts only when there is no network or server error and
        // errorCode is true, which marks success; any other outcome is logged and the page keeps
        // its previous content.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        final String url = "https://api.healthapp.example/json/homeNone.htm";
        LogUtils.debug("用户没有签约的url", url);

        HttpClient.request(activity, url, params, new HttpResult<HomeInfo>() {
            @Override
            protected void onResult(boolean isNetError, boolean isServerError, Context context, HomeInfo result) {
                if (!isNetError && !isServerError) {
                    if (result.errorCode) {
                        showHomeInfo(result);
                        LogUtils.debug("msg", "homeNone请求成功");
                    } else {
                        LogUtils.debug("msg", "homeNone请求失败");
                    }
                }
            }
        });
    }

    /**
     * 显示未签约首页的全部信息
     */
    private void showHomeInfo(HomeInfo info) {
        // Reads only the first body entry and fills the profile, family, tasks and goals from it;
        // the answer button is shown only when that entry's hq list is non-empty.
        HomeInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            showUserInfo(body);
            showFamily(info);
            showTaskList(body);
            showPurpose(info);
            if (body.hq != null && body.hq.size() > 0) {
                hqList = body.hq;
                answerButton.setVisibility(View.VISIBLE);
            } else answerButton.setVisibility(View.GONE);
        }
    }

    /**
     * 加载已经签约首页的全部信息
     */
    private void loadMemberHome() {
        // Same as the non-signed request, but also sends the member id as "tId"; success is again
        // errorCode true with neither error flag set.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("tId", memberId);
        final String url = "https://api.healthapp.example/json/homeMember.htm";
        LogUtils.debug("用户签约的url", url);

        HttpClient.request(activity, url, params, new HttpResult<HomeInfo>() {
            @Override
            protected void onResult(boolean isNetError, boolean isServerError, Context context, HomeInfo result) {
                if (!isNetError && !isServerError) {
                    if (result.errorCode) {
                        showMemberHome(result);
                        LogUtils.debug("msg", "homeMember请求成功");
                        LogUtils.debug("size", result.body.size() + "");
                    } else {
                        LogUtils.debug("msg", "homeMember请求失败");
                    }
                }
            }
        });
    }

    /**
     * 显示已经签约会员首页的全部信息
     */
    private void showMemberHome(HomeInfo info) {
        // When the body list is null nothing changes; otherwise the first entry drives the same
        // sections as the non-signed page, plus the report and the comments.
        HomeInfo.BodyBean body;
        if (info.body != null) {
            body = info.body.get(0);
        } else {
            body = null;
        }
        if (body != null) {
            showUserInfo(body);
            showTaskList(body);
            showReport(body);
            showFamily(info);
            showPurpose(info);
            showComments(info);

            if (body.hq != null && body.hq.size() > 0) {
                hqList = body.hq;
                answerButton.setVisibility(View.VISIBLE);
            } else answerButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示用户基本信息
     */
    private void showUserInfo(HomeInfo.BodyBean body) {
        ImageLoader.load(mavinPhotoView, body.userImg);
        mavinNameView.setText(body.trueName);
        // The number shown comes from the "tjCode" argument, not from the response.
        mavinCodeView.setText("体检编号：" + tjCode);

        // An empty or null team name clears the label instead of leaving the previous text.
        if (!TextUtils.isEmpty(body.teamName)) groupNameView.setText("" + body.teamName);
        else groupNameView.setText("");
    }

    /**
     * 显示计划
     */
    private void showTaskList(HomeInfo.BodyBean body) {
        // An empty or null task list leaves the previous adapter in place; a non-empty one is
        // copied into tasks and gets a new vertical adapter whose row clicks index into tasks.
        if (body.task != null && body.task.size() > 0) {
            tasks.clear();
            tasks.addAll(body.task);
            planRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            planRecyclerView.setAdapter(planAdapter = new TaskAdapter(activity, tasks));
            //跳转到计划详情
            planAdapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
                @Override
                public void onDetailClick(int position) {
                    openPlanDetail(position);
                }
            });
            //判断哪种类型的任务
            planAdapter.setOnNextClickListener(new TaskAdapter.OnNextClickListener() {
                @Override
                public void onNextClick(int position, TextView doneButton) {
                    onTaskClick(position, doneButton);
                }
            });
        }
    }

    /**
     * Type 1 opens a post screen tagged "plan", type 2 opens the write screen, and type 3
     * completes the task in place only while finish is 0; both screens receive the task id as a
     * string. Any other type, or a finished type 3 task, does nothing.
     */
    private void onTaskClick(int i, TextView textView) {
        if (tasks != null && tasks.size() > 0) {
            HomeInfo.TaskBean taskBean = tasks.get(i);
            if (taskBean.type == 1) {
                startActivityWithExtras(PostActivity.class, "from", "plan", "tid", "" + taskBean.tid);
            } else if (taskBean.type == 2) {
                startActivityWithExtra(WriteActivity.class, "tid", "" + taskBean.tid);
            } else if (taskBean.type == 3 && taskBean.finish == 0) {
                completeTask(textView, taskBean);
            }

            LogUtils.debug("setPlanInfo postion", "" + i);
        }
    }

    /**
     * Posts the task id; on success only the row's button text changes to the done label, and the
     * task entry in tasks keeps its old finish value.
     */
    private void completeTask(final TextView textView, HomeInfo.TaskBean taskBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("tid", taskBean.tid);
        final String url = "https://api.healthapp.example/json/clickTask.htm";
        LogUtils.debug("完成计划url", url);

        HttpClient.request(activity, url, params, new HttpResult<CommonInfo>() {
            @Override
            protected void onResult(boolean isNetError, boolean isServerError, Context context, CommonInfo result) {
                if (!isNetError && !isServerError) {

                    if (result.errorCode) {
                        textView.setText("完成");
                        LogUtils.debug("msg", "完成计划成功");
                    } else {
                        LogUtils.debug("完成计划msg", result.msg);
                    }
                }
            }
        });
    }

    /**
     * The position comes from the row click and indexes into tasks, whose order matches the
     * adapter's.
     */
    private void openPlanDetail(int i) {
        if (tasks != null && tasks.size() > 0) {
            HomeInfo.TaskBean taskBean = tasks.get(i);
            Intent intent = new Intent(activity, PlanDetailActivity.class);
            intent.putExtra("tid", "" + taskBean.tid);
            startActivity(intent);
        }
    }

    /**
     * 显示营养记录
     */
    private void showReport(HomeInfo.BodyBean body) {
        // When the response has no report, reportId and the label keep their earlier values; an
        // empty report name falls back to a fixed default title.
        if (body.report != null) {
            reportId = body.report.rId;
            String reportName = TextUtils.isEmpty(body.report.name) ? "让营养赞美生活" : body.report.name;
            recordNameView.setText(reportName);
        }
    }

    /**
     * 显示家庭成员
     * 如果没有家庭成员头像,显示添加成员的布局
     */
    private void showFamily(HomeInfo info) {
        // The family block is shown only when the first body entry has at least one photo URL. One
        // URL fills only the first image, and two fill both. With three or more URLs, the block
        // becomes visible but neither image branch runs, so the images keep whatever they showed
        // before.
        List<String> images = info.body.get(0).family;
        int groupVisible = images != null && images.size() > 0 ? View.VISIBLE : View.GONE;

        memberCountView.setVisibility(groupVisible);
        familyMemberLayout.setVisibility(groupVisible);
        if (groupVisible == View.VISIBLE) {
            addFamilyLayout.setVisibility(View.GONE);
            if (images.size() == 1) {
                familyPhotoView1.setVisibility(View.VISIBLE);
                familyPhotoView2.setVisibility(View.GONE);
                ImageLoader.load(familyPhotoView1, images.get(0));
            } else if (images.size() == 2) {
                showFamilyPhotos(images, new ImageView[]{familyPhotoView1, familyPhotoView2});
            }
        } else {
            addFamilyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads images.get(i) into views[i] for each view, so the list must hold at least as many URLs
     * as there are views.
     */
    public void showFamilyPhotos(List<String> images, ImageView... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
            ImageLoader.load(views[i], images.get(i));
        }
    }

    /**
     * Reads goals from the first body entry. For "member" mode, the goal list is shown even when
     * there are no goals, backed by an empty list.
     */
    private void showPurpose(HomeInfo info) {
        if (info.body != null && info.body.size() > 0) {
            List<HomeInfo.PuposeBean> purpose = info.body.get(0).purpose;

            // For "none" with no goals, the empty layout and the invite button take the place of
            // the goal list, and the method stops early. In every other case purpose is copied
            // when it is not null.
            if ("none".equals(fromType)) {
                if (purpose != null && purpose.size() > 0) {

                } else {
                    setVisibilityAll(View.GONE, goalLayout, goalListLayout);
                    setVisibilityAll(View.VISIBLE, goalEmptyLayout, inviteSetView);
                    return;
                }
            } else if ("member".equals(fromType)) {

            }
            purposes.clear();
            if (purpose != null) purposes.addAll(purpose);
            setVisibilityAll(View.VISIBLE, goalLayout, goalListLayout);
            setVisibilityAll(View.GONE, goalEmptyLayout, inviteSetView);

            // A horizontal list that gets fromType, so the adapter can tell the two modes apart.
            goalRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            goalRecyclerView.setAdapter(goalAdapter = new GoalAdapter(activity, purposes, fromType));
        }
    }

    /**
     * Runs only in member mode. An empty or missing comment list keeps the previous adapter, and a
     * non-empty one is copied into comments before a new horizontal adapter is attached.
     */
    private void showComments(HomeInfo info) {
        if (info.body != null && info.body.size() > 0) {
            List<HomeInfo.DianPinBean> dianPin = info.body.get(0).dianPin;
            if (dianPin != null && dianPin.size() > 0) {
                comments.clear();
                comments.addAll(dianPin);
                commentRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                commentRecyclerView.setAdapter(commentAdapter = new DianPinAdapter(activity, comments));
                commentAdapter.setOnItemCickListener(new DianPinAdapter.OnItemClickListener() {
                    @Override
                    public void onDetailClick(int position) {
                        openCommentDetail(position);
                    }
                });
            }
        }
    }

    /**
     * Passes the sender's avatar and name, the time and the text, so the detail screen can show
     * the comment without another request.
     */
    private void openCommentDetail(int i) {
        //点评列表点击跳转到详情页面
        if (comments.size() > 0) {
            HomeInfo.DianPinBean dianPinBean = comments.get(i);

            Intent intent = new Intent(activity, CommentListDetailActivity.class);
            intent.putExtra("userImg", dianPinBean.sendUser.userImg);
            intent.putExtra("userName", dianPinBean.sendUser.trueName);
            intent.putExtra("addTime", dianPinBean.addTime);
            intent.putExtra("context", dianPinBean.context);
            startActivity(intent);
        }
    }

    /**
     * 加载指标对应的折线图Fragment界面
     */
    private void loadChartData() {
        // Sends the exam number, the raw "data" argument and meteStrings as JSON. If the server
        // returns errorCode false, the add-data button is hidden; on a network or server error
        // nothing changes.
        Map<String, Object> params = new HashMap<>();
        params.put("IDCode", tjCode);
        params.put("data", dataJson);
        Gson gson =new Gson();

        String meteStr = gson.toJson(meteStrings);
        params.put("metaJson", meteStr);

        final String url = "https://api.healthapp.example/hware_server/json/getOneYearDataV2.htm";
        LogUtils.debug("折线图url", url);
        LogUtils.debug("metaJson",meteStr);
        HttpClient.request(activity, url, params, new HttpResult<ChartDataInfo>() {
            @Override
            protected void onResult(boolean isNetError, boolean isServerError, Context context, ChartDataInfo result) {
                if (!isNetError && !isServerError) {
                    if (result.errorCode) {
                        LogUtils.debug("msg", "折线图Fragment加载成功");
                        showChartData(result);
                    } else {
                        LogUtils.debug("msg", "折线图Fragment加载失败");
                        addDataView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds metaList from the response with the first item marked as selected, and shows each
     * item's first data entry, or "-" when it has none. For example, item A with data [120, 118]
     * and item B with no data give names [A, B], values ["120", "-"] and isShow [true, false].
     * enName and dataTitle come from item 0 and are used later by the trend view and the add-data
     * click.
     */
    private void showChartData(ChartDataInfo result) {
        chartData.clear();
        chartData.addAll(result.body);
        LogUtils.debug("有多少项数据", chartData.size() + "");

        //横向滚动条
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        // Each response creates a new layout manager, and it is attached to the list only when
        // data exists.
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (chartData != null && chartData.size() > 0) {
            if (chartData != null && chartData.size() > 0) {
                addDataView.setVisibility(View.VISIBLE);

                dataRecyclerView.setLayoutManager(mLayoutManager);
                metaList.isShow.clear();
                metaList.nameList.clear();
                metaList.valueList.clear();
                metaList.unitList.clear();

                for (int i = 0; i < chartData.size(); i++) {
                    if (i == 0) {
                        metaList.isShow.add(true);
                        // enName and dataTitle always describe the first item, even after the user
                        // taps another one.
                        enName = chartData.get(0).enName;
                        dataTitle = chartData.get(0).name;
                    } else {
                        metaList.isShow.add(false);
                    }
                    List<ChartDataInfo.DatalistBean> list = chartData.get(i).datalist;
                    if (list != null && list.size() > 0) {
                        String unit = chartData.get(i).unit;
                        String value = list.get(0).value;
                        metaList.nameList.add(chartData.get(i).name);
                        metaList.valueList.add(value);
                        metaList.unitList.add(unit);
                        LogUtils.debug("name", chartData.get(i).name);
                        LogUtils.debug("value", value);
                    } else {
                        String unit = chartData.get(i).unit;
                        metaList.nameList.add(chartData.get(i).name);
                        metaList.valueList.add("-");
                        metaList.unitList.add(unit);
                        LogUtils.debug("name", chartData.get(i).name);
                        LogUtils.debug("msg", "DatalistBean没有数据");
                    }
                }

                // Built over the same metaList that refreshTrendValues later edits, so
                // notifyDataSetChanged on this adapter shows those edits.
                chartAdapter = new ChartAdapter(App.getContext(), metaList);
                dataRecyclerView.setAdapter(chartAdapter);
                String displayDataName = TextFormatUtil.concat(chartData.get(0).name, "数据走势");
                dataNameView.setText(displayDataName);
//                添加折线
                if (trendFragment == null) {
                    // The first trend view receives the whole response plus the first item's key
                    // through its arguments.
                    trendFragment = new TrendFragment();
                    Bundle arg = new Bundle();
                    arg.putString("enName", enName);
                    arg.putParcelableArrayList("BodyBean", result.body);
                    trendFragment.setArguments(arg);

                    LogUtils.debug("showFragment", "折线图Fragment没有添加");
                    FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
//                布局文件ID, 要展示的Fragment
                    fragmentTransaction.add(R.id.fl_user_data, trendFragment).show(trendFragment).commitAllowingStateLoss();
                } else {
//                    当布局中已经有这个Fragment, 这样刷新
                    trendFragment.refresh(result.body, enName);
                }
//                显示指标折线图
                showTrend(enName);

                // A tap on an indicator switches the trend to that item's key, using the same
                // index into chartData.
                chartAdapter.setOnItemClickListener(new ChartAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        showTrend(chartData.get(index).enName);
                    }
                });

            } else {
                LogUtils.debug("msg", "metaList没有数据");
            }
        } else {
            addDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Requires trendFragment to exist, which holds because only showChartData calls this, after
     * creating it. Before the add transaction has run, the chart is not switched and only a log
     * line is written. The point listener is registered again on every call, replacing the
     * previous one.
     */
    private void showTrend(String enName) {
        if (!trendFragment.isAdded()) {
            LogUtils.debug("showFragment", "折线图Fragment没有添加");
        } else {
            LogUtils.debug("showFragment", "Fragment添加过了");
            trendFragment.showChart(enName);
        }

//        展示折线上点点的数据
        trendFragment.setOnClickIndexListener(new TrendFragment.OnClickIndexListener() {
            @Override
            public void onItemClick(String date) {
                refreshTrendValues(date);
            }
        });
    }

    /**
     * For each chart item, finds the first data entry whose date equals the tapped date exactly
     * and shows its value, or "-" when there is none. For example, if A has a value on the tapped
     * date and B does not, the values become [A's value, "-"]. Names, units and isShow stay
     * unchanged, so indexes stay aligned.
     */
    private void refreshTrendValues(String date) {
        LogUtils.debug("要刷新的时间", date);
        if (chartData != null && chartData.size() > 0) {
            metaList.valueList.clear();
            for (int i = 0; i < chartData.size(); i++) {
                String value = "-";
                List<ChartDataInfo.DatalistBean> datalist = chartData.get(i).datalist;
                if (datalist != null && datalist.size() != 0) {
                    for (int j = 0; j < datalist.size(); j++) {
                        ChartDataInfo.DatalistBean datalistBean = datalist.get(j);
                        if (datalistBean.date.equals(date)) {
                            value = datalistBean.value;
                            LogUtils.debug("要加入的数据", datalistBean.value);
                            break;
                        }
                    }
                }
                metaList.valueList.add(value);
            }
            chartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载社区说说,动态更新
     */
    final void loadPosts() {
        // When a known total exists and the page is past it, for example totalPage 3 with
        // currentPage 4, the page steps back to 3, a null batch goes to the adapter, and no
        // request is sent.
        LogUtils.debug("totalPage", "" + totalPage);
        LogUtils.debug("currentPage", "" + currentPage);
        if (currentPage > totalPage && totalPage != 0) {
            currentPage--;
            listAdapter.addAll((Collection) null);
            return;
        }

        // The uid is read again here instead of using the field, so a post load started before
        // initState still sends the stored value.
        Long uid = SpUtils.getLong("uid", 0, activity);
        Map<String, Object> params = new HashMap<>();
        params.put("status", "1");
        params.put("uid", uid);
        params.put("type", "0");
        params.put("currentPage", currentPage);
        final String url = "https://api.healthapp.example/json/postingList.htm";
        LogUtils.debug("健康家庭圈url", url);
        HttpClient.request(activity, url, params, new HttpResult<FamilyInfo>() {
            @Override
            protected void onResult(boolean isNetError, boolean isServerError, Context context, FamilyInfo result) {
                // On a network or server error, the page steps back (but never below 1) and a null
                // batch goes to the adapter. When the server returns errorCode false, the failure
                // is only logged and the page number stays.
                if (!isNetError && !isServerError) {
                    if (result.errorCode) {
                        showPosts(result);
                    } else {
                        LogUtils.debug("msg", "健康家庭圈请求失败");
                    }
                } else {
                    if (currentPage > 1) currentPage--;
                    listAdapter.addAll((Collection) null);
                }
            }
        });
    }

    /**
     * Updates totalPage on every response. Page 1 replaces the list contents; a later page
     * appends, and an empty or null page hands the adapter a null batch. The item click listener
     * is set again on each response.
     */
    private void showPosts(FamilyInfo info) {
        FamilyInfo.BodyBean body = info.body.get(0);
        if (body != null) {
            totalPage = body.totalPage;
            if (currentPage == 1) {
                listAdapter.clear();
                listAdapter.addAll(body.objs);
            } else {
                if (body.objs != null && body.objs.size() > 0)
                    listAdapter.addAll(body.objs);
                else
                    listAdapter.addAll((Collection) null);
            }

            listAdapter.setOnItemClickListener(new EasyAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    onPostClick(position);
                }
            });
        }
    }

    /**
     * The position indexes the adapter's current data. Only posts with purposeStatus 0 open the
     * detail screen, which receives pId as a string.
     */
    private void onPostClick(int i) {
        //我的家庭圈新动态点击跳转到详情页面

        List datas = listAdapter.getAllData();

        if (datas != null && datas.size() > 0) {
            FamilyInfo.BodyBean.ObjsBean objsBean = (FamilyInfo.BodyBean.ObjsBean) datas.get(i);

            if (objsBean.purposeStatus == 0) {
                startActivityWithExtra(CommentDetailsActivity.class, "pId", "" + objsBean.pId);
                LogUtils.debug("家庭圈", "" + objsBean.pId);
            }
        }
    }

    /**
     * The 500 ms delayed task resets the page to 1 before reloading, so loadPosts replaces the
     * list instead of appending. The Handler is created on the calling thread, which for refresh
     * callbacks is the main thread.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                currentPage = 1;
                refreshData();
                loadPosts();
            }
        }, 500);
    }

    /**
     * The page is raised before loading; loadPosts steps it back if the page is past totalPage or
     * the request fails.
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                currentPage++;
                loadPosts();
            }
        }, 500);
    }

    /**
     * The fragment itself handles these clicks in onClick; the dialog's two buttons are registered
     * separately when the dialog opens.
     */
    private void bindClickListeners() {
        addDataView.setOnClickListener(this);
        recordMoreView.setOnClickListener(this);
        planView.setOnClickListener(this);
        goalView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        infoAddView.setOnClickListener(this);
        recordNameView.setOnClickListener(this);

        addFamilyLayout.setOnClickListener(this);
        setGoalView.setOnClickListener(this);
        memberCountView.setOnClickListener(this);
        familyMemberLayout.setOnClickListener(this);
        answerButton.setOnClickListener(this);
        inviteSetView.setOnClickListener(this);
    }

    /**
     * The connectivity check runs before the switch, so when offline every id below, the dialog
     * buttons included, shows the toast and does nothing else.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (!networkChecker.isNetworkConnected(activity)) {
            ToastUtils.show(activity, "网络不给力");
            return;
        }

        switch (v.getId()) {
            //点击添加数据
            case R.id.id_iv_add_data:
                // Works only after a chart load; it passes the first item's key as "dataJson"
                // together with its title, and the result reloads the chart.
                if (chartData != null && chartData.size() > 0) {
                    Intent intent = new Intent(activity, CommonH5Activity.class);
                    intent.putExtra("from", "data");
                    intent.putExtra("dataJson", enName);
                    intent.putExtra("title", dataTitle);
                    intent.putExtra("uid", uid + "");
                    startActivityForResult(intent, REQUEST_DATA_ADD);
                }
                break;
            case R.id.id_tv_record_name:
                // A reportId of 0 means no report has been shown, so the tap is ignored.
                if (reportId != 0)
                    startActivityWithExtra(RecordDetailActivity.class, "reportId", reportId + "");
                break;
            case R.id.id_record_more:
                startActivityWithExtra(HealthRecordActivity.class, "tid", memberId + "");
                break;

            //查看目标列表
            case R.id.id_iv_goal:
                Intent intent1 = new Intent(activity, GoalListActivity.class);
                intent1.putExtra("tid", memberId);
                intent1.putExtra("from", "member");
                startActivity(intent1);
                break;

            //查看计划列表
            case R.id.id_iv_plan:
                startActivityWithExtras(AllTaskActivity2.class, "from", "member", "tid", memberId);
                break;
            //查看点评列表
            case R.id.id_iv_comment:
                startActivityWithExtra(CommentListActivity.class, "tid", memberId);
                break;
            //发家庭群动态
            case R.id.id_iv_info_add:
                Intent postIntent = new Intent(activity, PostActivity1.class);
                postIntent.putExtra("from", "family");
                startActivityForResult(postIntent, REQUEST_FAMILY_POST);
                break;
             /*设置目标*/
            case R.id.id_tv_set_goal:
                Intent goalIntent = new Intent(activity, AddGoalActivity.class);
                goalIntent.putExtra("tid", memberId);
                startActivityForResult(goalIntent, REQUEST_GOAL);
                break;
            //邀请签约营养师
            case R.id.id_tv_invite_set:
                startActivityForResult(new Intent(activity, SignNutritionistActivity.class), REQUEST_SIGN);
                break;
            //家庭成员
            case R.id.id_tv_member:
                startActivityForResult(new Intent(activity, MyFamilyActivity.class), REQUEST_FAMILY);
                break;
            case R.id.id_ll_family_member:
                startActivityForResult(new Intent(activity, MyFamilyActivity.class), REQUEST_FAMILY);
                break;
            case R.id.id_ll_add_family:
                startActivityForResult(new Intent(activity, MyFamilyActivity.class), REQUEST_FAMILY);
                break;
            //点击回答问卷
            case R.id.id_btn_answer:
                showAnswerDialog();
                break;
            // Reads the first entry of hqList, which is filled whenever the answer button that
            // opens this dialog is made visible.
            case R.id.dialog_ok:
                Intent dialogIntent = new Intent(activity, GroupSignActivity4.class);
                dialogIntent.putExtra("oid", hqList.get(0).hqid);
                dialogIntent.putExtra("from", "data");
                startActivityForResult(dialogIntent, REQUEST_ANSWER);
                answerDialog.dismiss();
                break;
            case R.id.dialog_cancel:
                answerDialog.dismiss();
                break;
        }
    }

    /**
     * Listeners are attached on every opening, each time to the same two views.
     */
    private void showAnswerDialog() {
        showDialogWindow();
        dialogCancelButton.setOnClickListener(this);
        dialogOkButton.setOnClickListener(this);
    }

    /**
     * The content view is set after show, because show builds the dialog's default content, which
     * would otherwise replace the custom view.
     */
    private void showDialogWindow() {
        answerDialog.setCanceledOnTouchOutside(true);
        answerDialog.show();
        answerDialog.getWindow().setContentView(answerDialogView);
        answerDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    /**
     * Applies one visibility value to each view given, in order.
     */
    public void setVisibilityAll(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visibility);
        }
    }

    /**
     * Both values are sent as string extras, and the screen opens without waiting for a result.
     */
    private void startActivityWithExtras(Class<?> mClass, String key1, String value1, String key2, String value2) {
        Intent intent = new Intent(activity, mClass);
        intent.putExtra(key1, value1);
        intent.putExtra(key2, value2);
        startActivity(intent);
    }

    /**
     * Fills the second key and value with empty strings, so every intent is built by the same
     * method.
     */
    private void startActivityWithExtra(Class<?> mClass, String key, String value) {
        startActivityWithExtras(mClass, key, value, "", "");
    }

    /**
     * Returns early unless the result is RESULT_OK and carries an intent. A published family post
     * reloads the first page of posts only when its flag is true; added data always reloads the
     * chart whatever its flag says. The answer, sign, goal and family codes reload the home data
     * for the current mode only when their flag is true.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentActivity activity = this.activity;
        if (resultCode != activity.RESULT_OK || data == null) {
            // The user picked nothing
            return;
        }
        boolean isRefresh;
        switch (requestCode) {
            case REQUEST_FAMILY_POST:
                isFamilyPublished = data.getBooleanExtra("isfamily", false);
                LogUtils.debug("家庭群发布", isFamilyPublished + "");
                if (isFamilyPublished) {
                    currentPage = 1;
                    loadPosts();
                }
                break;
            case REQUEST_DATA_ADD:
                isRefresh = data.getBooleanExtra("add", false);
                LogUtils.debug("添加的数据", isRefresh + "");
                loadChartData();
                break;
            case REQUEST_ANSWER:
                isRefresh = data.getBooleanExtra("isAnswer", false);
                LogUtils.debug("是否要刷新 ===", isRefresh + "");
                if (isRefresh) {
                    if ("none".equals(fromType)) {
                        loadNoneSignHome();
                    } else if ("member".equals(fromType)) {
                        loadMemberHome();
                    }
                }
                break;
            case REQUEST_SIGN:
                isRefresh = data.getBooleanExtra("isSign", false);
                LogUtils.debug("是否要刷新 ===", isRefresh + "");
                if (isRefresh) {
                    if ("none".equals(fromType)) {
                        loadNoneSignHome();
                    } else if ("member".equals(fromType)) {
                        loadMemberHome();
                    }
                }
                break;
            case REQUEST_GOAL:
                isRefresh = data.getBooleanExtra("isGoal", false);
                LogUtils.debug("是否要刷新 ===", isRefresh + "");
                if (isRefresh) {
                    if ("none".equals(fromType)) {
                        loadNoneSignHome();
                    } else if ("member".equals(fromType)) {
                        loadMemberHome();
                    }
                }
                break;
            case REQUEST_FAMILY:
                isRefresh = data.getBooleanExtra("isFamily", false);
                LogUtils.debug("是否要刷新 ===", isRefresh + "");
                if (isRefresh) {
                    if ("none".equals(fromType)) {
                        loadNoneSignHome();
                    } else if ("member".equals(fromType)) {
                        loadMemberHome();
                    }
                }
                break;
        }
    }

    /**
     * Expects msg.obj to be an Intent; a "data" extra equal to "1" shows a toast, and any other
     * message does nothing.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data = "";
            if (msg.obj != null) {
                data = ((Intent) msg.obj).getStringExtra("data");
                if ("1".equals(data)) {
                    Toast.makeText(activity, "请选择提醒时间", Toast.LENGTH_SHORT).show();
                }
            }

        }
    };
}
