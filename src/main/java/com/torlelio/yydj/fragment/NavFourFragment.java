package com.torlelio.yydj.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torlelio.yydj.ble.BleController;

import com.torlelio.yydj.App;
import com.torlelio.yydj.MainActivity;
import com.torlelio.yydj.R;
import com.torlelio.yydj.info.DayInfo;
import com.torlelio.yydj.info.EventgetUnreadMessageCount;
import com.torlelio.yydj.info.XiaoxiInfo;
import com.torlelio.yydj.info.login.MyUserInfo;
import com.torlelio.yydj.info.login.UserInfo2;
import com.torlelio.yydj.ui.alarmclock.AlarmClockActivity;
import com.torlelio.yydj.ui.base.BaseFragment;
import com.torlelio.yydj.ui.bledata.BluetoothLeService;
import com.torlelio.yydj.ui.bledata.ui.ExerciseActivity;
import com.torlelio.yydj.ui.courses.MyCourseActivity;
import com.torlelio.yydj.ui.datahealth.UpdateDataActivity;
import com.torlelio.yydj.ui.fenda.MyWenDaActivity;
import com.torlelio.yydj.ui.home.MyMessageActivity;
import com.torlelio.yydj.ui.im.ChatHelper;
import com.torlelio.yydj.ui.im.ui.ChatActivity;
import com.torlelio.yydj.ui.my.CreditActivity;
import com.torlelio.yydj.ui.my.MyInfoActivtiy;
import com.torlelio.yydj.ui.my.SuggestActivity;
import com.torlelio.yydj.ui.order.DiscountCouponActivity;
import com.torlelio.yydj.ui.order.MyOrderActivity;
import com.torlelio.yydj.ui.program.ProgramActivity;
import com.torlelio.yydj.ui.program.ProgramSignedActivity;
import com.torlelio.yydj.ui.rq_code.MyDeviceActivity;
import com.torlelio.yydj.ui.tryout.TryoutPlanActivity;
import com.torlelio.yydj.ui.user.LoginActivity;
import com.torlelio.yydj.ui.user.MyLabelActivity;
import com.torlelio.yydj.ui.my.SetingActivity;
import com.torlelio.yydj.utils.ActivityUtils;
import com.torlelio.yydj.utils.DensityUtils;
import com.torlelio.yydj.utils.HttpUtils;
import com.torlelio.yydj.utils.ImageLoader;
import com.torlelio.yydj.utils.JsonUtils;
import com.torlelio.yydj.utils.LoadingDialog;
import com.torlelio.yydj.utils.LogUtils;
import com.torlelio.yydj.utils.NetworkUtil;
import com.torlelio.yydj.utils.SpUtils;
import com.torlelio.yydj.utils.SwipeRefreshUtil;
import com.torlelio.yydj.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavFourFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final int REQUEST_MESSAGE = 1;

    private NetworkUtil networkChecker = NetworkUtil.getInstance();//网络检测
    private static final String TAG = NavFourFragment.class
            .getSimpleName();
    private static final int UNREAD_MSG_WHAT = 2;//未读消息

    private LinearLayout dataLayout;
    private LinearLayout kefuLayout;
    private LinearLayout settingLayout;
    private RelativeLayout infoLayout, photoLayout;
    private ImageView photoImage;
    private TextView nameText, stepNumText, couponText, nutritionText, redDotText;
    private LinearLayout stepNumLayout, couponLayout, nutritionLayout, userInfoLayout, coursesLayout, orderLayout, labelLayout, messageLayout, reportLayout, suggestLayout, deviceLayout;
    private Button loginButton;
    private View lineView1, lineView2, unreadDot, messageDot;

    private long userId;
    private SwipeRefreshLayout refreshLayout;
    private LoadingDialog loadingDialog;
    private MyUserInfo userInfo;
    private LinearLayout testLayout, questionLayout;
    private int displayState;

    private BluetoothGatt gatt;
    private Button button9;

    private BleController bluetoothManager;// 蓝牙连接对象
    private BluetoothLeService bleService2;// 蓝牙服务对象
    private String distanceText;
    private String calorieText;
    private Button testButton1;
    private Button testButton2;
    private Button testButton3;
    private Button testButton4;
    private Button testButton5;

    /**
     * 蓝牙的service的对象
     */
    private BluetoothLeService bleService4;
    private final ServiceConnection bleConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName , IBinder service) {
            bleService4 = ((BluetoothLeService.LocalBinder) service).getService();

            if (!bleService4.initialize()) {//进行初始化操作
                LogUtils.debug(TAG, "Unable to initialize Bluetooth");

            }
            LogUtils.debug("mBluetoothLeService4 ====" , bleService4.toString());

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService4 = null;
        }
    };

    private boolean needLoadUserInfo = true;
    private String userRole;
    public String unreadNum;


    @Override
    protected View createView() {

        rootView = View.inflate(context , R.layout.fragment_my , null);
        deviceLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_device);
        photoImage = (ImageView) rootView.findViewById(R.id.my_photo);
        nameText = (TextView) rootView.findViewById(R.id.my_name);
        stepNumLayout = (LinearLayout) rootView.findViewById(R.id.ll_exercise_stepnum);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_coupon);
        nutritionLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_nutrition);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_userinfo);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_data);
        kefuLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_kefu);
        settingLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_setting);
        suggestLayout = (LinearLayout) rootView.findViewById(R.id.ll_jianyi);
        reportLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_report);
        labelLayout = (LinearLayout) rootView.findViewById(R.id.ll_lable);
        coursesLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_cources);
        orderLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_order);
        messageLayout = (LinearLayout) rootView.findViewById(R.id.ll_message);
        infoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_my_info);
        photoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_photo);
        loginButton = (Button) rootView.findViewById(R.id.my_login);
        stepNumText = (TextView) rootView.findViewById(R.id.my_exercise_stepnum);
        couponText = (TextView) rootView.findViewById(R.id.my_coupon);
        nutritionText = (TextView) rootView.findViewById(R.id.my_nutrition);
        lineView1 = rootView.findViewById(R.id.id_view_line1);
        lineView2 = rootView.findViewById(R.id.id_view_line2);
        redDotText = (TextView) rootView.findViewById(R.id.commodity_red_dot);
        unreadDot = rootView.findViewById(R.id.iv_dot);
        messageDot = rootView.findViewById(R.id.iv_msg_dot);
        testLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_test);
        questionLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_question);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipelayout_my);
        SwipeRefreshUtil.setup(refreshLayout , context , this);

        button9 = (Button) rootView.findViewById(R.id.button9);
        button9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBankPopup(button9);
            }
        });
        testButton1 = (Button) findView(R.id.btn_test_1);
        testButton2 = (Button) findView(R.id.btn_test_2);
        testButton3 = (Button) findView(R.id.btn_test_3);
        testButton4 = (Button) findView(R.id.btn_test_4);
        testButton5 = (Button) findView(R.id.btn_test_5);

        testButton1.setOnClickListener(this);
        testButton2.setOnClickListener(this);
        testButton3.setOnClickListener(this);
        testButton4.setOnClickListener(this);
        testButton5.setOnClickListener(this);
        questionLayout.setOnClickListener(this);

        return rootView;
    }

    protected void loadData() {

    }

    @Override
    protected void initData() {

        loadUserInfoFromState();
//        创建加载框
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.getLoading(getActivity());
        }
        loadingDialog.setCancelable(false);
        userId = SpUtils.getLong("uid" , 0 , context);//获取用户id
