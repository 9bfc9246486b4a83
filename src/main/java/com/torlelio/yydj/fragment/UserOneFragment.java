/*
 * Builds a health-data screen from one layout and fills it from three separate HTTP requests. The
 * "from" argument, or a Bundle handed in through setSavedArguments, picks one of two home-summary
 * requests and decides which sections are visible. The other two requests fetch a year of metric
 * values and one page of posts. Each callback parses its JSON with Gson and binds a different set
 * of views: tasks, goals, family avatars, comments and a questionnaire button; a horizontal metric
 * strip paired with a child TrendFragment chart; and a paged ListView inside a MyScrollView. The
 * currentPage and totalPage fields are shared by loadPosts, bindFamily and the scroll listener to
 * drive paging, while chartDataList and metaList are shared by bindChart and the chart's
 * date-change callback. Activities launched for a result, and pull-to-refresh, reload only the
 * parts they affect.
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
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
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
import com.torlelio.yydj.utils.ResultCallback;
import com.torlelio.yydj.utils.TextFormatUtil;
import com.torlelio.yydj.utils.ToastUtils;

/**
 * 数据健康Fragment
 */
public class UserOneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Request code for the post editor; a true "isfamily" result resets paging to page 1 and
     * reloads the post list.
     */
    private static final int REQUEST_CODE_POST_FAMILY = 0x01;

    /**
     * Wraps the family ListView, bound in createView; its scroll callbacks turn swipe refresh on
     * and off and trigger loading of the next page.
     */
    MyScrollView scrollView;
    ListView familyListView;
    /**
     * Backing list shared with familyAdapter; it is cleared and refilled when page 1 arrives and
     * appended to for later pages.
     */
    List<FamilyInfo.BodyBean.ObjsBean> familyList;
    FamilyAdapter familyAdapter;

    CustomSwipeToRefresh swipeRefresh;
    /**
     * Holds the last "isfamily" flag returned by the post editor.
     */
    private boolean isFamilyPosted;
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    int trendIndex = 0;

    //网络检测
    private NetworkUtil networkChecker;
    //用户唯一登录标识
    LoadingDialog userStore;

    /**
     * One-based page index sent as "currentPage" to the post list. Page 1 replaces the list and
     * higher pages append; a later page with no rows moves it back by one.
     */
    int currentPage = 1;
    /**
     * Taken from the page-1 response only; the scroll listener requests more pages only while
     * currentPage is below it.
     */
    int totalPage;// 总页数
    View listFooterView;
    ImageView footerEndImage, footerLoadMoreImage;
    /**
     * Holds the home-summary URL that loadNoneHome or loadMemberHome used last.
     */
    private String requestUrl;

    /**
     * Both home callbacks set this to true, on success and on failure alike.
     */
    boolean needsReload = true;

    /**
     * Read from SpUtils under "uid" with a default of 0; it is sent as "uid" in the home and post
     * requests and passed to the data-entry page.
     */
    private long userId;
    //从哪个界面过来
    private String fromSource = "";

    /**
     * Copied from the arguments by readArguments. tjCode, data and meteStrList form the year-chart
     * request, and tId identifies the group for the member home request and for several launched
     * screens.
     */
    private String hasMessage, unReadNum, tjCode, data, tId;
    /**
     * Serialized with Gson as "metaJson" for the chart request; without arguments it stays null,
     * and Gson then writes the text "null".
     */
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrList;

    private FrameLayout dataFrame;
    /**
     * Metrics from the last non-empty year-data response; index i lines up with entry i of each
     * metaList list and row i of chartAdapter.
     */
    List<ChartDataInfo.BodyBean> chartDataList;

    ChartAdapter chartAdapter;
    /**
     * Parallel lists (isShow, nameList, valueList, unitList) with one entry per metric. bindChart
     * builds them, and refreshChartValues rewrites only valueList.
     */
    MetaListInfo metaList;

    /**
     * Created once in initData. It is added to id_fl_data the first time a chart is shown; after
     * that it is only updated.
     */
    private TrendFragment trendFragment;

    private TextView memberTextView;
    List<HomeInfo.TaskBean> taskList;
    List<HomeInfo.DianPinBean> dianPinList;

    /**
     * Stays 0 until bindHome sees a report; tapping the record name opens the detail screen only
     * when it is non-zero.
     */
    private int reportId;

    private LinearLayout goalLayout, healthInfoLayout, dataViewLayout, dataView2, nutriCommentLayout, goalLayout1;
    private RelativeLayout goalEmptyLayout;
    private View dataView1;
    TextView dataTimeView, dataNameView;
    private TextView recordMoreView, recordNameView;


    private String extraText;

    private LinearLayout familyMemberLayout, addFamilyLayout;
    private ImageView familyImage1, familyImage2;
    private TextView setGoalView, inviteSetView;
    private ImageView goalImage, planImage, commentImage, infoAddImage, lookMemberImage, addDataImage;

    // 数据
    private RecyclerView dataRecycler, commentRecycler, goalRecycler, planRecycler;
    private DianPinAdapter dianPinAdapter;
    private GoalAdapter goalAdapter;
    private TaskAdapter taskAdapter;
    private ImageView photoImageView, photoView;
    private TextView nameView, descView, mavinNameView, mavinTjCodeView, groupNameView;
    private Button answerButton;
    private View answerDialogView;
    private TextView dialogCancelView, dialogOkView;
    private AlertDialog answerDialog;
    /**
     * Questionnaires from the latest home response; the dialog's OK button launches the hqid of
     * the first one.
     */
    private List<HomeInfo.HQBean> hqList;

    /**
     * chartName and chartEnName are always the first metric's values after bindChart, and they are
     * what the data-entry page receives.
     */
    String chartName;
    String chartEnName;

    /**
     * Every request code is handled in onActivityResult only when the result is RESULT_OK and data
     * is non-null.
     */
    private static final int REQUEST_CODE_CHART_ADD = 0x02;// Chart进来
    private static final int REQUEST_CODE_GROUP_SIGN = 0x06;// 营养问卷
    private static final int REQUEST_CODE_SIGN_NUTRITIONIST = 0x07;// 签约营养师
    private static final int REQUEST_CODE_SET_GOAL = 0x08;// 设定目标
    /**
     * Fallback used by createView and readArguments when getArguments() returns null.
     */
    private Bundle savedArguments;

    /**
     * To take effect, this must be called before createView and initData read the arguments.
     */
    public void setSavedArguments(Bundle arguments) {
        this.savedArguments = arguments;
    }


    /**
     * Inflates fragment_one, looks up every view and applies the visibility rule for "from":
     * "member" shows the health-report block, and "none" hides the comment, data and report
     * blocks. It then wires the list to the scroll view, installs refresh, adds the list footer
     * and builds the questionnaire dialog. Because this all happens here, the footer already
     * exists when bindFamily later calls setAdapter.
     */
    @Override
    protected View createView() {
        rootView = View.inflate(activity, R.layout.fragment_one, null);
        if (rootView != null) {
            // 营养问卷
            answerButton = (Button) findView(R.id.id_btn_answer);
            familyListView = (ListView) findView(R.id.id_listview_family);
            familyMemberLayout = (LinearLayout) findView(R.id.id_ll_family_member);
            addFamilyLayout = (LinearLayout) findView(R.id.id_ll_add_family);
            goalLayout1 = (LinearLayout) findView(R.id.id_my_goal1);
            goalEmptyLayout = (RelativeLayout) findView(R.id.id_my_goal2);
            goalImage = (ImageView) findView(R.id.id_iv_goal);// 我的目标
            commentImage = (ImageView) findView(R.id.id_iv_comment);// 记点评
            photoView = (ImageView) findView(R.id.id_iv_mavin_photo);
            mavinNameView = (TextView) findView(R.id.id_tv_mavin_name);
            mavinTjCodeView = (TextView) findView(R.id.id_tv_mavin_tjcode);
            groupNameView = (TextView) findView(R.id.id_tv_group_name);
            memberTextView = (TextView) findView(R.id.id_tv_member);
            healthInfoLayout = (LinearLayout) findView(R.id.id_ll_jkbg);// 健康报告分享
            dataViewLayout = (LinearLayout) findView(R.id.id_data_view);// 数据健康
            dataView1 = (View) findView(R.id.id_data_view1);// 数据健康
            dataView2 = (LinearLayout) findView(R.id.id_data_view2);// 数据健康
            nutriCommentLayout = (LinearLayout) findView(R.id.id_ll_nutri_comment);// 营养点评
            Bundle arguments = getArguments();
            if (arguments == null) {
                arguments = savedArguments;
            }
            // With neither bundle present, fromSource becomes "" and no section is hidden or shown
            // here.
            fromSource = arguments != null ? arguments.getString("from") : "";
            LogUtils.log("大哥你从哪里来==", fromSource);
            if ("member".equals(fromSource)) {
                healthInfoLayout.setVisibility(View.VISIBLE);// 显示健康报告
            } else if ("none".equals(fromSource)) {
                // 隐藏无用区域
                setVisibilityAll(View.GONE, nutriCommentLayout, dataViewLayout, dataView1, dataView2, healthInfoLayout);
            }
            lookMemberImage = (ImageView) findView(R.id.id_iv_look_member);// 查看当前组成员
            familyImage1 = (ImageView) findView(R.id.id_im01);
            familyImage2 = (ImageView) findView(R.id.id_im02);
            goalRecycler = (RecyclerView) findView(R.id.id_recycle_goal);
            setGoalView = (TextView) findView(R.id.id_tv_set_goal);
            inviteSetView = (TextView) findView(R.id.id_tv_invite_set);// 邀请签约

            addDataImage = (ImageView) findView(R.id.id_iv_add_data);// 数据界面加号
            dataFrame = (FrameLayout) findView(R.id.id_fl_data);
            dataRecycler = (RecyclerView) findView(R.id.id_recycle_data);
            dataTimeView = (TextView) findView(R.id.id_tv_data_time);
            recordMoreView = (TextView) findView(R.id.id_record_more);
            planImage = (ImageView) findView(R.id.id_iv_plan);
            planRecycler = (RecyclerView) findView(R.id.id_recycle_plan);
            commentRecycler = (RecyclerView) findView(R.id.id_recycle_comment);
            infoAddImage = (ImageView) findView(R.id.id_iv_info_add);
            recordNameView = (TextView) findView(R.id.id_tv_record_name);
            dataNameView = (TextView) findView(R.id.id_tv_data_name);
            goalLayout = (LinearLayout) findView(R.id.id_ll_goal);
            photoImageView = (ImageView) findView(R.id.id_im_photo);
            nameView = (TextView) findView(R.id.id_tv_name);
            descView = (TextView) findView(R.id.id_tv_desc);

            swipeRefresh = (CustomSwipeToRefresh) findView(R.id.id_swipe_data_health);
            scrollView = (MyScrollView) findView(R.id.id_data_sv);
            // 绑定上listview
            scrollView.setListView(familyListView);
            // 设置刷新
            SwipeRefreshUtil.setup(swipeRefresh, activity, this);
            // 添加底部加载图
            initFooter();
            // 营养问卷
            initAnswerDialog();
        }
        return rootView;
    }


    /**
     * The footer holds an end-of-list image and an animated load-more image loaded with Glide.
     * Both start invisible, and bindFamily and the scroll listener toggle them. The footer is
     * disabled and made unclickable so that taps on it do nothing.
     */
    private void initFooter() {
        listFooterView = View.inflate(activity, R.layout.home2_list_footer, null);
        listFooterView.setVisibility(View.VISIBLE);
        listFooterView.setClickable(false);
        listFooterView.setEnabled(false);
        footerEndImage = (ImageView) listFooterView.findViewById(R.id.home2_end);
        footerLoadMoreImage = (ImageView) listFooterView.findViewById(R.id.home2_load_more);
        Glide.with(App.getContext()).load(Integer.valueOf(R.drawable.loading_more)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(footerLoadMoreImage);
        footerEndImage.setVisibility(View.INVISIBLE);
        footerLoadMoreImage.setVisibility(View.INVISIBLE);
        familyListView.addFooterView(listFooterView);
    }


    /**
     * readArguments runs first so that tjCode, data, tId and meteStrList are set before loadData
     * builds its requests. The lists and userId are also prepared before any callback can write to
     * them or any request can read them.
     */
    @Override
    protected void initData() {
        userStore = LoadingDialog.getLoading(activity);
        // 接收传递过来的值
        readArguments();
        networkChecker = NetworkUtil.getInstance();

        chartDataList = new ArrayList<>();
        metaList = new MetaListInfo();
        metaList.nameList = new ArrayList<>();
        metaList.valueList = new ArrayList<>();
        metaList.unitList = new ArrayList<>();
        metaList.isShow = new ArrayList<>();
        taskList = new ArrayList<>();
        dianPinList = new ArrayList<>();
        familyList = new ArrayList<>();
        userId = SpUtils.getLong("uid", 0, activity);

        // The fragment is not attached here; bindChart and showTrendFragment add it when the first
        // chart data arrives.
        trendFragment = new TrendFragment();
        trendIndex = 0;
        userStore.show();
        loadData();
    }

    /**
     * Each string falls back to "" when there is no bundle; Bundle.getString returns null when a
     * key is absent from a bundle that does exist.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = savedArguments;
        }
        tId = arguments != null ? arguments.getString("tId") : "";
        hasMessage = arguments != null ? arguments.getString("hasMessage") : "";
        unReadNum = arguments != null ? arguments.getString("unReadNum") : "";
        tjCode = arguments != null ? arguments.getString("tjCode") : "";
        if (arguments != null) {
            meteStrList = arguments.getParcelableArrayList("meteStr");
        }
        data = arguments != null ? arguments.getString("data") : "";

        LogUtils.log("hasMessage==", hasMessage);
        LogUtils.log("unReadNum==", unReadNum);
        LogUtils.log("tjCode==", tjCode);
        LogUtils.log("meteStr==", "" + (meteStrList != null ? meteStrList.size() : 0));
        LogUtils.log("data==", data);
        LogUtils.log("tId==", tId);

    }

    /**
     * The three requests run independently and may complete in any order. Each callback binds only
     * its own views, so no ordering between them is assumed.
     */
    final void loadData() {
        if ("none".equals(fromSource)) {
            // 用户没有加入任何社群
            loadNoneHome();
        } else if ("member".equals(fromSource)) {
            // 社群成员
            loadMemberHome();
        }
        loadYearData();
        //加载家庭圈帖子
        loadPosts();
    }

    /**
     * Posts tjCode as "IDCode", along with data and the metric JSON. Only a response with a
     * non-empty body is bound, so an empty reply leaves the previous chart on screen.
     */
    private void loadYearData() {
        Map<String, Object> params = new HashMap<>();
        params.put("IDCode", tjCode);
        params.put("data", data);
        String metaJson = new Gson().toJson(meteStrList);
        params.put("metaJson", metaJson);
        String getOneYearDataV2 = "https://api.health.example/hware_server/json/getOneYearDataV2.htm";
        LogUtils.log("折线图url", getOneYearDataV2);
        LogUtils.log("metaJson", metaJson);
        HttpClient.request(activity, getOneYearDataV2, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(View v, String response) {
                ChartDataInfo chartDataInfo = new Gson().fromJson(response, ChartDataInfo.class);
                if (chartDataInfo != null && chartDataInfo.body != null && chartDataInfo.body.size() > 0) {
                    bindChart(chartDataInfo);
                }
            }

            @Override
            public void onFailure(View v, String error) {
                ToastUtils.show(activity, error);
            }
        });
    }

    /**
     * Requests page currentPage with status "1" and type "0". bindFamily reads currentPage again
     * when the response arrives to decide between replacing and appending.
     */
    final void loadPosts() {
        Map<String, Object> params = new HashMap<>();
        params.put("status", "1");
        params.put("uid", userId);
        params.put("type", "0");
        params.put("currentPage", currentPage);
        String FAMILYURL = "https://api.health.example/json/postingList.htm";// 家庭帖子列表
        LogUtils.log("健康家庭圈url", FAMILYURL);
        HttpClient.request(activity, FAMILYURL, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(View v, String response) {
                FamilyInfo familyInfo = new Gson().fromJson(response, FamilyInfo.class);
                if (familyInfo != null && familyInfo.body != null && familyInfo.body.size() > 0) {
                    bindFamily(familyInfo);
                }
            }

            @Override
            public void onFailure(View v, String error) {
                ToastUtils.show(activity, error);
            }
        });
    }

    /**
     * A resultCode of "2" binds the member layout, and "registration" shows a user-not-found
     * toast; any other code changes nothing on screen.
     */
    private void loadMemberHome() {
        Map<String, Object> params = new HashMap<>();
        requestUrl = "https://api.health.example/json/homeMember.htm";
        params.put("uid", userId);
        params.put("tId", tId);
        LogUtils.log("用户签约的url", requestUrl);
        HttpClient.request(activity, requestUrl, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(View v, String response) {
                needsReload = true;
                HomeInfo homeInfo = new Gson().fromJson(response, HomeInfo.class);
                String resultCode = homeInfo.resultCode;
                if ("2".equals(resultCode)) {
                    //社群成员情况
                    bindMemberHome(homeInfo);
                } else if ("registration".equals(resultCode)) {
                    ToastUtils.show(activity, "用户不存在");
                }
            }

            @Override
            public void onFailure(View view, String errMsg) {
                needsReload = true;
                ToastUtils.show(activity, errMsg);
            }
        });
    }

    /**
     * Binds the home view for "none" users from the first body element. It fills the header,
     * tasks, report name, family avatars, goals, comments and the questionnaire button, and it
     * clears the group name.
     */
    private void bindHome(HomeInfo homeInfo) {
        HomeInfo.BodyBean body = null;
        if (homeInfo.body != null && homeInfo.body.size() > 0) {
            body = homeInfo.body.get(0);
        }

        if (body != null) {
            ImageLoader.load(photoView, body.userImg);
            mavinNameView.setText(body.trueName);
            mavinTjCodeView.setText("体检编号：" + tjCode);
            groupNameView.setText("");

            bindTasks(body);
            // 设置健康目标状态
            if (body.report != null) {
                reportId = body.report.rId;
                // An empty or null report name is replaced by a fixed default slogan.
                String recordName = TextUtils.isEmpty(body.report.name) ? "让营养赞美生活" : body.report.name;
                recordNameView.setText(recordName);
            }
            // bindFamilyPhotos reads body.get(0) again; that is safe at this point because body is
            // non-null only when the list is non-empty.
            bindFamilyPhotos(homeInfo);
            // 目标看板
            bindGoals(homeInfo);
            // 营养师点评
            bindDianPin(homeInfo);
            // 营养问卷
            if (body.hq != null && body.hq.size() > 0) {
                hqList = body.hq;
                answerButton.setVisibility(View.VISIBLE);
            } else {
                answerButton.setVisibility(View.GONE);
            }
        }

    }


    /**
     * The dialog and its content view are created once here and reused; the content is attached on
     * every show.
     */
    private void initAnswerDialog() {
        answerDialog = new AlertDialog.Builder(activity).create();
        answerDialogView = View.inflate(activity, R.layout.answer_dialog, null);
        dialogCancelView = (TextView) answerDialogView.findViewById(R.id.dialog_cancel);
        dialogOkView = (TextView) answerDialogView.findViewById(R.id.dialog_ok);
    }

    /**
     * The dialog's two buttons route to the dialog_cancel and dialog_ok cases of onClick.
     */
    private void showAnswerDialog() {
        showDialogWindow();
        dialogCancelView.setOnClickListener(this);
        dialogOkView.setOnClickListener(this);
    }

    private void showDialogWindow() {
        answerDialog.setCanceledOnTouchOutside(true);
        answerDialog.show();
        // The content is set after show() because showing an AlertDialog installs its own layout,
        // which would replace content set earlier.
        answerDialog.getWindow().setContentView(answerDialogView);
        answerDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }


    /**
     * Expects homeInfo.body to be non-empty. One photo fills only the first avatar, and two photos
     * fill both through loadImages. Three or more show the member block but leave the avatar views
     * as they were. A null or empty list shows the add-family entry instead.
     */
    private void bindFamilyPhotos(HomeInfo homeInfo) {
        List<String> familyPhotos = homeInfo.body.get(0).family;
        if (familyPhotos != null && familyPhotos.size() > 0) {
            addFamilyLayout.setVisibility(View.GONE);
            memberTextView.setVisibility(View.VISIBLE);
            familyMemberLayout.setVisibility(View.VISIBLE);
            if (familyPhotos.size() == 1) {
                familyImage1.setVisibility(View.VISIBLE);
                familyImage2.setVisibility(View.GONE);
                ImageLoader.load(familyImage1, familyPhotos.get(0));
            } else if (familyPhotos.size() == 2) {
                // 显示两个头像
                loadImages(familyPhotos, new ImageView[]{
                        familyImage1, familyImage2
                });
            }
        } else {
            addFamilyLayout.setVisibility(View.VISIBLE);
            memberTextView.setVisibility(View.GONE);
            familyMemberLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 用户未签约Home
     */
    private void loadNoneHome() {
        Map<String, Object> params = new HashMap<>();
        requestUrl = "https://api.health.example/json/homeNone.htm";
        params.put("uid", userId);
        LogUtils.log("用户没有签约的url", requestUrl);
        HttpClient.request(activity, requestUrl, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(View v, String response) {
                needsReload = true;
                HomeInfo homeInfo = new Gson().fromJson(response, HomeInfo.class);
                String resultCode = homeInfo.resultCode;
                if ("1".equals(resultCode)) {
                    //未签约情况
                    bindHome(homeInfo);
                } else if ("registration".equals(resultCode)) {
                    ToastUtils.show(activity, "用户不存在");
                }
            }

            @Override
            public void onFailure(View v, String error) {
                needsReload = true;
                ToastUtils.show(activity, error);
            }
        });
    }

    /**
     * 社群成员
     */
    private void bindMemberHome(HomeInfo homeInfo) {
        HomeInfo.BodyBean bean = homeInfo.body != null && homeInfo.body.size() > 0 ? homeInfo.body.get(0) : null;
        if (bean != null) {
            ImageLoader.load(photoView, bean.userImg);
            mavinNameView.setText(bean.trueName);
            mavinTjCodeView.setText("体检编号：" + tjCode);
            bindFamilyPhotos(homeInfo);
            bindTasks(bean);
            bindGoals(homeInfo);
            // 营养问卷
            if (bean.hq != null && bean.hq.size() > 0) {
                hqList = bean.hq;
                answerButton.setVisibility(View.VISIBLE);
            } else {
                answerButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * The "rows" value from the page-1 response.
     */
    private int rows;

    /**
     * Takes paging values from the first body element and is called only for page 1.
     */
    private void updatePaging(FamilyInfo familyInfo) {
        FamilyInfo.BodyBean body = familyInfo.body.get(0);
        rows = body.rows;
        totalPage = body.totalPage;
    }

    /**
     * Page 1 creates a new adapter over the shared list. A later page appends on the UI thread and
     * updates the footer. For example, with totalPage 3, page 2 with 10 rows is appended and the
     * footer is hidden; page 3 with rows is appended and the end image appears because 3 >= 3. A
     * later page reporting 0 rows steps currentPage back by one, so the next scroll asks for that
     * page again, and the end image is shown.
     */
    private void bindFamily(final FamilyInfo familyInfo) {
        if (currentPage == 1) {
            updatePaging(familyInfo);
            familyList.clear();
            familyList.addAll(familyInfo.body.get(0).objs);
            familyAdapter = new FamilyAdapter(activity, familyList);
            familyListView.setAdapter(familyAdapter);
        } else {
            // A later page that arrives before any page-1 adapter exists is dropped.
            if (familyAdapter != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        footerEndImage.setVisibility(View.INVISIBLE);
                        footerLoadMoreImage.setVisibility(View.INVISIBLE);


                        FamilyInfo.BodyBean body = familyInfo.body.get(0);
                        int increment = body.rows;
                        if (increment > 0) {
                            familyList.addAll(body.objs);
                            familyAdapter.notifyDataSetChanged();
                            if (currentPage >= totalPage) {
                                footerEndImage.setVisibility(View.VISIBLE);
                                footerLoadMoreImage.setVisibility(View.GONE);
                            }
                        } else {
                            // Clamped so the page index never goes below 0.
                            currentPage = (currentPage - 1) < 0 ? 0 : (currentPage - 1);

                            footerEndImage.setVisibility(View.VISIBLE);
                            footerLoadMoreImage.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }

        // Replaced on every bind with a listener that does nothing.
        familyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
    }

    /**
     * Copies the comments into the shared dianPinList, treating null as empty, and attaches a new
     * horizontal adapter on every call. Nothing changes when the body is missing.
     */
    private void bindDianPin(HomeInfo homeInfo) {
        if (homeInfo.body != null && homeInfo.body.size() > 0) {
            List<HomeInfo.DianPinBean> dianPinList1 = homeInfo.body.get(0).dianPin;
            dianPinList.clear();
            if (dianPinList1 != null) {
                dianPinList.addAll(dianPinList1);
            }
            commentRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            dianPinAdapter = new DianPinAdapter(activity, dianPinList);
            commentRecycler.setAdapter(dianPinAdapter);
            dianPinAdapter.setOnItemClickListener(new DianPinAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });
        }
    }


    /**
     * Refills taskList in place. The adapter is created once and afterwards only notified, so it
     * keeps the same list reference. Child-view clicks on a label that reads "去完成" complete the
     * task at that position.
     */
    private void bindTasks(HomeInfo.BodyBean body) {
        taskList.clear();
        if (body.task != null && body.task.size() >= 0) {
            taskList.addAll(body.task);
            planRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager
                    .VERTICAL, false));
            if (taskAdapter == null) {
                taskAdapter = new TaskAdapter(activity, taskList);
                planRecycler.setAdapter(taskAdapter);
            } else {
                taskAdapter.notifyDataSetChanged();
            }
            taskAdapter.setOnItemClickListener(new TaskAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });
            taskAdapter.setOnChildViewClickListener(new TaskAdapter.OnChildViewClickListener() {
                @Override
                public void onChildViewClick(View childView, View view, int position) {
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        // Only the pending label sends a request; after success the label reads
                        // "完成", so tapping it again does nothing.
                        if ("去完成".equals(textView.getText().toString())) {
                            completeTask(textView, taskList.get(position));
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts the task's tid. On success it relabels the tapped view and notifies the adapter; on
     * failure it shows the error text.
     */
    private void completeTask(final TextView taskView, HomeInfo.TaskBean taskBean) {
        Map<String, Object> params = new HashMap<>();
        params.put("tid", taskBean.tid);
        String completeTaskUrl = "https://api.health.example/json/clickTask.htm";
        LogUtils.log("完成计划url", completeTaskUrl);
        HttpClient.request(activity, completeTaskUrl, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(View v, String response) {
                taskView.setText("完成");
                taskAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(View v, String error) {
                ToastUtils.show(activity, error);
            }
        });

    }

    /**
     * A non-empty purpose list shows the goal strip in a one-row horizontal staggered grid and
     * hides the empty-state block and the invite link; otherwise the visibility is reversed.
     * Nothing changes when the body is missing.
     */
    private void bindGoals(HomeInfo homeInfo) {
        if (homeInfo.body != null && homeInfo.body.size() > 0) {
            List<HomeInfo.PuposeBean> purpose = homeInfo.body.get(0).purpose;
            if (purpose != null && purpose.size() > 0) {
                //显示
                setVisibilityAll(View.VISIBLE, goalLayout, goalLayout1);
                setVisibilityAll(View.GONE, goalEmptyLayout, inviteSetView);
                goalRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, LinearLayout
                        .HORIZONTAL));
                goalAdapter = new GoalAdapter(activity, purpose, fromSource);
                goalRecycler.setAdapter(goalAdapter);
            } else {
                setVisibilityAll(View.GONE, goalLayout, goalLayout1);
                setVisibilityAll(View.VISIBLE, goalEmptyLayout, inviteSetView);
            }
        }
    }

    /**
     * 加载图片
     *
     * @param photos
     * @param views
     */
    public void loadImages(List<String> photos, ImageView... views) {
        // Photo i goes to view i, so photos must hold at least views.length entries.
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
            ImageLoader.load(views[i], photos.get(i));
        }
    }

    public void setVisibilityAll(int visibility, View... views) {
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(visibility);
        }
    }

    /**
     * 绑定折线图数据
     *
     * @param chartDataInfo
     */
    private void bindChart(ChartDataInfo chartDataInfo) {
        chartDataList.clear();
        chartDataList.addAll(chartDataInfo.body);
        LogUtils.log("有多少项数据", "" + chartDataList.size());
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (chartDataList != null && chartDataList.size() > 0) {
            if (chartDataList != null && chartDataList.size() > 0) {
                addDataImage.setVisibility(View.VISIBLE);
                dataRecycler.setLayoutManager(llm);
                metaList.isShow.clear();
                metaList.nameList.clear();
                metaList.valueList.clear();
                metaList.unitList.clear();
                for (int i = 0; i < chartDataList.size(); i++) {
                    // 第一个为选中
                    if (i == 0) {
                        metaList.isShow.add(true);
                        // Only the first metric's identifiers are kept; the data-entry shortcut in
                        // onClick always uses them.
                        chartEnName = chartDataList.get(0).enName;
                        chartName = chartDataList.get(0).name;
                    } else {
                        metaList.isShow.add(false);
                    }
                    List<ChartDataInfo.DatalistBean> datalist = chartDataList.get(i).datalist;
                    if (datalist != null && datalist.size() > 0) {
                        String unit = chartDataList.get(i).unit;
                        String value = datalist.get(0).value;
                        metaList.nameList.add(chartDataList.get(i).name);
                        metaList.valueList.add(value);
                        metaList.unitList.add(unit);
                        LogUtils.log("name", chartDataList.get(i).name);
                        LogUtils.log("value", value);
                    } else {
                        String unit = chartDataList.get(i).unit;
                        metaList.nameList.add(chartDataList.get(i).name);
                        metaList.valueList.add("-");
                        metaList.unitList.add(unit);
                        LogUtils.log("name", chartDataList.get(i).name);
                        LogUtils.log("msg", "DatalistBean没有数据");
                    }
                }
                chartAdapter = new ChartAdapter(App.getContext(), metaList);
                dataRecycler.setAdapter(chartAdapter);
                dataNameView.setText(TextFormatUtil.concat(chartDataList.get(0).name, "数据走势"));

                // Arguments can be set only before the fragment is added, so later reloads pass
                // new data through setData instead.
                if (!trendFragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("enName", chartEnName);
                    bundle.putParcelableArrayList("BodyBean", chartDataInfo.body);
                    trendFragment.setArguments(bundle);
                } else {
                    trendFragment.setData(chartDataInfo.body, chartEnName);
                }
                showTrendFragment(chartEnName);
                // Tapping a metric switches the trend chart to that metric's enName.
                chartAdapter.setOnItemClickListener(new ChartAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        showTrendFragment(chartDataList.get(position).enName);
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
     * The first call adds the fragment to id_fl_data with commitAllowingStateLoss, which avoids an
     * exception if the activity's state has already been saved; at that point the fragment reads
     * enName from its arguments. Later calls ask the attached fragment to show the given metric.
     * The date listener is registered again on every call.
     */
    private void showTrendFragment(String enName) {
        if (!trendFragment.isAdded()) {
            LogUtils.log("showFragment", "折线图Fragment没有添加");
            activity.getSupportFragmentManager().beginTransaction().add(R.id.id_fl_data, trendFragment
                    ).show(trendFragment).commitAllowingStateLoss();
        } else {
            LogUtils.log("showFragment", "Fragment添加过了");
            trendFragment.showChart(enName);
        }
        // 修改日期
        trendFragment.setOnDateChangeListener(new TrendFragment.OnDateChangeListener() {
            @Override
            public void onChange(String date) {
                refreshChartValues(date);
            }
        });
    }

    /**
     * 查询具体日期的值
     *
     * @param date
     */
    private void refreshChartValues(String date) {
        LogUtils.log("要刷新的时间", date);
        if (chartDataList != null && chartDataList.size() > 0) {
            metaList.valueList.clear();
            for (int i = 0; i < chartDataList.size(); i++) {
                List<ChartDataInfo.DatalistBean> datalist = chartDataList.get(i).datalist;
                String selectedValue = "-";
                if (datalist != null && datalist.size() != 0) {
                    for (int j = 0; j < datalist.size(); j++) {
                        ChartDataInfo.DatalistBean bean = datalist.get(j);
                        if (bean.date.equals(date)) {
                            selectedValue = bean.value;
                            LogUtils.log("要加入的数据", bean.value);
                            break;
                        }
                    }
                }
                metaList.valueList.add(selectedValue);
            }
            chartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Routes the view clicks to onClick. The scroll listener disables swipe refresh while
     * MyScrollView reports onListViewAuto, re-enables it on up/down scrolling, and uses refresh()
     * to load the next page.
     */
    @Override
    protected void initListener() {
        super.initListener();
        addDataImage.setOnClickListener(this);
        recordMoreView.setOnClickListener(this);
        planImage.setOnClickListener(this);
        goalImage.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        infoAddImage.setOnClickListener(this);
        recordNameView.setOnClickListener(this);
        addFamilyLayout.setOnClickListener(this);
        setGoalView.setOnClickListener(this);
        inviteSetView.setOnClickListener(this);
        memberTextView.setOnClickListener(this);
        familyMemberLayout.setOnClickListener(this);
        // 营养问卷
        answerButton.setOnClickListener(this);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onListViewAuto() {
                // 获取位置，设置不可下拉
                swipeRefresh.setEnabled(false);
            }

            @Override
            public void refresh() {
                //不是最后一页，刷新的时候不加载数据
                if (currentPage < totalPage && getScrollOffset() > 0) {
                    currentPage++;
                    if (currentPage > 1 && currentPage <= totalPage) {
                        // 模拟延时加载动画效果
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //加载家庭圈
                                if (activity == null || activity.isFinishing()) {
                                    return;
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        footerEndImage.setVisibility(View.INVISIBLE);
                                        footerLoadMoreImage.setVisibility(View.VISIBLE);
                                        //加载数据
                                        loadPosts();
                                    }
                                });
                            }
                        }, 500L);

                    }
                } else {
                    // Reached when no further page may be requested; the end image is shown only
                    // once the last page has been reached.
                    if (currentPage == totalPage) {
                        footerEndImage.setVisibility(View.VISIBLE);
                        footerLoadMoreImage.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollUpDown() {
                // 获取位置，设置可下拉
                swipeRefresh.setEnabled(true);
            }
        });
    }


    /**
     * Estimates how far the list has scrolled in pixels, assuming every row has the first visible
     * child's height. For example, position 2 with a height of 100 and top -30 gives 230. It
     * returns 0 when the list has no children.
     */
    public int getScrollOffset() {
        View c = familyListView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = familyListView.getFirstVisiblePosition();
        int top = -c.getTop();

        return firstVisiblePosition * c.getHeight() + top;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click is checked for connectivity first; when offline only a toast is shown, even
        // for the dialog's cancel button.
        if (!networkChecker.isNetworkConnected(activity)) {
            ToastUtils.show(activity, "网络不给力");
        } else {
            switch (v.getId()) {
                case R.id.id_tv_set_goal:
                    // 设置目标
                    Intent intent = new Intent(activity, AddGoalActivity.class);
                    intent.putExtra("tid", tId);
                    startActivityForResult(intent, REQUEST_CODE_SET_GOAL);
                    break;
                case R.id.id_tv_invite_set:// 邀请签约

                    Intent intent2 = new Intent(activity, SignNutritionistActivity.class);
                    startActivityForResult(intent2, REQUEST_CODE_SIGN_NUTRITIONIST);
                    break;
                case R.id.id_tv_member:
                case R.id.id_ll_family_member:// 健康社群成员查看
                case R.id.id_ll_add_family:// 添加家庭
                    // Three ids open the family screen, and the extra is written under an empty
                    // key.
                    startActivityWithExtra(MyFamilyActivity.class, "", "");
                    break;
                case R.id.id_record_more:
                    startActivityWithExtra(HealthRecordActivity.class, "tid", "" + tId);
                    break;
                case R.id.id_iv_add_data:// 折线图
                    // 跳数据录入
                    if (chartDataList != null && chartDataList.size() > 0) {
                        Intent intent1 = new Intent(activity, CommonH5Activity.class);
                        intent1.putExtra("from", "data");
                        intent1.putExtra("dataJson", chartEnName);
                        intent1.putExtra("title", chartName);
                        intent1.putExtra("uid", "" + userId);
                        startActivityForResult(intent1, REQUEST_CODE_CHART_ADD);
                    }
                    break;
                case R.id.id_tv_record_name:// 我的健康目标
                    if (reportId != 0) {
                        startActivityWithExtra(RecordDetailActivity.class, "reportId", "" + reportId);
                    }
                    break;
                case R.id.id_iv_goal:// 我的目标
                    Intent intent3 = new Intent(activity, GoalListActivity.class);
                    intent3.putExtra("tid", tId);
                    intent3.putExtra("from", "member");
                    startActivity(intent3);
                    break;
                case R.id.id_iv_plan:// 看所有计划
                    startActivityWithExtras(AllTaskActivity2.class, "from", "member", "tid", tId);
                    break;
                case R.id.id_iv_comment:// 营养师点评列表
                    startActivityWithExtra(CommentListActivity.class, "tid", tId);
                    break;
                case R.id.id_iv_info_add:// 发表家庭圈
                    Intent intent4 = new Intent(activity, PostActivity1.class);
                    intent4.putExtra("from", "family");
                    startActivityForResult(intent4, REQUEST_CODE_POST_FAMILY);
                    break;
                case R.id.id_btn_answer: // 营养问卷
                    showAnswerDialog();
                    break;
                case R.id.dialog_cancel: // 营养问卷取消
                    answerDialog.dismiss();
                    break;
                case R.id.dialog_ok:
                    Intent intent1 = new Intent(activity, GroupSignActivity4.class);
                    // hqList is set here because the questionnaire button is visible only when hq
                    // is non-empty.
                    intent1.putExtra("oid", hqList.get(0).hqid);
                    intent1.putExtra("from", "data");
                    startActivityForResult(intent1, REQUEST_CODE_GROUP_SIGN);
                    answerDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Starts cls with two string extras and no request code, so these screens report nothing back
     * to onActivityResult.
     */
    private void startActivityWithExtras(Class cls, String tag, String mark, String tag1, String
            mark1) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(tag, mark);
        intent.putExtra(tag1, mark1);
        startActivity(intent);
    }

    /**
     * The unused second pair becomes an extra with an empty key and an empty value.
     */
    private void startActivityWithExtra(Class cls, String tag, String mark) {
        startActivityWithExtras(cls, tag, mark, "", "");
    }


    /**
     * A chart-entry result sets currentPage back to 1 and reloads the chart. A true "isfamily"
     * reloads posts from page 1. A true questionnaire, sign-up or goal result reloads the home
     * summary that matches fromSource.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHART_ADD && activity.RESULT_OK == resultCode && data != null) {
            boolean chartAdded = data.getBooleanExtra("add", false);
            LogUtils.log("添加的数据", "" + chartAdded);
            currentPage = 1;
            loadYearData();
        } else if (requestCode == REQUEST_CODE_POST_FAMILY && activity.RESULT_OK == resultCode && data != null) {
            // 家庭群发布
            isFamilyPosted = data.getBooleanExtra("isfamily", false);
            LogUtils.log("家庭群发布", "" + isFamilyPosted);
            if (isFamilyPosted) {
                currentPage = 1;
                loadPosts();
            }
        } else if (requestCode == REQUEST_CODE_GROUP_SIGN && activity.RESULT_OK == resultCode && data != null) {
            boolean isAnswer = data.getBooleanExtra("isAnswer", false);
            LogUtils.log("营养问卷 ===", "" + isAnswer);
            if (isAnswer) {
                if ("none".equals(fromSource)) {
                    loadNoneHome();
                } else if ("member".equals(fromSource)) {
                    loadMemberHome();
                }
            }
        } else if (requestCode == REQUEST_CODE_SIGN_NUTRITIONIST && activity.RESULT_OK == resultCode && data != null) {
            boolean isSign = data.getBooleanExtra("isSign", false);
            LogUtils.log("签约营养师 ===", "" + isSign);
            if (isSign) {
                if ("none".equals(fromSource)) {
                    loadNoneHome();
                } else if ("member".equals(fromSource)) {
                    loadMemberHome();
                }
            }
        } else if (requestCode == REQUEST_CODE_SET_GOAL && activity.RESULT_OK == resultCode && data != null) {
            boolean isGoal = data.getBooleanExtra("isGoal", false);
            LogUtils.log("设定目标 ===", "" + isGoal);
            if (isGoal) {
                if ("none".equals(fromSource)) {
                    loadNoneHome();
                } else if ("member".equals(fromSource)) {
                    loadMemberHome();
                }
            }
        }
    }

    /**
     * After 500 ms, reloads only the home summary that matches fromSource. The spinner is stopped
     * right after the request is sent, before the response arrives, and the chart and posts are
     * not reloaded.
     */
    @Override
    public void onRefresh() {
        // 模拟延时刷新效果
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the reload if the activity has been destroyed or is finishing during the
                // delay.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if ("none".equals(fromSource)) {
                    loadNoneHome();
                } else if ("member".equals(fromSource)) {
                    loadMemberHome();
                }
                swipeRefresh.setRefreshing(false);
            }
        }, 500L);
    }
}
