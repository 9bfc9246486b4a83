/*
 * Shows one group member's personal health data and lets the viewer switch member or group. On
 * creation it reads the group id, member id, group name and member list from the launching Intent,
 * fetches that member's profile from the server, fills the header views and hands the chart data
 * to ChartPresenter. The presenter reports time and item-name changes back through the handler,
 * which updates the labels and reloads the chart. A bottom popup lists the current group's
 * members; picking one refetches that member's data. A nested wheel popup loads all groups, and
 * confirming one replaces the member list with that group's members. The fields tid, userId,
 * teamName and groupUsers hold the current selection shared by these steps, and the actions that
 * open other screens pass tid and userId along.
 */
package com.torlelio.yydj.ui.datahealth;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlelio.yydj.listener.RecyclerItemListener;

import com.torlelio.yydj.BaseActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.fragment.TrendFragment;
import com.torlelio.yydj.info.AllGroupInfo;
import com.torlelio.yydj.info.AllMemberInfo;
import com.torlelio.yydj.info.UserMemberInfo;
import com.torlelio.yydj.ui.adapter.ChartDataAdapter;
import com.torlelio.yydj.ui.adapter.GroupMemberAdapter2;
import com.torlelio.yydj.ui.datahealth.present.ChartPresenter;
import com.torlelio.yydj.ui.pyp.PaiyipaiActivity;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.KeyboardUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.ToastUtils;
import com.lvfq.pickerview.lib.WheelView;
import com.torlelio.yydj.wheel.WheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "个人数据"页面
 */

