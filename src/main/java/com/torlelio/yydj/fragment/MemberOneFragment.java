/*
 * Shows a health home screen: a header with the coach's profile, family members, goals, plans,
 * comments and a chart of health indicators, above a paged ListView of family-circle posts.
 * createView inflates the list, its header and footer and reads the "from" argument into
 * fromSource; initData then reads the other arguments, creates the shared lists and calls
 * refreshData, which needs the views and fromSource that createView set. refreshData posts the
 * "none" or "member" profile request, the one-year chart request and the post list request for
 * currentPage, and each HttpClient callback parses JSON with Gson and, on code 1, fills the shared
 * lists that the adapters read. The scroll listener, onRefresh and onActivityResult share
 * currentPage and totalPage: they advance paging or reset it to 1 and request the data again.
 */
package com.torlelio.yydj.fragment;

import android.app.Activity;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.torlelio.yydj.info.CloseOrderInfo;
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
import com.torlelio.yydj.ui.classes.PostDetailActivity;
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
 * Implements OnRefreshListener so that SwipeRefreshUtil.setup in createView can pass
 * pull-to-refresh gestures to onRefresh; view clicks go to the onClick override, which is
 * registered in initListeners.
 */
public class MemberOneFragment  extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    ListView familyListView; // 家庭圈
    SwipeRefreshLayout swipeRefresh;
    FamilyAdapter familyAdapter;
    /**
     * Recreated on every successful chart response and bound to metaList, so it always reads the
     * latest indicator lists.
     */
    com.torlelio.yydj.ui.adapter.ChartAdapter chartAdapter;
    //数据
    List<FamilyInfo.BodyBean.ObjsBean> families;
    List<ChartDataInfo.BodyBean> chartBeans ;//存放响应的body数据
    /**
     * Its four lists run in parallel with one entry per chart indicator, and index i in each list
     * belongs to chartBeans element i; showChartData and refreshChartValues keep that alignment by
     * adding exactly one entry per bean.
     */
    MetaListInfo metaList;//存放表格中的对应各项数据

    /**
     * Built once in initAnswerDialog and reused each time it is shown; its content view is
     * attached only after show().
     */
    private AlertDialog answerDialog;
    private TextView dialogCancelText;
    private TextView dialogOkText;
    private View answerDialogView;
    /**
     * Replaced only when a profile response carries a non-empty hq list; the dialog's OK handler
     * reads its first element, so that button needs a response with questions to have arrived
     * first.
     */
    private List<HomeInfo.HQBean> hqBeans;

    private GoalAdapter purposeAdapter;//健康目标适配器
    private DianPinAdapter dianPinAdapter;//电频适配器
    private TaskAdapter taskAdapter;

    /**
     * Footer indicators: both start INVISIBLE, and after a load-more check exactly one of them is
     * made VISIBLE, the spinner while more pages exist and the end image once currentPage passes
     * totalPage.
     */
    ImageView endImage,loadMoreImage;

    View footerView;
    /**
     * Fallback argument bundle, read only when getArguments() returns null, in both createView and
     * loadArguments.
     */
    private Bundle savedArguments;
    /**
     * 设置Fragment要显示的参数
     */
    public void setSavedArguments(Bundle savedArguments) {
        this.savedArguments = savedArguments;
    }

    /**
     * Both values are copied from the server's paging block in updatePaging; totalPage is the
     * upper bound that the scroll listener checks before requesting another page.
     */
    private int totalRows; // 总共多少行数据
    private int totalPage; // 总共多少页
    private LinearLayout goalLayout1;//我的目标
    private RelativeLayout goalPlanLayout;//没有目标时显示
    private LinearLayout goalLayout;
    private LinearLayout familyMemberLayout;//家庭成员
    private LinearLayout dataViewLayout;
    private LinearLayout nutriCommentLayout;
    private View dataView1;
    private LinearLayout dataView2;
    private FrameLayout dataFrame;

    //请求码
    private static final int REQUEST_POST_CODE = 1;//请求码，发布家庭圈
    private static final int REQUEST_CHART_DETAIL_CODE = 2;//请求码，添加数据
    private static final int REQUEST_GOAL_CODE = 8;//设定目标
    private static final int REQUEST_SIGN_CODE = 7;//邀请签约
    private static final int REQUEST_ANSWER_CODE = 6;//营养问卷

    /**
     * Zero means no report has been received, and the click on the report name does nothing while
     * it stays zero.
     */
    private int reportId; // 营养报告id
    private String meteStrText;
    /**
     * "member" selects the signed-user endpoint and shows the report section, "none" selects the
     * unsigned endpoint and hides the data and comment sections; any other value, including null,
     * loads only the chart and the post list.
     */
    private String fromSource = "";
    /**
     * tId goes to the member profile request and to the goal, plan, comment and record screens;
     * tjCode is sent as IDCode for the chart and shown as the exam number.
     */
    private String tId,hasMessage,unReadNum,tjCode;
    /**
     * Overwritten by whichever profile request ran last; it only carries the URL into the request
     * and the log.
     */
    private String requestUrl;
    /**
     * Serialized with Gson into the metaJson parameter of the chart request.
     */
    private ArrayList<CheckInfoV2.MeteStrBean> meteStrBeans; //指标
    private String data;
    /**
     * Taken from the first chart indicator in showChartData and handed to the add-data screen as
     * dataJson and title.
     */
    String enName,chartName;//要加载的指标和指标名称

    /**
     * Set from the "isfamily" extra returned by the posting screen; only true triggers the list
     * reload.
     */
    private boolean fromFamilyPosted;//是否是从家庭圈发布返回的

    private static final int REQUEST_UNUSED_CODE_3 = 3;//请求码
    private static final int REQUEST_UNUSED_CODE_4 = 4;//请求码
    private LinearLayout healthReportLayout;
    private LinearLayout addFamilyLayout;// 添加家庭成员
    int position = 0; // 设定目标的当前位置，默认是0
    /**
     * One-based page of the post list. The scroll listener increments it before requesting,
     * updatePaging overwrites it with the page the server reports, and refresh and post results
     * reset it to 1 so the next response replaces the list.
     */
    int currentPage = 1; // 家庭圈当前页，默认是1
    /**
     * Used only for the delayed second reload after a post is published.
     */
    protected Handler handler = new Handler();
    private ImageView photoImage;
    private TextView recordMoreText;//查看更多
    private TextView nameText;
    private TextView descText;
    private TextView mavinTjCode;
    private ImageView mavinPhoto;
    private ImageView lookMemberImage;
    private ImageView member1Image;
    private ImageView member2Image;
    private TextView groupNameText;
    private TextView memberLabel;
    private TextView setGoalText;
    private ImageView addDataImage;
    private TextView inviteSetText;
    private TextView recordNameText;
    private TextView mavinName;
    private RecyclerView dataRecycler;
    private RecyclerView goalRecycler;//目标
    private RecyclerView planRecycler;//计划
    private RecyclerView commentRecycler;//评论
    private ImageView planImage;
    private ImageView goalImage;
    private ImageView commentImage;
    private ImageView infoAddImage;
    TextView dataNameText;//数据详情
    TextView dataTimeText;
    /**
     * Shown in initData before the first refresh.
     */
    private LoadingDialog configHelper;
    /**
     * tasks and dianPins are cleared and refilled in place, so adapters holding these list
     * references see new content without a new list object.
     */
    private List<HomeInfo.TaskBean> tasks;
    List<HomeInfo.DianPinBean> dianPins;
    /**
     * Checked at the start of every click; without a connection no click action runs.
     */
    private NetworkUtil networkChecker;
    /**
     * Read from SpUtils with 0 as the value when nothing is stored, and sent as uid to the profile
     * and post list requests.
     */
    private long uid;
    /**
     * A single trend chart instance, created in initData; the first chart response adds it into
     * id_fl_data and later responses update it instead of adding it again.
     */
    private TrendFragment trendFragment;

    @Override
    protected View createView() {

        // Returns null when inflation yields no view, and then none of the lookups below run.
        rootView = View.inflate(activity, R.layout.fragment_one2, null);
        if(rootView == null){
            return null;
        }
        familyListView = (ListView) findView(R.id.id_listview_family);
        View headView = View.inflate(activity, R.layout.fragment_one_head, null);
        // The header is added before any adapter is set, which older ListView versions require. It
        // also counts as a list position, so item clicks subtract getHeaderViewsCount before
        // indexing families.
        familyListView.addHeaderView(headView);
        familyMemberLayout = (LinearLayout) findViewIn(headView, R.id.id_ll_family_member);
        addFamilyLayout = (LinearLayout) findViewIn(headView, R.id.id_ll_add_family);
        goalLayout1 = (LinearLayout) findViewIn(headView, R.id.id_my_goal1);
        goalPlanLayout = (RelativeLayout) findViewIn(headView, R.id.id_my_goal2);
        goalImage = (ImageView) findViewIn(headView, R.id.id_iv_goal);
        commentImage = (ImageView) findViewIn(headView, R.id.id_iv_comment);
        mavinPhoto = (ImageView) findViewIn(headView, R.id.id_iv_mavin_photo);
        mavinName = (TextView) findViewIn(headView, R.id.id_tv_mavin_name);
        mavinTjCode = (TextView) findViewIn(headView, R.id.id_tv_mavin_tjcode);
        groupNameText = (TextView) findViewIn(headView, R.id.id_tv_group_name);
        memberLabel = (TextView) findViewIn(headView, R.id.id_tv_member);
        healthReportLayout = (LinearLayout) findViewIn(headView, R.id.id_ll_jkbg);
        dataViewLayout = (LinearLayout) findViewIn(headView, R.id.id_data_view);
        dataView1 = findViewIn(headView, R.id.id_data_view1);
        dataView2 = (LinearLayout) findViewIn(headView, R.id.id_data_view2);
        // Looked up through findView on the fragment root, unlike the header views around it,
        // which come from headView.
        nutriCommentLayout = (LinearLayout) findView(R.id.id_ll_nutri_comment);

        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = savedArguments;
        }
        // getString gives null when the "from" key is missing, and the checks below compare with
        // the literal first, so a null source matches neither branch.
        fromSource = arguments != null ? arguments.getString("from") : "";
        LogUtils.log("大哥你从哪里来==",fromSource);
        if("member".equals(fromSource)){
            healthReportLayout.setVisibility(View.VISIBLE);

        }else if("none".equals(fromSource)){
            // For users without a signed plan the data chart, nutrition comments and health report
            // areas are hidden together in one call.
            setVisibilities(View.GONE,nutriCommentLayout,dataViewLayout,dataView1,dataView2,healthReportLayout);
        }

        lookMemberImage = (ImageView) findViewIn(headView, R.id.id_iv_look_member);
        member1Image = (ImageView) findViewIn(headView, R.id.id_im01);
        member2Image = (ImageView) findViewIn(headView, R.id.id_im02);
        goalRecycler = (RecyclerView) findViewIn(headView, R.id.id_recycle_goal);
        setGoalText = (TextView) findViewIn(headView, R.id.id_tv_set_goal);
        inviteSetText = (TextView) findViewIn(headView, R.id.id_tv_invite_set);
        addDataImage = (ImageView) findViewIn(headView, R.id.id_iv_add_data);
        dataFrame = (FrameLayout) findViewIn(headView, R.id.id_fl_data);
        dataRecycler = (RecyclerView) findViewIn(headView, R.id.id_recycle_data);
        dataTimeText = (TextView) findViewIn(headView, R.id.id_tv_data_time);
        recordMoreText = (TextView) findViewIn(headView, R.id.id_record_more);
        planImage = (ImageView) findViewIn(headView, R.id.id_iv_plan);
        planRecycler = (RecyclerView) findViewIn(headView, R.id.id_recycle_plan);
        commentRecycler = (RecyclerView) findViewIn(headView, R.id.id_recycle_comment);
        infoAddImage = (ImageView) findViewIn(headView, R.id.id_iv_info_add);
        recordNameText = (TextView) findViewIn(headView, R.id.id_tv_record_name);
        dataNameText = (TextView) findViewIn(headView, R.id.id_tv_data_name);
        goalLayout = (LinearLayout) findViewIn(headView, R.id.id_ll_goal);
        photoImage = (ImageView) findViewIn(headView, R.id.id_im_photo);
        nameText = (TextView) findViewIn(headView, R.id.id_tv_name);
        descText = (TextView) findViewIn(headView, R.id.id_tv_desc);

        swipeRefresh = (SwipeRefreshLayout) findView(R.id.id_swipe_data_health);
        // Wires the pull gesture to onRefresh through this fragment.
        SwipeRefreshUtil.setup(swipeRefresh,activity,this);
        //设置listview滑动到底时，item显示加载更多...
        initFooter();
        // Creates the dialog early so that showAnswerDialog only has to show it and attach
        // listeners.
        initAnswerDialog();
        return rootView;
    }
    /**
     * Adds a non-clickable footer holding the load-more and end images to the post list. Both
     * images stay INVISIBLE until the scroll listener decides which one to show. Glide loads the
     * spinner drawable with DiskCacheStrategy.SOURCE, the Glide 3 setting that caches the original
     * source data.
     */
    private void initFooter() {
        footerView = View.inflate(activity,R.layout.home2_list_footer,null);
        footerView.setVisibility(View.VISIBLE);
        footerView.setClickable(false);
        footerView.setEnabled(false);
        endImage = (ImageView) footerView.findViewById(R.id.home2_end);
        loadMoreImage = (ImageView) footerView.findViewById(R.id.home2_load_more);
        Glide.with(App.getContext()).load(R.drawable.loading_more)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
        endImage.setVisibility(View.INVISIBLE);
        loadMoreImage.setVisibility(View.INVISIBLE);
        familyListView.addFooterView(footerView);
    }
    @Override
    protected void initData() {
        configHelper = LoadingDialog.getLoading(activity);
        loadArguments();
        networkChecker = NetworkUtil.getInstance();
        chartBeans = new ArrayList<>();
        metaList = new MetaListInfo();
        metaList.nameList = new ArrayList<>();
        metaList.valueList = new ArrayList<>();
        metaList.unitList = new ArrayList<>();
        metaList.isShow = new ArrayList<>();
        tasks = new ArrayList<>();
        dianPins = new ArrayList<>();
        families = new ArrayList<>();
        uid =  SpUtils.getLong("uid",0,activity);
        trendFragment = new TrendFragment();
        position = 0;
        configHelper.show();
        refreshData();
    }

    /**
     * With a bundle present, each missing key reads back as null; the empty-string value only
     * applies when there is no bundle at all. meteStrBeans stays unassigned when there is no
     * bundle.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = savedArguments;
        }
        tId = arguments != null ? arguments.getString("tId") : "";
        hasMessage = arguments != null ? arguments.getString("hasMessage") : "";
        unReadNum = arguments != null ? arguments.getString("unReadNum") : "";

        tjCode = arguments != null ? arguments.getString("tjCode") : "";
        if(arguments != null){
            meteStrBeans = arguments.getParcelableArrayList("meteStr");
        }
        data = arguments != null ? arguments.getString("data") : "";

        LogUtils.log("hasMessage==",hasMessage);
        LogUtils.log("unReadNum==",unReadNum);
        LogUtils.log("tjCode==",tjCode);
        LogUtils.log("meteStr==",""+ (meteStrBeans != null ? meteStrBeans.size() : 0));
        LogUtils.log("data==",data);
        LogUtils.log("tId==",tId);

    }

    /**
     * 刷新数据
     */
    final void refreshData() {
        swipeRefresh.setRefreshing(true);
        if("none".equals(fromSource)){
            loadNoneData();//加载用户没签约数据
        }else if("member".equals(fromSource)){
            loadMemberData();//加载用户签约数据
        }
        loadTrendData();
        loadPostingList();//加载家庭圈
    }

    /**1.1折线图加载
     */
    private void loadTrendData() {
        Map<String,Object> params = new HashMap<>();
        params.put("IDCode",tjCode);
        params.put("data",data);
        String metaJson = new Gson().toJson(meteStrBeans);
        params.put("metaJson",metaJson);
        LogUtils.log("折线图url","https://api.health-app.example/hware_server/json/getOneYearDataV2.htm");
        LogUtils.log("metaJson",metaJson);
        HttpClient.post(activity, "https://api.health-app.example/hware_server/json/getOneYearDataV2.htm", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)){
                    ChartDataInfo chartDataInfo = new Gson().fromJson(response, ChartDataInfo.class);
                    if(chartDataInfo != null){
                        if(chartDataInfo.code == 1){
                            swipeRefresh.setRefreshing(false);
                            showChartData(chartDataInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.log("onFailure==",msg);

            }

            @Override
            public void onIOException(String msg) {
                LogUtils.log("onIOException==",msg);

            }
        });
    }
    /**1.2家庭圈加载
     */
    final void loadPostingList() {
        Map<String,Object> params = new HashMap<>();
        params.put("status","1");//加载全部
        params.put("uid", uid);
        params.put("type","0");//加载全部
        params.put("currentPage", currentPage);

        LogUtils.log("健康家庭圈url","https://api.health-app.example/json/postingList.htm");
        HttpClient.post(activity,  "https://api.health-app.example/json/postingList.htm", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)){
                    FamilyInfo familyInfo = new Gson().fromJson(response, FamilyInfo.class);
                    if(familyInfo != null){
                        if(familyInfo.head.code == 1){
                            showFamilyList(familyInfo);

                        }else {

                            ToastUtils.show(activity,familyInfo.head.message);
                        }
                    }

                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onIOException(String msg) {

            }
        });
    }

    /** 3.加载用户签约数据
     */
    private void loadMemberData() {
        Map<String,Object> params = new HashMap<>();
        requestUrl = "https://api.health-app.example/json/homeMember.htm";
        params.put("uid",uid);
        params.put("tId",tId);
        LogUtils.log("用户签约的url",requestUrl);
        HttpClient.post(activity, requestUrl, params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)){
                    HomeInfo homeInfo = new Gson().fromJson(response, HomeInfo.class);


                    if(homeInfo != null){
                        if(homeInfo.head.code == 1){
                            swipeRefresh.setRefreshing(false);// 结束刷新
                            showMemberHome(homeInfo); //显示数据
                        }
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.log("onFailure==",msg);

            }

            @Override
            public void onIOException(String msg) {
                LogUtils.log("onIOException==",msg);

            }
        });
    }

    /** 4.给已购买的用户显示数据
     */
    private void showMemberHome(HomeInfo homeInfo) {

        HomeInfo.BodyBean bodyBean = homeInfo.body.get(0);
        if(bodyBean != null){
            // 头像
            ImageLoader.load(mavinPhoto, bodyBean.userImg);

            // 姓名
            mavinName.setText(bodyBean.trueName);

            // 体检编号
            mavinTjCode.setText("体检编号："+tjCode);

            // 家庭成员
            showFamily(homeInfo);

            // 健康计划
            showTasks(bodyBean);

            // 显示我的目标
            showPurpose(homeInfo);

            // 营养师问题，
            if(bodyBean.hq != null && bodyBean.hq.size() > 0){
                // Kept for the questionnaire dialog; a response without questions keeps the
                // earlier list.
                hqBeans = bodyBean.hq;
            }
        }

    }// 显示用户签约数据的 END

    /**5.健康管家答疑
     * */
    private void initAnswerDialog() {
        answerDialog = new AlertDialog.Builder(activity).create();
        answerDialogView = View.inflate(activity, R.layout.answer_dialog, null);
        dialogCancelText = (TextView) answerDialogView.findViewById(R.id.dialog_cancel);
        dialogOkText = (TextView) answerDialogView.findViewById(R.id.dialog_ok);
    }

    /**
     * Sets this fragment as the click listener on both dialog buttons each time, so onClick
     * receives the dialog_cancel and dialog_ok ids.
     */
    private void showAnswerDialog() {
        showDialogWindow();
        dialogCancelText.setOnClickListener(this);
        dialogOkText.setOnClickListener(this);
    }

    /**
     * The content view is set after show(), so the dialog's own default layout, which is installed
     * when it is first shown, does not replace answerDialogView.
     */
    private void showDialogWindow() {
        answerDialog.setCanceledOnTouchOutside(true);
        answerDialog.show();
        answerDialog.getWindow().setContentView(answerDialogView);
        answerDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }

    /** 显示家庭成员
     */
    private void showFamily(HomeInfo homeInfo) {
        List<String> users = homeInfo.body.get(0).family;
        if(users != null && users.size() > 0){
            addFamilyLayout.setVisibility(View.GONE);
            memberLabel.setVisibility(View.VISIBLE);
            familyMemberLayout.setVisibility(View.VISIBLE);
            if(users.size() == 1){
                member1Image.setVisibility(View.VISIBLE);
                member2Image.setVisibility(View.GONE);
                ImageLoader.load(member1Image,users.get(0));
            }else if(users.size() == 2){

                setImages(users,member1Image,member2Image);
            }
        }else {
            addFamilyLayout.setVisibility(View.VISIBLE);
            memberLabel.setVisibility(View.GONE);
            familyMemberLayout.setVisibility(View.GONE);
        }
    }


    /** 6.加载用户无签约数据
     */
    private void loadNoneData() {
        Map<String,Object> params = new HashMap<>();
        requestUrl = "https://api.health-app.example/json/homeNone.htm";
        params.put("uid",uid);
        LogUtils.log("用户没有签约的url",requestUrl);
        HttpClient.post(activity, requestUrl, params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)){
                    HomeInfo homeInfo = new Gson().fromJson(response, HomeInfo.class);


                    if(homeInfo != null){
                        if(homeInfo.head.code == 1){
                            swipeRefresh.setRefreshing(false);//结束刷新
                            showHomeInfo(homeInfo);
                        }
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.log("onFailure==",msg);

            }

            @Override
            public void onIOException(String msg) {
                LogUtils.log("onIOException==",msg);

            }
        });
    }

    /** 7.展示用户没有签约的数据
     */
    private void showHomeInfo(HomeInfo homeInfo) {
        HomeInfo.BodyBean bodyBean = null;
        if(homeInfo.body != null){
            bodyBean = homeInfo.body.get(0);
        }

        if(bodyBean != null){
            // 头像
            ImageLoader.load(mavinPhoto, bodyBean.userImg);

            // 姓名
            mavinName.setText(bodyBean.trueName);

            // 体检编号
            mavinTjCode.setText("体检编号："+tjCode);

            // 团队名字
            groupNameText.setText(bodyBean.teamName);

            // 显示计划
            showTasks(bodyBean);

            // 营养报告
            if(bodyBean.report != null){
                reportId = bodyBean.report.rId;
                String name = bodyBean.report.name;
                // An empty report name falls back to a fixed slogan, so the title is never blank
                // while a report exists.
                name = TextUtils.isEmpty(name) ? "让营养赞美生活" : name;
                recordNameText.setText(name);
            }

            // 家庭
            showFamily(homeInfo);

            // 我的目标
            showPurpose(homeInfo);

            // 电频
            showDianPin(homeInfo);

            // 私人订制加载的问题
            if(bodyBean.hq != null && bodyBean.hq.size() > 0){
                hqBeans = bodyBean.hq;
            }

        }

    }// 显示用户没有签约数据的 END

    /** 8.更新家庭圈分页信息
     * @param familyInfo
     */
    private void updatePaging(FamilyInfo familyInfo) {
        FamilyInfo.BodyBean bodyBean = familyInfo.body.get(0);
        totalRows = bodyBean.rows;//总共多少条数据
        totalPage = bodyBean.totalPage;
        currentPage = bodyBean.currentPage;
        LogUtils.log("当前页==",currentPage+" ;总页数=="+totalPage);
    }
    /** 9.显示家庭圈
     */
    private void showFamilyList(final FamilyInfo familyInfo) {
        // This reads the page that was requested, because the scroll listener increments
        // currentPage before calling loadPostingList and the refresh paths set it to 1.
        if(currentPage == 1 ){//加载第一页
            updatePaging(familyInfo);
            families.clear();

            families.addAll(familyInfo.body.get(0).objs);
            familyAdapter = new FamilyAdapter(activity,families);
            familyListView.setAdapter(familyAdapter);
        }else {
            if(familyAdapter != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updatePaging(familyInfo);

                        List<FamilyInfo.BodyBean.ObjsBean> objs = familyInfo.body.get(0).objs;
                        families.addAll(objs);
                        familyAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
        //item点击事件
        familyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if( null == families || families.size() == 0){
                    return;
                }
                // List positions include the header, so with one header, position 1 maps to
                // families index 0. Header clicks give a negative index and footer clicks give an
                // index equal to the size; both are rejected below.
                int index = position - familyListView.getHeaderViewsCount();
                if(index < 0 || index >= families.size()){
                    return;
                }
                FamilyInfo.BodyBean.ObjsBean objsBean = families.get(index);
                Intent intent = new Intent(activity, PostDetailActivity.class);
                intent.putExtra("fid",objsBean.fid);
                startActivity(intent);
            }
        });
    }
    /**
     * 11.显示电频
     * @param homeInfo
     */
    private void showDianPin(HomeInfo homeInfo) {
        if(homeInfo.body != null && homeInfo.body.size() > 0){
            List<HomeInfo.DianPinBean> dianPin = homeInfo.body.get(0).dianPin;
            dianPins.clear();
            dianPins.addAll(dianPin);
            commentRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
            dianPinAdapter = new DianPinAdapter(activity,dianPins);
            commentRecycler.setAdapter(dianPinAdapter);
            dianPinAdapter.setOnItemClickListener(new DianPinAdapter.dianPinItemClickListener() {
                @Override
                public void dianPinItemClickListener(View view, int position) {
                }
            });
        }

    }

    /** 12.计划
     *
     * @param bodyBean
     */
    private void showTasks(HomeInfo.BodyBean bodyBean) {
        tasks.clear();
        if(bodyBean.task != null && bodyBean.task.size() >= 0){
            tasks.addAll(bodyBean.task);
            planRecycler.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
            if(taskAdapter==null){
                taskAdapter = new TaskAdapter(activity,tasks);
                planRecycler.setAdapter(taskAdapter);
            }else{
                taskAdapter.notifyDataSetChanged();
            }
            taskAdapter.setPlanItemClickListener(new TaskAdapter.PlanItemClickListener() {
                @Override
                public void onPlanItemClick(View view, int position) {

                }
            });
            taskAdapter.setTaskClickListener(new TaskAdapter.TaskClickListener() {
                @Override
                public void onTaskClick(View view, int position) {
                    TextView btn = (TextView) view.findViewById(R.id.id_tv_task_finish);
                    HomeInfo.TaskBean taskBean = tasks.get(position);
                    clickTask(btn,taskBean);

                }
            });
        }

    }

    /**13.完成任务点击按钮
     */
    private void clickTask(final TextView btn, HomeInfo.TaskBean taskBean) {
        Map<String,Object> params = new HashMap<>();
        params.put("tid",taskBean.tid);
        LogUtils.log("完成计划url","https://api.health-app.example/json/clickTask.htm");
        HttpClient.post(activity, "https://api.health-app.example/json/clickTask.htm", params, new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                if(!TextUtils.isEmpty(response)){
                    CloseOrderInfo closeOrderInfo = new Gson().fromJson(response, CloseOrderInfo.class);
                    if(closeOrderInfo != null){
                        if(closeOrderInfo.head.code == 1){
                            btn.setText("已完成");
                            btn.setTextColor(getResources().getColor(R.color.yellow_banben));
                            btn.setEnabled(false);
                        }else {
                            btn.setText("完成");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onIOException(String msg) {

            }
        });
    }


    /** 14.显示目标
     * @param homeInfo
     */
    private void showPurpose(HomeInfo homeInfo) {
        if(homeInfo.body != null && homeInfo.body.size() > 0){
            List<HomeInfo.PuposeBean> purpose = homeInfo.body.get(0).purpose;
            if(purpose != null && purpose.size() > 0){
                setVisibilities(View.VISIBLE,goalLayout,goalLayout1);
                setVisibilities(View.GONE,goalPlanLayout,inviteSetText);
                goalRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                purposeAdapter = new GoalAdapter(activity, purpose,fromSource);
                goalRecycler.setAdapter(purposeAdapter);
            }else {
                setVisibilities(View.GONE,goalLayout,goalLayout1);
                setVisibilities(View.VISIBLE,goalPlanLayout,inviteSetText);
            }
        }

    }


    /**
     * Pairs view i with URL i and makes each view visible, so users needs at least as many entries
     * as views are passed.
     */
    public void setImages(List<String> users,ImageView... views){
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(View.VISIBLE);
            ImageLoader.load(views[i],users.get(i));
        }
    }

    /**
     * Despite the parameter name, any visibility constant can be passed and is applied to every
     * view.
     */
    public void setVisibilities(int gone,View... views){
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(gone);
        }
    }


    /**
     * Copies the chart response into chartBeans and builds metaList with one row per indicator:
     * its name, its unit, and the value of its first data point, or "-" when it has none. Only row
     * 0 is marked as shown. For example, three indicators where the second has no data give values
     * [v0, "-", v2] and isShow [true, false, false]. The first indicator also sets enName,
     * chartName and the title, and when the list is empty the add-data button is hidden.
     */
    private void showChartData(final ChartDataInfo chartDataInfo) {
        chartBeans.clear();
        chartBeans.addAll(chartDataInfo.body);
        LogUtils.log("有多少项数据",""+chartBeans.size());
        LinearLayoutManager fullyLinearLayoutManager = new LinearLayoutManager(activity);
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if(chartBeans != null && chartBeans.size() > 0){
            if(chartBeans != null && chartBeans.size() > 0){
                addDataImage.setVisibility(View.VISIBLE);
                dataRecycler.setLayoutManager(fullyLinearLayoutManager);
                // The four lists are cleared together, so each refresh starts aligned with
                // chartBeans again.
                metaList.isShow.clear();
                metaList.nameList.clear();
                metaList.valueList.clear();
                metaList.unitList.clear();

                for (int i = 0; i < chartBeans.size(); i++) {//遍历存放指标了
                    if(i == 0){
                        metaList.isShow.add(true);
                        enName = chartBeans.get(0).enName;
                        chartName =  chartBeans.get(0).name;
                    }else {
                        metaList.isShow.add(false);
                    }

                    List<ChartDataInfo.DatalistBean> datalistBeanList = chartBeans.get(i).datalist;
                    if(datalistBeanList == null || datalistBeanList.size() == 0){
                        String unit = chartBeans.get(i).unit;
                        metaList.nameList.add(chartBeans.get(i).name);
                        metaList.valueList.add("-");
                        metaList.unitList.add(unit);

                        LogUtils.log("name",chartBeans.get(i).name);
                        LogUtils.log("msg","DatalistBean没有数据");
                        continue;
                    }


                    String unit = chartBeans.get(i).unit;
                    ChartDataInfo.DatalistBean datalistBean = datalistBeanList.get(0);
                    String value = datalistBean.value;
                    metaList.nameList.add(chartBeans.get(i).name);
                    metaList.valueList.add(value);
                    metaList.unitList.add(unit);

                    LogUtils.log("name",chartBeans.get(i).name);
                    LogUtils.log("value",value);
                }
                chartAdapter = new ChartAdapter(App.getContext(),metaList);
                dataRecycler.setAdapter(chartAdapter);
                dataNameText.setText(TextFormatUtil.concat(chartBeans.get(0).name, "数据走势"));

                // FragmentActivity中Fragment的使用
                if(!trendFragment.isAdded()){
                    Bundle args = new Bundle();
                    args.putString("enName",enName);
                    args.putParcelableArrayList("BodyBean",chartDataInfo.body);
                    trendFragment.setArguments(args);
                }else {
                    trendFragment.updateChart(chartDataInfo.body,enName);
                }
                // 显示Fragment
                showTrendFragment(enName);
                // Selecting indicator n sets isShow so that only entry n is true, scrolls to it,
                // retitles the chart and, when the trend fragment is attached, redraws it for that
                // indicator's enName.
                chartAdapter.setOnItemClickListener(new ChartAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view,int position){
                        for (int i = 0; i < metaList.isShow.size(); i++) {
                            if(i == position){
                                metaList.isShow.set(position,true);
                            }else {
                                metaList.isShow.set(i,false);
                            }

                        }
                        chartAdapter.notifyDataSetChanged();
                        dataRecycler.scrollToPosition(position);
                        dataNameText.setText(TextFormatUtil.concat(chartBeans.get(position).name, "数据走势"));

                        if (trendFragment.isAdded()){
                            trendFragment.updateChart(chartDataInfo.body,chartBeans.get(position).enName);
                        }
                    }
                });

            }else {
                LogUtils.log("msg","metaList没有数据");

            }

        }else {
            addDataImage.setVisibility(View.GONE);
        }

    }

    /**
     * 显示Fragment
     */
    private void showTrendFragment(String enName) {
        if(!trendFragment.isAdded()) { // 先判断Fragment是否添加过
            LogUtils.log("showFragment","折线图Fragment没有添加");
            activity.getSupportFragmentManager().beginTransaction().add(R.id.id_fl_data, trendFragment).show(trendFragment)
                    .commitAllowingStateLoss();
        }else {
            LogUtils.log("showFragment","Fragment添加过了");
            trendFragment.switchChart(enName);
        }

        trendFragment.setActionListener(new TrendFragment.ActionListener() {
            @Override
            public void onDaySelected(String day) {
                dataTimeText.setText(day);
                refreshChartValues(day);//刷新所有数值
            }
        });
    }
    /**刷新所有数值为指定日期的数据
     *
     */
    private void refreshChartValues(String dayText) {
        LogUtils.log("要刷新的时间",dayText);
        if(chartBeans != null && chartBeans.size() > 0) {
            metaList.valueList.clear();
            for (int i = 0; i < chartBeans.size(); i++) {
                List<ChartDataInfo.DatalistBean> datalistBeanList = chartBeans.get(i).datalist;
                String value = "-";

                if(datalistBeanList == null || datalistBeanList.size() == 0){
                    metaList.valueList.add(value);
                    continue;
                }

                for (int k = 0; k < datalistBeanList.size(); k++) {
                    ChartDataInfo.DatalistBean datalistBean = datalistBeanList.get(k);
                    String day = datalistBean.date;
                    if(day.equals(dayText)){
                        value = datalistBean.value;
                        LogUtils.log("要加入的数据",datalistBean.value);
                        break;
                    }
                }
                metaList.valueList.add(value);
            }
            chartAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected  void initListeners(){
        super.initListeners();
        addDataImage.setOnClickListener(this);
        recordMoreText.setOnClickListener(this);
        planImage.setOnClickListener(this);//计划更多
        goalImage.setOnClickListener(this);
        commentImage.setOnClickListener(this);
        infoAddImage.setOnClickListener(this);//添加动态
        recordNameText.setOnClickListener(this);//营养报告名

        addFamilyLayout.setOnClickListener(this);// 家庭成员
        setGoalText.setOnClickListener(this);
        inviteSetText.setOnClickListener(this);

        memberLabel.setOnClickListener(this);// 管理
        familyMemberLayout.setOnClickListener(this);// 家庭成员
        familyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastVisibleItemPosition = familyListView.getLastVisiblePosition();
                int firstVisibleItemPosition = familyListView.getFirstVisiblePosition();
                LogUtils.log("scrollState","scrollState==="+scrollState);
                //加载更多
                if (lastVisibleItemPosition == familyListView.getCount() - 1) {
                    // getChildAt counts from the first visible row, so the last visible position
                    // minus the first visible position gives the last child's index.
                    int itemPosition = lastVisibleItemPosition - firstVisibleItemPosition;
                    View lastItemView = familyListView.getChildAt(itemPosition);
                    if (null == lastItemView){
                        return;
                    }
                    // 当最后一个条目已经全部完全显示出来的时候才开始加载下一页
                    if (lastItemView.getBottom() <= familyListView.getBottom()) {
                        // Zero is AbsListView.SCROLL_STATE_IDLE, so loading starts only after
                        // scrolling stops. For example, with currentPage 2 and totalPage 3 the
                        // page becomes 3 and is requested; with currentPage 3 it becomes 4, which
                        // is past the total, so the end image is shown instead.
                        if(scrollState == 0){
                            currentPage++;
                            if (currentPage <= totalPage) {
                                loadMoreImage.setVisibility(View.VISIBLE);
                                endImage.setVisibility(View.INVISIBLE);
                                Glide.with(App.getContext()).load(R.drawable.loading_more)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadMoreImage);
                                loadPostingList();//去服务器加载数据了
                            }else{
                                loadMoreImage.setVisibility(View.INVISIBLE);
                                endImage.setVisibility(View.VISIBLE);
                                Glide.with(App.getContext()).load(R.drawable.add_fresh)
                                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(endImage);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    /**01.兼容低版本获取listview滚动位置
     */

    public int getScrollOffset(){
        int itemCount = 0;
        int scrollOffset = 0;
        View itemView;


        itemView = familyListView.getChildAt(0);
        if (null != itemView) {
            // 获取可见的item的position
            int first = familyListView.getFirstVisiblePosition();
            int scrolledY = -itemView.getTop();
            itemCount = first * itemView.getHeight();
            scrollOffset = scrolledY + itemCount;
        }

        return scrollOffset;
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(!networkChecker.isNetworkConnected(activity)){
            ToastUtils.show(activity, "网络不给力");
            return;
        }

        switch(v.getId()){


            case R.id.id_btn_answer:
                showAnswerDialog();
                break;

            case R.id.dialog_cancel:
                answerDialog.dismiss();
                break;

            case R.id.dialog_ok:// 跳转到营养问卷
                Intent answerIntent = new Intent(activity, GroupSignActivity4.class);
                // Uses the first question from the latest profile response, so hqBeans must have
                // been filled by then.
                answerIntent.putExtra("oid",hqBeans.get(0).hqid);
                answerIntent.putExtra("from","data");
                startActivityForResult(answerIntent,REQUEST_ANSWER_CODE);
                answerDialog.dismiss();
                break;

            // 数据
            case R.id.id_iv_add_data:
                // Opens the data detail page only after a chart has loaded, passing the first
                // indicator's enName and name and uid as text; its result reloads the chart and
                // the posts.
                if(chartBeans != null && chartBeans.size() > 0){
                    Intent intent = new Intent(activity, CommonH5Activity.class);
                    intent.putExtra("from","data");
                    intent.putExtra("dataJson",enName);
                    intent.putExtra("title",chartName);
                    intent.putExtra("uid",uid+"");
                    startActivityForResult(intent, REQUEST_CHART_DETAIL_CODE);
                }
                break;

            case R.id.id_tv_record_name:

                // Opens the report only when a profile response provided a non-zero report id.
                if(reportId != 0){
                    startActivityWithExtra(RecordDetailActivity.class,"reportId",""+reportId);
                }
                break;
            // 查看全部记录
            case R.id.id_record_more:
                startActivityWithExtra(HealthRecordActivity.class,"tid",""+tId);

                break;
            // 前往目标列表界面
            case R.id.id_iv_goal:
                Intent purposeIntent  = new Intent(activity, GoalListActivity.class);
                purposeIntent.putExtra("tid",tId);
                purposeIntent.putExtra("from", "member");
                startActivity(purposeIntent);

                break;

            // 计划
            case R.id.id_iv_plan:
                startActivityWithExtras(AllTaskActivity2.class,"from","member","tid",tId);
                break;
            // 查看评论
            case R.id.id_iv_comment:// 营养评论
                startActivityWithExtra(CommentListActivity.class, "tid",tId);
                break;
            //  发布家庭圈动态
            case R.id.id_iv_info_add:
                Intent intentAdd = new Intent(activity, PostActivity1.class);//发布
                intentAdd.putExtra("from","family");
                startActivityForResult(intentAdd,REQUEST_POST_CODE);
                break;

            // 设置目标
            case R.id.id_tv_set_goal:
                Intent goalIntent = new Intent(activity, AddGoalActivity.class);
                goalIntent.putExtra("tid",tId);
                startActivityForResult(goalIntent, REQUEST_GOAL_CODE);

                break;
            // 邀请签约营养师
            case R.id.id_tv_invite_set:
                Intent signIntent = new Intent(activity, SignNutritionistActivity.class);
                startActivityForResult(signIntent,REQUEST_SIGN_CODE);
                break;


            // 私人管家管理、更多
            case R.id.id_tv_member:
                // The manage label, the member avatars and the add-member row all open the family
                // screen, with an empty extra.
                startActivityWithExtra(MyFamilyActivity.class,"","");
                break;
            // 我的家庭成员
            case R.id.id_ll_family_member:
                startActivityWithExtra(MyFamilyActivity.class,"","");
                break;
            // 添加家庭成员
            case R.id.id_ll_add_family:
                startActivityWithExtra(MyFamilyActivity.class,"","");
                break;
        }
    }

    /** 跳转
     */
    private void startActivityWithExtras(Class calzz, String key1,String lid1,String key,String lid) {
        Intent intent = new Intent(activity,calzz);
        intent.putExtra(key1,lid1);
        intent.putExtra(key,lid);
        startActivity(intent);
    }
    /** 跳转
     */
    private void startActivityWithExtra(Class calzz,String key, String lid) {
        startActivityWithExtras(calzz, key, lid, "", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CHART_DETAIL_CODE && Activity.RESULT_OK == resultCode && null != data) {
            boolean isAdd = data.getBooleanExtra("add", false);
            LogUtils.log("添加的数据",""+isAdd);
            // The chart is reloaded here, and the family list is re-requested from page 1.
            currentPage = 1;
            loadTrendData();
            loadPostingList();//加载家庭圈数据
        }else if(requestCode == REQUEST_POST_CODE && Activity.RESULT_OK == resultCode && null != data){// 发布家庭圈动态后返回
            fromFamilyPosted = data.getBooleanExtra("isfamily", false);
            LogUtils.log("家庭群发布",""+fromFamilyPosted);
            if(fromFamilyPosted){
                // Posting from the family circle reloads the list right away and again 500 ms
                // later. Both calls restart paging at page 1, so each replaces the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        loadPostingList();//加载家庭圈数据
                    }
                }, 500);
                currentPage = 1;
                loadPostingList();//加载家庭圈数据
            }
        }else if(requestCode == REQUEST_ANSWER_CODE && Activity.RESULT_OK == resultCode && null != data){
            boolean isAnswer = data.getBooleanExtra("isAnswer", false);
            LogUtils.log("营养问卷 ===",""+isAnswer);
            if(isAnswer){
                if("none".equals(fromSource)){
                    loadNoneData();//加载用户没签约数据
                }else if("member".equals(fromSource)){
                    loadMemberData();//加载用户签约数据
                }

            }
        }else if(requestCode == REQUEST_SIGN_CODE && Activity.RESULT_OK == resultCode && null != data){
            boolean isSign = data.getBooleanExtra("isSign", false);
            LogUtils.log("签约营养师 ===",""+isSign);
            if(isSign){
                if("none".equals(fromSource)){
                    loadNoneData();//加载用户没签约数据
                }else if("member".equals(fromSource)){
                    loadMemberData();//加载用户签约数据
                }

            }
        }else if(requestCode == REQUEST_GOAL_CODE && Activity.RESULT_OK == resultCode && null != data){
            boolean isGoal = data.getBooleanExtra("isGoal", false);
            LogUtils.log("设定目标 ===",""+isGoal);
            if(isGoal){
                if("none".equals(fromSource)){
                    loadNoneData();//加载用户没签约数据
                }else if("member".equals(fromSource)){
                    loadMemberData();//加载用户签约数据
                }

            }
        }
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                currentPage = 1;
                refreshData();
            }
        }, 500);
    }
}