//        没有网络但有用户id
        if (!NetworkUtil.getInstance().isNetworkConnected(context) && userId != 0) {
//            显示列表
            stepNumLayout.setVisibility(View.VISIBLE);
            couponLayout.setVisibility(View.VISIBLE);
            nutritionLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            photoImage.setVisibility(View.VISIBLE);
            lineView1.setVisibility(View.VISIBLE);
            lineView2.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else if (needLoadUserInfo) {
            loadingDialog.show();
            loadUserInfo();
        }

    }

    private void loadUserInfoFromState() {

        bluetoothManager = BleController.getInstance();
        bleService2 = bluetoothManager.getBluetoothLeService();//获取蓝牙服务
        LogUtils.debug("bluetoothLeService2====" , bleService2 + "");
        context.registerReceiver(bleReceiver , createIntentFilter());

        EventBus.getDefault().register(NavFourFragment.this);

        //显示今天保存的步数
        long delayMillis = System.currentTimeMillis();
        Date date = new Date(delayMillis);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String Day_Mon_Year = dayFormat.format(date);
        String day = SpUtils.getString("Day_Mon_Year" , "" , context);
        int stepNum = SpUtils.getInt("STEPNUM" , 0 , context);
        if (stepNum != 0 && stepNumText != null) {
            if (day.equals(Day_Mon_Year)) {
                stepNumText.setText("" + stepNum);
            }

        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        photoImage.setOnClickListener(this);
        stepNumLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        nutritionLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        coursesLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        deviceLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        testLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ll_jianyi://建议
                if (networkChecker.isNetworkConnected(getContext())) {//检测网络
                    if (userId == 0) {
                        startActivity(new Intent(getContext() , LoginActivity.class));
                    } else {
                        startActivity(new Intent(getContext() , SuggestActivity.class));
                        ActivityUtils.forward(getActivity());
                    }
                } else {
                    ToastUtils.show(App.getContext() , "网络不给力");
                }
                break;
            case R.id.my_photo://查看个人信息
                startPage(MyInfoActivtiy.class);
                break;

            case R.id.my_login://登录
                goToLogin();
                break;
            case R.id.ll_exercise_stepnum://进入运动界面
                startExercise();

                break;

            case R.id.ll_my_coupon://优惠券
                startPage(DiscountCouponActivity.class);
                break;

            case R.id.ll_my_nutrition://积分（营养值）
                startActivity(new Intent(context , CreditActivity.class));

                break;

            case R.id.ll_my_data://个人信息
                startPage(MyInfoActivtiy.class);
                break;

            case R.id.ll_lable://标签
                userId = SpUtils.getLong("uid" , 0 , getActivity());
                Intent lableIntent = new Intent(context , MyLabelActivity.class);
                lableIntent.putExtra("uid" , userId);
                startActivity(lableIntent);
                break;

            case R.id.ll_my_cources://我的课程
                startPageWithExtra(MyCourseActivity.class , "from" , "my");
                break;

            case R.id.ll_my_order://我的订单
                startPage(MyOrderActivity.class);
                break;
            case R.id.ll_my_question://我的问答
                Intent questionIntent = new Intent(getActivity() , MyWenDaActivity.class);
                questionIntent.putExtra("UNREADNUM" , "" + unreadNum);
                questionIntent.putExtra("ROLE" , "" + userRole);
                startActivity(questionIntent);
                break;
            case R.id.ll_my_report://运动报告
                startExercise();
                break;
            case R.id.ll_my_device://我的设备
                startActivity(new Intent(context , MyDeviceActivity.class));
                break;
            case R.id.ll_message://消息
                Intent intent2 = new Intent(getActivity() , MyMessageActivity.class);
                startActivityForResult(intent2 , REQUEST_MESSAGE);
                break;

            case R.id.ll_my_kefu://客服
                userId = SpUtils.getLong("uid" , 0 , getActivity());
                if (networkChecker.isNetworkConnected(context)) {
                    if (userId != 0) {
                        Intent intent = new Intent(getActivity() , ChatActivity.class);
                        intent.putExtra("userId" , "customer");
                        intent.putExtra("userNickName" , "客服咨询");
                        intent.putExtra("chatType" , 1);
                        intent.putExtra("nickname" , SpUtils.getString("trueName" , "" , App.getContext()));
                        intent.putExtra("avatarOfOhter" , "");
                        intent.putExtra("nickNameOfOhter" , "客服咨询");
                        startActivity(intent);
                        ActivityUtils.forward(context);
                    } else {
                        goToLogin();
                    }
                } else {
                    ToastUtils.show(context , "网络不给力");
                }
                break;

            case R.id.ll_my_setting://设置
                startActivity(new Intent(getActivity() , SetingActivity.class));
                ActivityUtils.forward(context);
                break;
            case R.id.ll_my_test://体验课
                startActivity(new Intent(context , TryoutPlanActivity.class));
                break;
            case R.id.btn_test_1:
                LogUtils.debug("msg" , "测试");
                startProgramSigned();
                break;
            case R.id.btn_test_2:
                startProgram();
                break;
            case R.id.btn_test_3:
                startAlarmClock();
                break;
            case R.id.btn_test_4:
                startSetAlarm();
                break;
            case R.id.btn_test_5:
                startInputData();
                break;
        }
    }

    private void startProgramSigned() {
        Context context = NavFourFragment.this.getContext();
        Intent intent = new Intent(context, ProgramSignedActivity.class);
        startActivity(intent);
    }

    private void startProgram() {
        Context context = NavFourFragment.this.getContext();
        Intent intent = new Intent(context, ProgramActivity.class);
        startActivity(intent);
    }

    private void startAlarmClock() {
        Context context = NavFourFragment.this.getContext();
        Intent intent = new Intent(context, AlarmClockActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到系统闹钟
     */
    private void startSetAlarm() {
        Intent alarm = new Intent("android.intent.action.SET_ALARM");
        startActivity(alarm);
    }

    private void startInputData() {
        startActivity(new Intent(NavFourFragment.this.getContext(), UpdateDataActivity.class));
    }

    /*启动其他界面*/
    public void startPage(Class cls) {
        startPageWithExtra(cls , "" , "");
    }

    /*启动其他界面并传参*/
    public void startPageWithExtra(Class cls , String key , String value) {
        userId = SpUtils.getLong("uid" , 0 , getActivity());
        if (networkChecker.isNetworkConnected(context)) {
            if (userId != 0) {
                Intent intent = new Intent(context , cls);
                intent.putExtra(key , value);
                startActivity(intent);
                ActivityUtils.forward(context);
            } else {
                goToLogin();
            }
        } else {
            ToastUtils.show(context , "网络不通");
        }
    }

    public void openPageWithExtra(Class cls , String key , String value) {
        userId = SpUtils.getLong("uid" , 0 , getActivity());
        if (networkChecker.isNetworkConnected(context)) {
            if (userId != 0) {
                Intent intent = new Intent(context , cls);
                intent.putExtra(key , value);
                startActivity(intent);
                ActivityUtils.forward(context);
            } else {
                goToLogin();
            }
        } else {
            ToastUtils.show(context , "网络不通");
        }
    }

    /* 跳到登录界面 */

    private void goToLogin() {
        if (networkChecker.isNetworkConnected(context)) {
            Intent intent = new Intent(context , LoginActivity.class);
            intent.putExtra("CLASSNANE" , "MyNewFragment");
            startActivity(intent);
            ActivityUtils.forward(context);
        } else {
            ToastUtils.show(context , "网络不通");
        }

    }


    public void onEventMainThread(UserInfo2 info) {//接收状态消息
        LogUtils.debug("退登" , "有回调");
        if (info.login) {//是否已经登录

            updateUserInfo(info.userImg , info.trueName , info.coupon , info.nutrition , info.role , Integer.valueOf(info.unReadNum));
        } else {
            stepNumLayout.setVisibility(View.GONE);
            nutritionLayout.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            lineView1.setVisibility(View.GONE);
            lineView2.setVisibility(View.GONE);
            photoLayout.setBackground(null);
            photoImage.setImageResource(R.drawable.touxiang);
            nameText.setText("请登录，了解你的健康信息");
        }
    }

    /*更新我的信息*/
    private void updateUserInfo(final String url , final String name , final String coupon , final String nutrition , String role , final int unReadNum) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginButton.setVisibility(View.GONE);
                    stepNumLayout.setVisibility(View.VISIBLE);
                    couponLayout.setVisibility(View.VISIBLE);
                    nutritionLayout.setVisibility(View.VISIBLE);
                    userInfoLayout.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.VISIBLE);
                    photoImage.setVisibility(View.VISIBLE);
                    lineView1.setVisibility(View.VISIBLE);
                    lineView2.setVisibility(View.VISIBLE);
                    photoLayout.setBackgroundResource(R.drawable.my_photo);
                    ImageLoader.load(photoImage , url);
                    nameText.setText("" + name);
                    couponText.setText("" + coupon);
                    nutritionText.setText("" + nutrition);
                    userRole = role;
                    if (unReadNum > 0) {//有未读消息时

                        messageDot.setVisibility(View.VISIBLE);
                    } else {

                        messageDot.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /*刷新用户信息*/
    public void refreshUserInfo() {

        if (context != null) {
            loadUserInfo();//刷新界面
        }
    }

    private void updateAvatarAndName(final String url , final String trueName) {

        if (getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.load(photoImage , url);
                    nameText.setText("" + trueName);
                }
            });
        }

    }
    private static IntentFilter createIntentFilter() {
        final IntentFilter bleFilter = new IntentFilter();
        bleFilter.addAction("torlelio.ACTION_GATT_CONNECTED");
        bleFilter.addAction("torlelio.ACTION_GATT_DISCONNECTED");
        bleFilter.addAction("torlelio.ACTION_GATT_SERVICES_DISCOVERED");
        bleFilter.addAction("torlelio.ACTION_DATA_AVAILABLE");
        return bleFilter;
    }
    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        userId = SpUtils.getLong("uid" , 0 , context);
        if (userId != 0) {

            String url = "https://app.example/json/getMyFaceV2.htm?uid=" + userId;
            LogUtils.debug("我的其他信息url=" , url);

            HttpUtils.get(context , url , new HttpUtils.HttpCallback() {  //数据加载
                @Override
                public void onSuccess(String result) {
                    LogUtils.debug("我的其他信息result=" , result);

                    userInfo = JsonUtils.parseJsonToBean(result , MyUserInfo.class);
                    if (userInfo == null) {
                        couponLayout.setVisibility(View.VISIBLE);
                        nutritionLayout.setVisibility(View.VISIBLE);
                        userInfoLayout.setVisibility(View.VISIBLE);
                        lineView1.setVisibility(View.VISIBLE);
                        lineView2.setVisibility(View.VISIBLE);
                        loginButton.setVisibility(View.GONE);
                        LogUtils.debug("Json解释失败" , "我的其他信息Json");
                    } else {
                        if ("1".equals(userInfo.status)) {

                            needLoadUserInfo = false;
                            MyUserInfo.BodyBean body = userInfo.body.get(0);
                            updateUserInfo(body.user_img , body.trueName , body.coponNum , body.points + "" , body.role , body.unReadNum);


                        } else {
                            ToastUtils.show(context , userInfo.msg);
                        }
                    }
                    refreshLayout.setRefreshing(false);
                    loadingDialog.dismiss();
                }

                @Override
                public void onError(Exception e , String errorMsg) {
                    ToastUtils.show(context , errorMsg);
                    refreshLayout.setRefreshing(false);
                    loadingDialog.dismiss();
                }
            });

        } else {
            loadingDialog.dismiss();
            stepNumLayout.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            nutritionLayout.setVisibility(View.GONE);

            loginButton.setVisibility(View.VISIBLE);
        }
    }

    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context , Intent intent) {

            final String action = intent.getAction();//通过广播收集一些数据，做行动判断
            if ("torlelio.ACTION_DATA_AVAILABLE".equals(action)) {

                String exerciseEvent = intent.getStringExtra("DATA");
                handleExerciseEvent(exerciseEvent);//运动的相关信息

            }
        }
    };
    /*运动报告*/
    private void handleExerciseEvent(String exerciseEvent) {
        LogUtils.debug("exerciseEvent info" , exerciseEvent);
        String substring = exerciseEvent.substring(0 , 2);
        if ("09".equals(substring)) {
            parseStepInfo(exerciseEvent);//解析运动信息
        }
    }
    private void parseStepInfo(String exerciseEvent) {//解析运动信息
        // 步数、卡路里、距离均为十六进制字符串
        String stepNumHex = exerciseEvent.substring(2 , 8);
        int stepNum = Integer.parseInt(stepNumHex , 16);

        String kaluliHex = exerciseEvent.substring(14 , 20);
        String distanceHex = exerciseEvent.substring(20 , 26);
        LogUtils.log("stepNum == " + stepNumHex + "  kaluli == " + kaluliHex + "distance== " + distanceHex);

        parseHexBytes(kaluliHex);
        parseHexBytes(distanceHex);
        int kaluliFormat = (Integer.parseInt(kaluliHex , 16));
        DecimalFormat df = new DecimalFormat("#.##");
        String calorie = df.format(kaluliFormat / 100.0);
        calorieText = calorie;
        LogUtils.debug("splitRealTimeStepInfo kaluliFormat " , calorie);
        int distanceFormat = Integer.parseInt(distanceHex , 16);

        DecimalFormat df1 = new DecimalFormat("#.#");
        distanceText = df1.format(distanceFormat / 100.0);
        LogUtils.debug("splitRealTimeStepInfo ==== " , stepNum + "");
        stepNumText.setText(stepNum + "");
    }
    private List<Integer> parseHexBytes(String hexStr) {
        // 拆分
        List<Integer> bytes = new ArrayList<>();
        for (int i = 0; i < hexStr.length() / 2; i++) {
            String substring = hexStr.substring(i * 2 , (i * 2) + 2);
            int value = Integer.parseInt(substring , 16);

            LogUtils.debug("substring ==" , substring);

            bytes.add(value);
        }

        return bytes;
    }
    /**
     * 位置为100时步数清零
     */
    public void onEventMainThread(DayInfo refresh) {

        if (refresh.getPosition() == 100) {

            stepNumText.setText("0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (displayState == 0) {
            redDotText.setVisibility(View.INVISIBLE);
        }
        LogUtils.debug("MyNewFragment" , "onResume");

        String className = getClass().getName();
        MobclickAgent.onPageStart(className);
        LogUtils.debug("友盟开始fragment" + className , "onResume");

        userId = SpUtils.getLong("uid" , 0 , getActivity());
        if (userId != 0) {//登录情况下更新头像和名字
            LogUtils.debug("MyNewFragment" , "换头像和名");
            String trueName = SpUtils.getString("trueName" , "" , getActivity());
            updateAvatarAndName(SpUtils.getString("portraitUrl" , "" , getActivity()) , trueName);

        }

        ((MainActivity) getActivity()).refreshUnreadCount();

        refreshUnreadDot();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (bleReceiver != null) {
            context.unregisterReceiver(bleReceiver);
        }
        super.onDestroy();
    }
    /* 刷新未读消息红点 */
    public void refreshUnreadDot() {
        Message msg = new Message();
        msg.what = UNREAD_MSG_WHAT;
        if (unreadDot != null) {
            messageHandler.sendMessage(msg);
        }
    }

    int unreadCount = 0;// 未读消息
    protected Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UNREAD_MSG_WHAT:
                    unreadCount = ChatHelper.getUnreadMsgCount();
                    LogUtils.debug("K未读数量msgNun" , unreadCount + "");
                    if (unreadCount > 0) {
                        unreadDot.setVisibility(View.VISIBLE);
                    } else {
                        unreadDot.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    public void onEventMainThread(EventgetUnreadMessageCount msg) {
        LogUtils.debug("onEventMainThread" , msg.getMsg() + "");
        Message message = new Message();
        message.what = UNREAD_MSG_WHAT;

        if (unreadDot != null) {
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        String className = getClass().getName();
        MobclickAgent.onPageEnd(className);
        LogUtils.debug("友盟结束fragment" + className , "onPause");

    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUserInfo();
            }
        } , 500);
    }

    @Override
    public void onActivityResult(int requestCode , int resultCode , Intent data) {
        super.onActivityResult(requestCode , resultCode , data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case REQUEST_MESSAGE:
                        boolean isBack = data.getBooleanExtra("isBack" , false);
                        LogUtils.debug("isBack ===" , isBack + "");
                        if (isBack) {
                            loadUserInfo();
                        }
                        break;
                    case 8:

                        String value = data.getStringExtra("value");
                        LogUtils.debug("返回的数值是" , value);
                        break;

                }
                break;

        }
    }


    private void startExercise() {

        String model = Build.MODEL;
        LogUtils.debug("获取到的手机型号是===" , model);
        if (model.contains("PE") || model.contains("H60")) {
            ToastUtils.show(context , "手机不支持蓝牙4.0!");
        } else {
            if (bluetoothManager != null) {
                bluetoothManager.disconnect();
            }
            if (networkChecker.isNetworkConnected(context)) {
                startActivity(new Intent(context , ExerciseActivity.class));
            } else {
                ToastUtils.show(context , "网络不通");
            }
        }

    }
    /**
     * 获取未读消息状态
     */
    private void loadMessageStatus() {
        userId = SpUtils.getLong("uid" , 0 , getActivity());

        if (userId != 0) {
            String url = "https://app.example/json/daysSign.htm?uid=" + userId;

            LogUtils.debug("首页消息url ===" , url);
            HttpUtils.get(context , url , new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.debug("首页消息 info===" , result);
                    XiaoxiInfo json = JsonUtils.parseJsonToBean(result , XiaoxiInfo.class);
                    if (json != null && json.body != null) {
                        if ("1".equals(json.status)) {
                            if (json.body != null && json.body.size() > 0) {

                                if (json.body.get(0).unReadNum > 0) {

                                    messageDot.setVisibility(View.VISIBLE);

                                } else {


                                    messageDot.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtils.show(context , "" + json.msg);
                        }
                    } else {
                        LogUtils.log("JSON解析错误");
                    }

                }

                @Override
                public void onError(Exception ex , String msg) {
                    LogUtils.debug("首页消息" , ex.getMessage());
                    ToastUtils.show(context , "" + msg);
                }
            });
        }

    }
    ListView bankListView;
    PopupWindow bankPopup;
    SimpleAdapter bankAdapter;

    private void showBankPopup(View anchor) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取LayoutInflater实例
        bankListView = (ListView) inflater.inflate(R.layout.activity_add_bank_card_pop , null);// 调用inflate方法加载布局

        bankAdapter = new SimpleAdapter(getContext() ,
                getBankList() ,//需要绑定的数据
                R.layout.activity_add_bank_card_pop_item ,//每一行的布局
                //动态数组中的数据源的键对应到定义布局的view中
                new String[]{"bank"} ,
                new int[]{R.id.tx});

        bankListView.setFocusable(true);
        bankListView.setItemsCanFocus(true);

        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView , View view , int position , long id) {
                LogUtils.debug("选择什么" , getBankList().get(position).get("bank").toString() + "");
                bankPopup.dismiss();
            }
        });

            /* 这里第一个参数展示PopupWindow能显示大小的自定义View布局。
             * 第二个和第三个参数用于设置PopupWindow本身的宽和高 */
        bankPopup = new PopupWindow(bankListView ,
                DensityUtils.dp2px(getContext() , 326.0F) ,
                DensityUtils.dp2px(getContext() , 276.0F));
        bankPopup.setFocusable(true);
        bankPopup.setTouchable(true);
        bankPopup.setOutsideTouchable(true);
        bankPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.tianjiayinhangkaditu));
                /*点击外层可以自动消失*/
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        bankPopup.showAsDropDown(anchor);
    }

    /**
     * popupwindow的银行卡列表
     *
     * @return
     */
    private List<Map<String, Object>> getBankList() {
        List<Map<String, Object>> shumuLlist = new ArrayList<Map<String, Object>>();//存放item的所有view的值
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("bank" , "中国农业银行");
        shumuLlist.add(item);

        Map<String, Object> item1 = new HashMap<String, Object>();
        item1.put("bank" , "中国建设银行");
        shumuLlist.add(item1);

        Map<String, Object> item3 = new HashMap<String, Object>();
        item3.put("bank" , "中国工商银行");
        shumuLlist.add(item3);

        Map<String, Object> item4 = new HashMap<String, Object>();
        item4.put("bank" , "中国银行");
        shumuLlist.add(item4);

        Map<String, Object> item5 = new HashMap<String, Object>();
        item5.put("bank" , "招商银行");
        shumuLlist.add(item5);

        return shumuLlist;
    }
}