public class UserDataActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes given to ChartPresenter.init and matched in handler: WHAT_TIME messages carry
     * "time" and "data", and WHAT_NAME messages carry "name" and "enName".
     */
    private static final int WHAT_TIME = 3;
    private static final int WHAT_NAME = 4;

    private ImageView backImage;
    private TextView titleText;
    private LinearLayout commentLayout;
    private LinearLayout goalLayout;
    private LinearLayout planLayout;
    private ImageView photoImage;
    private TextView nameText;
    private TextView ageText;
    private FrameLayout addLayout;
    private ImageView sexImage;
    private Button lookButton;
    private RecyclerView dataRecycler;
    private TextView dataNameText;
    private TextView selectGroupText;
    private RecyclerView memberRecycler;
    private TextView timeText;
    private Context context;
    /**
     * Parallel to groupList: wheel position i names the group at groupList index i. loadGroups
     * clears and rebuilds both lists together so the indexes stay aligned.
     */
    private ArrayList<String> groupNames = new ArrayList<String>();
    /**
     * Backs the member adapter and is refilled from groupUsers each time the list is shown. Item
     * clicks index into this list, not into groupUsers.
     */
    private List<AllMemberInfo.BodyBean> memberList = new ArrayList<AllMemberInfo.BodyBean>();
    private GroupMemberAdapter2 memberAdapter;
    private View maskView;
    private PopupWindow memberPopup;
    private LinearLayout paiyipaiLayout;
    //----wheelview-------------
    private PopupWindow groupPopup;
    private View wheelContainerView;
    private LinearLayout wheelLayout;
    private TextView submitText;
    private Button cancelButton;
    private WheelView wheelView;
    private String teamName;   //选择的组名
    /**
     * Index in presenter.dataList whose name a WHAT_TIME message rewrites. It is set to 0 here and
     * in initData and is not changed anywhere else in this class.
     */
    private int currentIndex = 0;
    private ArrayList<AllGroupInfo.BodyBean> groupList = new ArrayList<AllGroupInfo.BodyBean>();
    /**
     * Members of the group shown in the member popup. They come first from the Intent and are
     * later cleared and refilled by loadGroupMembers.
     */
    private ArrayList<AllMemberInfo.BodyBean> groupUsers;//组成员列表
    /**
     * Together with userId this identifies whose data is on screen. Both are sent with every
     * member-data request and forwarded to the screens opened from onClick.
     */
    private String tid;  // 组id
    private String userId;  //一个组成员id
    private LinearLayout popupLayout;
    private LoadingDialog loadingHelper;
    private TrendFragment trendFragment;
    private ChartDataAdapter dataAdapter;
    private String data;
    private String tjCode;
    private ArrayList<UserMemberInfo.MeteStrBean> meteStrList;
    private ChartPresenter presenter;
    private String pendingName;
    private String pendingLabel;
    private String pendingText;

    /**
     * The order of these steps matters. The loading dialog must exist before initData shows it,
     * and initViews must create the presenter and find the views before any server reply reaches
     * bindChartData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        context = this;
        loadingHelper = LoadingDialog.getLoading(this);
        // 查找控件
        initViews();
        initData();
        bindClickListeners();
    }

    private void initViews() {
        // The presenter is given the handler so that its chart callbacks arrive in handleMessage
        // on this activity.
        presenter = new ChartPresenter(handler, this);
        backImage = (ImageView) findView(R.id.im_fanhui);
        titleText = (TextView) findView(R.id.tv_Overall_title);
        titleText.setText("个人数据");
        commentLayout = (LinearLayout) findView(R.id.id_ll_comment);
        goalLayout = (LinearLayout) findView(R.id.id_ll_goal);
        planLayout = (LinearLayout) findView(R.id.id_ll_plan);
        photoImage = (ImageView) findView(R.id.id_iv_user_photo);
        nameText = (TextView) findView(R.id.id_tv_username);
        ageText = (TextView) findView(R.id.id_tv_user_age);
        addLayout = (FrameLayout) findView(R.id.id_fl_add);
        sexImage = (ImageView) findView(R.id.id_iv_im1);
        dataRecycler = (RecyclerView) findView(R.id.id_recycle_data);
        dataNameText = (TextView) findView(R.id.id_tv_data_name);
        timeText = (TextView) findView(R.id.id_tv_data_time);
        lookButton = (Button) findView(R.id.id_btn_look);
        paiyipaiLayout = (LinearLayout) findView(R.id.id_ll_pyp1);

    }

    /**
     * 数据加载
     */
    private void initData() {
        groupUsers = new ArrayList<AllMemberInfo.BodyBean>();
        trendFragment = new TrendFragment();
        currentIndex = 0;
        //初始化参数
        Intent intent = getIntent();
        // Without an Intent nothing is fetched, and the views keep their layout defaults.
        if (intent != null) {
            tid = intent.getStringExtra("tid");
            userId = intent.getStringExtra("userId");
            teamName = intent.getStringExtra("teamName");
            // This replaces the empty list created above with the passed list, or keeps an empty
            // list when none is passed.
            // Group switching later clears and refills whichever list is held here.
            groupUsers = intent.getParcelableArrayListExtra("groupUsers");
            if (groupUsers == null) {
                groupUsers = new ArrayList<AllMemberInfo.BodyBean>();
            }
            // The count is used only for the debug log below.
            int groupUserslength = 0;
            if (groupUsers != null && groupUsers.size() > 0) {
                groupUserslength = groupUsers.size();
            }
            LogUtils.debug("tid==", tid + " ;userId=" + userId + " ;teamName=" + teamName + " ;" + "groupUsers=" + groupUserslength);
            // The dialog is shown before the request and dismissed at the end of both callbacks,
            // including when the JSON cannot be parsed.
            loadingHelper.show();
            loadMemberData(tid, userId);
        }
    }

    /**
     * 获取数据需要的接口传参数
     *
     * @param tid
     * @param userId
     */
    private void loadMemberData(String tid, final String userId) {
        // Posts uid and tid. On status "1" with a non-null body the reply is bound to the views;
        // any other status shows the server's msg. A null parse result is only logged. Callers set
        // the userId field before calling, because bindChartData passes the field, not this
        // parameter, to the presenter.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", userId);
        params.put("tid", tid);
        LogUtils.debug("用户查看个人数据url", "https://api.health.example/json/toMember.htm");
        HttpUtils.request(UserDataActivity2.this, "https://api.health.example/json/toMember.htm",
                params, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.debug("用户查看个人数据info", json);
                        UserMemberInfo memberInfo = JsonUtils.parseJsonToBean(json, UserMemberInfo.class);
                        if (memberInfo == null) {
                            LogUtils.debug("用户查看个人数据info", "JSON解析失败");
                        } else {
                            if ("1".equals(memberInfo.status) && memberInfo.body != null) {
                                bindMemberInfo(memberInfo);
                            } else {
                                ToastUtils.show(UserDataActivity2.this, memberInfo.msg);
                            }
                        }
                        loadingHelper.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String error) {
                        LogUtils.debug("用户查看个人数据info", e + "");
                        ToastUtils.show(UserDataActivity2.this, error);
                        loadingHelper.dismiss();
                    }
                });



    }

    /**
     * 将info信息绑定到view
     *
     * @param memberInfo
     */
    private void bindMemberInfo(UserMemberInfo memberInfo) {
        // Only the first body element is used. An empty body leaves all views as they were.
        UserMemberInfo.BodyBean bodyBean = null;
        if (memberInfo.body.size() > 0) {
            bodyBean = memberInfo.body.get(0);
        }
        if (bodyBean != null) {
            ImageLoader.load(photoImage, bodyBean.images);
            nameText.setText(bodyBean.name);
            // An age of zero or below leaves the age label unchanged.
            if (bodyBean.age > 0) {
                ageText.setText(bodyBean.age + "岁");
            }
            // Sex code 1 and code 2 each pick a different drawable. Any other value keeps the
            // current icon.
            if (bodyBean.sex == 1) {
                sexImage.setImageResource(R.drawable.xingbei);
            } else if (bodyBean.sex == 2) {
                sexImage.setImageResource(R.drawable.xingbie);
            }
            bindChartData(bodyBean);

        }
    }

    /**
     * 圖表數據
     *
     * @param bodyBean 數據源bean
     */
    private void bindChartData(UserMemberInfo.BodyBean bodyBean) {
        // The raw chart values are kept in fields as well as being passed straight to the
        // presenter below.
        data = bodyBean.data;
        tjCode = bodyBean.tjCode;
        meteStrList = bodyBean.meteStr;
        LogUtils.debug("data=", data);
        LogUtils.debug("tjCode=", tjCode);
        LogUtils.debug("meteStrList=", (meteStrList != null ? meteStrList.size() : 0) + "");
        // meteStrList is only iterated when the server sends meteStr.
        if (meteStrList != null) {
            for (UserMemberInfo.MeteStrBean chartInfo : meteStrList) {
                LogUtils.debug("chartInfo 折线图数据===", chartInfo.toString());
            }
        }
        // 将相关view传入图标加载model
        presenter.init(dataRecycler, dataNameText, null, timeText, WHAT_TIME, WHAT_NAME, false, userId);
        presenter.loadData(data, tjCode, meteStrList);
    }


    /**
     * 点击事件监听
     */
    private void bindClickListeners() {
        backImage.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        goalLayout.setOnClickListener(this);
        planLayout.setOnClickListener(this);
        lookButton.setOnClickListener(this);
        paiyipaiLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {//根据id做响应的跳转
        // The bundle is built on every click, even for actions that ignore it. Screens opened
        // through startActivityWithBundle receive tid, userId and from "mavin" inside it. The
        // paiyipai screen instead gets from and userId as flat extras.
        Bundle bundle = new Bundle();
        bundle.putString("tid",tid);
        bundle.putString("userId",userId);
        bundle.putString("from","mavin");
        LogUtils.debug("tid==", tid + " ;userId=" + userId);
        switch (v.getId()) {
            case R.id.im_fanhui:
                this.finish();
                break;
            case R.id.id_ll_comment://点评列表
                startActivityWithBundle(CommentListActivity.class, bundle);
                break;
            // id_view is the mask inside the member popup; its listener is set in showMemberPopup.
            case R.id.id_view:// 切换组的popupwindow灰色窗口隐藏
                dismissMemberPopup();
                break;
            case R.id.id_ll_plan://跳转任务列表

                startActivityWithBundle(AllTaskActivity.class, bundle);
                break;
            case R.id.id_ll_goal://添加目标

                startActivityWithBundle(AddGoalActivityV2.class, bundle);
                break;
            case R.id.id_ll_pyp1: {  //跳转拍一拍
                Intent intent = new Intent(this, PaiyipaiActivity.class);
                intent.putExtra("from","mavin");
                intent.putExtra("userId", userId);
                startActivity(intent);
                break;
            }
            case R.id.id_btn_look: //切换组
                showMemberPopup();
                break;
            //wheelview上的取消按钮
            case R.id.btnCancel:
                groupPopup.dismiss();
                break;
            //wheelview上的确定按钮
            case R.id.btnSubmit:
                onGroupConfirmed();
                break;
            // This default sits before the last case. Java matches cases by value, so the order
            // changes nothing.
            default:
                break;
            //加载所有组
            case R.id.id_tv_select_group:
                loadingHelper.show();
                loadGroups();
                break;
        }
    }

    /**
     * 确认选择的组并加载其成员
     */
    private void onGroupConfirmed() {
        // The wheel position indexes groupNames and groupList in parallel. For example, with three
        // groups and the wheel on position 2, teamName becomes groupNames.get(2) and the members
        // of groupList.get(2).tId are loaded. The size check guards the groupList lookup.
        if (wheelView != null && !groupNames.isEmpty()) {
            int currentPosition = wheelView.getCurrentItem();
            LogUtils.debug("currentPosition", "" + currentPosition);
            teamName = groupNames.get(currentPosition);
            selectGroupText.setText(teamName);
            groupPopup.dismiss();
            if (currentPosition < groupList.size()) {
                AllGroupInfo.BodyBean group = groupList.get(currentPosition);
                loadingHelper.show();
                loadGroupMembers(group.tId);
            }
        }
    }

    /**
     * 所有组加载
     */
    private void loadGroups() {
        //uid为管理员id
        long uid = SpUtils.getLong("uid", 0, context);
        // The uid is read from shared preferences and defaults to 0 when none is stored.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        LogUtils.debug("获取所有小组url", "https://api.health.example/json/adminManageTeam.htm");
        HttpUtils.request(context, "https://api.health.example/json/adminManageTeam.htm", map, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(String json) {
                LogUtils.debug("获取所有小组info", json);
                AllGroupInfo parseJsonInfo = JsonUtils.parseJsonToBean(json, AllGroupInfo.class);
                if (parseJsonInfo == null) {
                    LogUtils.debug("获取所有小组info", "JSON解析失败");
                } else {
                    // Because && binds tighter than ||, this passes when the status is "1" and the
                    // body is non-null, or when the body is non-empty whatever the status. A
                    // status of "1" with an empty body still opens the wheel, with no names in it.
                    if ("1".equals(parseJsonInfo.status) && parseJsonInfo.body != null
                            || parseJsonInfo.body != null && parseJsonInfo.body.size() > 0) {
                        groupList.clear();
                        groupNames.clear();
                        groupList.addAll(parseJsonInfo.body);
                        for (int i = 0; i < groupList.size(); i++) {
                            AllGroupInfo.BodyBean bodyBean = groupList.get(i);
                            groupNames.add(bodyBean.tName);
                        }
                        showGroupPopup();
                    } else {
                        ToastUtils.show(context, parseJsonInfo.msg);
                    }
                }
                loadingHelper.dismiss();
            }

            @Override
            public void onError(Exception e, String error) {
                LogUtils.debug("获取所有小组error", e + "");
                ToastUtils.show(context, error);
                loadingHelper.dismiss();
            }
        });
    }


    /**
     * 切换組popupwindow
     */
    private void showGroupPopup() {
        // The popup, its views and its button listeners are created once and then reused. Only the
        // wheel adapter is replaced on each showing, so the wheel always lists the latest
        // groupNames.
        if (null == groupPopup) {
            groupPopup = new PopupWindow();
            wheelContainerView = LayoutInflater.from(UserDataActivity2.this).inflate(R.layout.layout_bottom_wheel_option, null);
            wheelLayout = ((LinearLayout) wheelContainerView.findViewById(R.id.ll_container));
            submitText = (TextView) wheelContainerView.findViewById(R.id.btnSubmit);
            cancelButton = (Button) wheelContainerView.findViewById(R.id.btnCancel);
            wheelView = (WheelView) wheelContainerView.findViewById(R.id.wv_option);
            groupPopup.setContentView(wheelContainerView);
            groupPopup.setOutsideTouchable(true);
            groupPopup.setFocusable(true);
            groupPopup.setBackgroundDrawable(new BitmapDrawable());
            groupPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            // The popup fills the screen. The visible wheel sits in ll_container, and the touch
            // listener below treats the area above that container as outside.
            groupPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);

            wheelView.setCyclic(false);
            wheelView.setTextSize(16);

            //组确定取消监听
            submitText.setOnClickListener(this);
            cancelButton.setOnClickListener(this);

        }
        wheelView.setAdapter(new WheelAdapter<>(groupNames));//wheelviewAdapter添加组名称
        wheelLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        // The popup is anchored to the first child of the content view and centred.
        groupPopup.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
        // The listener is reassigned on every showing. On ACTION_UP, a touch whose y is above the
        // container's top dismisses the popup. For example, with the container top at 1200 px, a
        // release at y=300 closes it and one at y=1300 does not. Returning true consumes every
        // touch that reaches this view.
        wheelContainerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = v.findViewById(R.id.ll_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        groupPopup.dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 页面跳转
     *
     * @param cls
     * @param bundle
     */
    private void startActivityWithBundle(Class cls, Bundle bundle) {
        // All values travel in a single extra named "bundle", so the target screens read tid,
        // userId and from from that extra.
        Intent intent = new Intent(this, cls);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * 组成员选择popupwindow
     */
    private void showMemberPopup() {
        // The popup is built once, on the first call. popupLayout, selectGroupText and
        // memberRecycler become non-null only then, and populateMemberList relies on them.
        if (null == memberPopup) {
            // 创建一个PopupWindow
            memberPopup = new PopupWindow(UserDataActivity2.this);
            View memberPopupView = View.inflate(UserDataActivity2.this, R.layout.popup_select_group, null);
            memberPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            memberPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            memberPopup.setBackgroundDrawable(new BitmapDrawable());
            memberPopup.setFocusable(true);
            memberPopup.setOutsideTouchable(true);
            memberPopup.setContentView(memberPopupView);
            popupLayout = (LinearLayout) memberPopupView.findViewById(R.id.ll_popup);//弹出动画的布局
            maskView = memberPopupView.findViewById(R.id.id_view);
            selectGroupText = (TextView) memberPopupView.findViewById(R.id.id_tv_select_group);
            memberRecycler = (RecyclerView) memberPopupView.findViewById(R.id.id_recycle_member);

            maskView.setOnClickListener(this);
            selectGroupText.setOnClickListener(this);
        }

        // 在窗口底部显示
        popupLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        memberPopup.showAtLocation(lookButton, Gravity.BOTTOM, 0, 0);
        LogUtils.debug("showPopupWindow", tid);
        // Each opening rebuilds the list from groupUsers and tags member clicks with the current
        // tid.
        populateMemberList(tid);
    }

    /**
     * 加载所选组的成员
     */
    private void loadGroupMembers(final int tid) {
        // Posts the chosen group's int id. On status "1" the contents of groupUsers are replaced
        // and the list is rebuilt with that id as a string, so a member clicked afterwards also
        // switches this.tid to the new group. Any other status shows the server's msg.
        Map<String, Object> params = new HashMap<>();
        params.put("tid", tid);
        LogUtils.debug("所有组成员接口url", "https://api.health.example/json/adminHome1.htm");
        HttpUtils.request(UserDataActivity2.this, "https://api.health.example/json/adminHome1.htm",
                params, new HttpUtils.HttpCallback() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.debug("所有组成员接口info", json);
                        AllMemberInfo memberInfo = JsonUtils.parseJsonToBean(json, AllMemberInfo.class);
                        if (memberInfo == null) {
                            LogUtils.debug("所有组成员接口info", "JSON解析失败");
                        } else {
                            if ("1".equals(memberInfo.status)) {
                                groupUsers.clear();
                                groupUsers.addAll(memberInfo.body);
                                populateMemberList(tid + "");
                            } else {
                                ToastUtils.show(UserDataActivity2.this, memberInfo.msg);
                            }
                        }
                        loadingHelper.dismiss();
                    }

                    @Override
                    public void onError(Exception e, String error) {
                        LogUtils.debug("所有组成员接口info", e + "");
                        ToastUtils.show(context, error);
                        loadingHelper.dismiss();
                    }
                });

    }

    /**
     * 显示组成员列表，tid为该组id
     */
    private void populateMemberList(final String tid) {
        // This needs the member popup views, which exist once showMemberPopup has run. It is
        // reached only from that method and from a group change started inside the popup. A fresh
        // layout manager and adapter are set on every call.
        selectGroupText.setText(teamName);
        memberList.clear();
        memberList.addAll(groupUsers);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (context, LinearLayoutManager.HORIZONTAL, false);
        memberRecycler.setLayoutManager(layoutManager); //setLayoutManager设置布局管理器
        memberAdapter = new GroupMemberAdapter2(context, memberList);
        memberRecycler.setAdapter(memberAdapter);

        // The click checks the position against memberList bounds, then dismisses the popup. It
        // sets userId and tid from the tid captured when the list was built, then reloads. For
        // example, after switching to group 7, populateMemberList("7") runs, and clicking a member
        // sets this.tid to "7" before fetching that member's data.
        memberAdapter.setOnItemClickListener(new RecyclerItemListener.ItemClickCallback() {

            @Override
            public void onItemClick(View itemView, int position) {
                //关闭popupwindow
                if (memberList != null && memberList.size() > 0 && position < memberList.size()) {
                    memberPopup.dismiss();
                    AllMemberInfo.BodyBean bodyBean = memberList.get(position);
                    userId = bodyBean.uid;

                    UserDataActivity2.this.tid = tid;
                    LogUtils.debug("setMemberInfo==", UserDataActivity2.this.tid);
                    loadingHelper.show();
                    loadMemberData(UserDataActivity2.this.tid, userId);
                }
            }
        });

    }

    /**
     * Only the mask click uses this path. Other dismissals of memberPopup call dismiss directly
     * and skip ActivityUtils.restoreBackground.
     */
    private void dismissMemberPopup() {
        memberPopup.dismiss();
        ActivityUtils.restoreBackground(this);
    }
    //============handler===========================
    /**
     * 处理图表时间和名称的变化
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //时间改变
                case WHAT_TIME:
                    // "time" is the newly chosen chart time and "data" is the name written to the
                    // current data item.
                    Bundle dataTimeBundle = msg.getData();
                    String times = (String) dataTimeBundle.get("time");
                    String datas = (String) dataTimeBundle.get("data");

                    if (timeText != null) {
                        timeText.setText(times);
                    }
                    //更新当前数据项的名称
                    if (presenter.dataList != null && presenter.dataList.size() > 0) {
                        presenter.dataList.get(currentIndex).name = datas;

                    }
                    LogUtils.debug("msg_time", times);
                    LogUtils.debug("msg_data", datas);

                    // The name is updated first, then the chart is reloaded for the new time.
                    presenter.loadChart(times);
                    break;
                // The title becomes the item name joined with a fixed suffix by
                // KeyboardUtils.concat. This case falls through to default, which does
                // nothing.
                case WHAT_NAME:
                    Bundle dataNameBundle = msg.getData();
                    final String itemName = (String) dataNameBundle.get("name");
                    // enName is read only for the debug log.
                    final String enName = (String) dataNameBundle.get("enName");
                    dataNameText.setText(KeyboardUtils.concat(itemName, "数据走势"));
                    LogUtils.debug("msg_name", itemName);
                    LogUtils.debug("msg_enName", enName);
                default:
                    break;
            }
        }
    };
    //=======================================
}
